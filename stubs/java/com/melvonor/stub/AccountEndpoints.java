// STAND-IN (part of the stand-in backend, see Backend.java): profile, bank and payment details, PIN
// change, notifications, the notice board and the game rates.
package com.melvonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void install(Backend backend) {
        // One endpoint for both: a request with a name updates the profile, one without fetches it.
        backend.on("PROFILE", request -> {
            JsonObject user = backend.user(Backend.text(request, "mobile"));
            if (user == null) return Backend.fail("User not found");
            if (request.has("name")) {
                String name = Backend.text(request, "name");
                if (name.length() < 2) return Backend.fail("Name is too short");
                user.addProperty("name", name);
                if (request.has("email")) user.addProperty("email", Backend.text(request, "email"));
                return Backend.ok("Profile updated", profile(user));
            }
            return Backend.ok("Profile", profile(user));
        });

        // Bank and payment details of a user live in state.bank_details under the mobile number.
        backend.on("BANK_DETAILS", request -> {
            String mobile = Backend.text(request, "mobile");
            if (backend.user(mobile) == null) return Backend.fail("User not found");
            JsonObject all = backend.state.getAsJsonObject("bank_details");
            if (!all.has(mobile)) all.add(mobile, new JsonObject());
            JsonObject details = all.getAsJsonObject(mobile);
            switch (Backend.text(request, "action")) {
                case "get":
                    return Backend.ok("Bank details", details);
                case "update":
                    for (String key : new String[]{"account_holder", "account_number", "ifsc", "bank_name"}) {
                        if (Backend.text(request, key).isEmpty()) return Backend.fail("Missing " + key.replace('_', ' '));
                    }
                    for (String key : new String[]{"account_holder", "account_number", "ifsc", "bank_name", "branch"}) {
                        details.addProperty(key, Backend.text(request, key));
                    }
                    return Backend.ok("Bank details updated", details);
                case "update_payment":
                    String field = Backend.text(request, "payment_field");
                    String number = Backend.text(request, "number");
                    if (!field.equals("paytm") && !field.equals("phonepe") && !field.equals("gpay")) {
                        return Backend.fail("Unknown payment field");
                    }
                    if (!number.matches("\\d{10}")) return Backend.fail("Invalid number");
                    details.addProperty(field, number);
                    return Backend.ok("Payment number updated", details);
                default:
                    return Backend.fail("Unknown action");
            }
        });

        backend.on("CHANGE_PASSWORD", request -> {
            JsonObject user = backend.user(Backend.text(request, "user_id"));
            if (user == null) return Backend.fail("User not found");
            if (!Backend.text(user, "pin").equals(Backend.text(request, "current_password"))) {
                return Backend.fail("Current PIN is incorrect");
            }
            String newPin = Backend.text(request, "new_password");
            if (newPin.length() < 4) return Backend.fail("New PIN must be at least 4 digits");
            user.addProperty("pin", newPin);
            return Backend.ok("PIN changed", null);
        });

        // The notifications in state.notifications; those with an id above last_seen_id are unread.
        backend.on("GET_NOTIFICATIONS", request -> {
            String lastSeen = Backend.text(request, "last_seen_id");
            int lastSeenId = lastSeen.isEmpty() ? 0 : Integer.parseInt(lastSeen);
            JsonArray list = new JsonArray();
            int maxId = 0;
            int unread = 0;
            for (JsonElement element : backend.state.getAsJsonArray("notifications")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                int id = item.get("id").getAsInt();
                maxId = Math.max(maxId, id);
                item.addProperty("is_read", id <= lastSeenId);
                if (id > lastSeenId) unread++;
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", unread);
            data.addProperty("max_id", maxId);
            data.add("notifications", list);
            return Backend.ok("Notifications", data);
        });

        backend.on("GET_NOTICE", request -> Backend.ok("Notice", backend.state.getAsJsonObject("notice")));

        backend.on("GAME_RATES", request -> {
            JsonObject data = new JsonObject();
            data.add("rates", backend.state.getAsJsonArray("game_rates"));
            return Backend.ok("Game rates", data);
        });
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"name", "mobile", "email", "status"}) {
            data.add(key, user.get(key));
        }
        data.add("joined_date", user.get("joined"));
        return data;
    }
}
