// STAND-IN (part of the stand-in backend, see Backend.java): UPI deposits, withdrawals, the wallet
// ledger and the bid history.
package com.melvonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void install(Backend backend) {
        // The UPI id deposits are paid to (state.payee).
        backend.on("PAYEE_VPA", request -> Backend.ok("Payee", backend.state.getAsJsonObject("payee")));

        // A deposit session: its utr and pay token must come back with the finalize request before pay_exp.
        backend.on("INIT_DEPOSIT", request -> {
            String mobile = Backend.text(request, "mobile");
            if (backend.user(mobile) == null) return Backend.fail("User not found");
            double amount = amount(request);
            if (amount <= 0) return Backend.fail("Invalid amount");
            JsonObject session = new JsonObject();
            session.addProperty("utr", "UTR" + System.currentTimeMillis());
            session.addProperty("pay_token", UUID.randomUUID().toString());
            session.addProperty("pay_exp", System.currentTimeMillis() / 1000 + 15 * 60);
            session.addProperty("amount", Backend.text(request, "amount"));
            JsonObject stored = session.deepCopy();
            stored.addProperty("mobile", mobile);
            sessions(backend).add(Backend.text(session, "utr"), stored);
            return Backend.ok("Deposit session started", session);
        });

        // A paid session is recorded as a pending deposit; the balance changes only once it is verified.
        backend.on("FINALIZE_UPI_DEPOSIT", request -> {
            JsonObject session = sessions(backend).getAsJsonObject(Backend.text(request, "utr"));
            if (session == null || !Backend.text(session, "mobile").equals(Backend.text(request, "mobile"))
                    || !Backend.text(session, "pay_token").equals(Backend.text(request, "pay_token"))) {
                return Backend.fail("Unknown deposit session");
            }
            if (session.has("txn_id")) return Backend.fail("Deposit already submitted");
            if (session.get("pay_exp").getAsLong() < System.currentTimeMillis() / 1000) return Backend.fail("Deposit session expired");
            String txnId = Backend.text(request, "txn_id");
            if (txnId.isEmpty() || !"success".equals(Backend.text(request, "status"))) return Backend.fail("Payment not confirmed");
            session.addProperty("txn_id", txnId);
            record(backend, Backend.text(session, "mobile"), "deposit", "Deposit", "received",
                    Backend.text(session, "amount"), "UPI deposit " + txnId);
            return Backend.ok("Deposit submitted for verification", null);
        });

        // A withdrawal is recorded as pending and its amount is held from the balance at once.
        backend.on("WITHDRAW_REQUEST", request -> {
            JsonObject user = backend.user(Backend.text(request, "mobile"));
            if (user == null) return Backend.fail("User not found");
            if (!backend.state.getAsJsonObject("withdraw_status").get("enabled").getAsBoolean()) {
                return Backend.fail("Withdrawals are closed today");
            }
            double amount = amount(request);
            if (amount <= 0) return Backend.fail("Invalid amount");
            double balance = user.get("balance").getAsDouble();
            if (amount > balance) return Backend.fail("Insufficient balance");
            user.addProperty("balance", balance - amount);
            record(backend, Backend.text(user, "mobile"), "withdraw", "Withdrawal", "paid",
                    Backend.text(request, "amount"), Backend.text(request, "method").toUpperCase(Locale.ENGLISH) + " " + Backend.text(request, "remark"));
            return Backend.ok("Withdraw request submitted. It will be paid after review.", null);
        });

        backend.on("WITHDRAW_STATUS", request -> {
            JsonObject status = backend.state.getAsJsonObject("withdraw_status");
            JsonObject data = new JsonObject();
            data.add("enabled", status.get("enabled"));
            return Backend.ok(Backend.text(status, "message"), data);
        });

        // The user's ledger (state.transactions), newest first; a date keeps that day, a limit caps the count.
        backend.on("WALLET_HISTORY", request -> Backend.ok("History", transactions(backend, request, "")));

        backend.on("WITHDRAWAL_HISTORY", request -> Backend.ok("History", transactions(backend, request, "withdraw")));

        // The user's bids (state.bids) of one day, of one market type when it is given, newest first.
        backend.on("BID_HISTORY", request -> {
            String mobile = Backend.text(request, "mobile");
            if (backend.user(mobile) == null) return Backend.fail("User not found");
            String date = Backend.text(request, "date");
            String marketType = Backend.text(request, "market_type");
            JsonArray items = new JsonArray();
            for (JsonObject bid : newestFirst(backend.state.getAsJsonArray("bids"))) {
                if (!mobile.equals(Backend.text(bid, "mobile")) || !date.equals(date(bid))) continue;
                if (!marketType.isEmpty() && !marketType.equals(Backend.text(bid, "market_type"))) continue;
                JsonObject item = entry(bid);
                item.addProperty("timestamp", LocalDateTime.of(LocalDate.parse(date(bid)), LocalTime.parse(Backend.text(bid, "time")))
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return Backend.ok("Bid history", data);
        });
    }

    private static double amount(JsonObject request) {
        try {
            return Double.parseDouble(Backend.text(request, "amount"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject sessions(Backend backend) {
        if (!backend.state.has("deposit_sessions")) backend.state.add("deposit_sessions", new JsonObject());
        return backend.state.getAsJsonObject("deposit_sessions");
    }

    /** Adds a pending entry to the user's ledger, dated now. */
    private static void record(Backend backend, String mobile, String type, String title, String direction, String amount, String description) {
        JsonObject entry = new JsonObject();
        entry.addProperty("mobile", mobile);
        entry.addProperty("type", type);
        entry.addProperty("title", title);
        entry.addProperty("status", "pending");
        entry.addProperty("amount", amount);
        entry.addProperty("direction", direction);
        entry.addProperty("description", description);
        entry.addProperty("date", LocalDate.now().toString());
        entry.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        backend.state.getAsJsonArray("transactions").add(entry);
    }

    private static JsonObject transactions(Backend backend, JsonObject request, String type) {
        String mobile = Backend.text(request, "mobile");
        String date = Backend.text(request, "date");
        String limitText = Backend.text(request, "limit");
        int limit = limitText.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(limitText);
        JsonArray list = new JsonArray();
        for (JsonObject entry : newestFirst(backend.state.getAsJsonArray("transactions"))) {
            if (!mobile.equals(Backend.text(entry, "mobile")) || (!type.isEmpty() && !type.equals(Backend.text(entry, "type")))) continue;
            if ((date.isEmpty() || date.equals(date(entry))) && list.size() < limit) list.add(entry(entry));
        }
        JsonObject data = new JsonObject();
        data.add("transactions", list);
        return data;
    }

    /** The day of a recorded entry, or of a seeded one: today (the server's clock) less its days_ago. */
    private static String date(JsonObject entry) {
        return entry.has("date") ? Backend.text(entry, "date") : LocalDate.now().minusDays(entry.get("days_ago").getAsInt()).toString();
    }

    /** An entry as the app gets it: dated, without the owner and the seed's days_ago. */
    private static JsonObject entry(JsonObject stored) {
        JsonObject entry = stored.deepCopy();
        entry.remove("mobile");
        entry.remove("days_ago");
        entry.addProperty("date", date(stored));
        return entry;
    }

    private static Iterable<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsJsonObject());
        list.sort((a, b) -> (date(b) + Backend.text(b, "time")).compareTo(date(a) + Backend.text(a, "time")));
        return list;
    }
}
