// STAND-IN (part of the stand-in backend, see Backend.java): the markets, their results, the
// support contact, the app settings and the wallet balance.
package com.melvonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void install(Backend backend) {
        // The markets of state.markets whose market_type is the one asked for ("main" when none is given).
        backend.on("GET_GAMES", request -> {
            String type = Backend.text(request, "market_type");
            if (type.isEmpty()) type = "main";
            JsonArray games = new JsonArray();
            for (JsonElement element : backend.state.getAsJsonArray("markets")) {
                if (type.equals(Backend.text(element.getAsJsonObject(), "market_type"))) games.add(element);
            }
            JsonObject data = new JsonObject();
            data.add("games", games);
            return Backend.ok("Games", data);
        });

        // state.results, newest first; each result's date is today less its days_ago (India time).
        // With a date only that day's results are sent; limit caps the count.
        backend.on("GET_RESULTS", request -> {
            LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
            String date = Backend.text(request, "date");
            String limitText = Backend.text(request, "limit");
            int limit = limitText.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(limitText);
            JsonArray results = new JsonArray();
            for (JsonElement element : backend.state.getAsJsonArray("results")) {
                JsonObject result = element.getAsJsonObject().deepCopy();
                String day = today.minusDays(result.remove("days_ago").getAsInt()).toString();
                result.addProperty("date", day);
                if ((date.isEmpty() || date.equals(day)) && results.size() < limit) results.add(result);
            }
            JsonObject data = new JsonObject();
            data.addProperty("date", date.isEmpty() ? today.toString() : date);
            data.add("results", results);
            return Backend.ok("Results", data);
        });

        backend.on("GET_CONTACT", request -> Backend.ok("Contact", backend.state.getAsJsonObject("contact")));

        backend.on("GET_SETTINGS", request -> Backend.ok("Settings", backend.state.getAsJsonObject("settings")));

        // The balance of the user with this mobile number.
        backend.on("WALLET_BALANCE", request -> {
            JsonObject user = backend.user(Backend.text(request, "mobile"));
            if (user == null) return Backend.fail("User not found");
            String balance = String.format(Locale.ENGLISH, "%.2f", user.get("balance").getAsDouble());
            JsonObject data = new JsonObject();
            data.addProperty("balance", balance);
            data.addProperty("passbook_balance", balance);
            return Backend.ok("Balance", data);
        });
    }
}
