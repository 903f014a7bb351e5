// STAND-IN (part of the stand-in backend, see Backend.java).
package com.melvonor.stub;

final class BidEndpoints {
    private BidEndpoints() {
    }

    static void install(Backend backend) {
        installGameName(backend);
        installBids(backend);
    }

    /** The bid kinds by the game_type code the bid screens send. */
    private static final String[] GAME_TYPES = {"", "Single Digit", "Jodi", "Single Panna", "Double Panna", "Triple Panna", "Half Sangam", "Full Sangam"};

    private static String gameTypeName(String code) {
        return code.matches("[1-7]") ? GAME_TYPES[Integer.parseInt(code)] : code;
    }

    private static void installBids(Backend backend) {
        // The digits played today by this user in this market (of this game type when given), per
        // session: a single digit as it is, a panna as its digit (the sum of its digits mod 10).
        backend.on("GET_USED_DIGITS", request -> {
            String mobile = Backend.text(request, "mobile");
            if (backend.user(mobile) == null) return Backend.fail("User not found");
            String game = Backend.text(request, "game_name");
            String type = Backend.text(request, "game_type");
            java.util.Set<String> open = new java.util.TreeSet<>();
            java.util.Set<String> close = new java.util.TreeSet<>();
            String today = java.time.LocalDate.now().toString();
            for (com.google.gson.JsonElement element : backend.state.getAsJsonArray("bids")) {
                com.google.gson.JsonObject bid = element.getAsJsonObject();
                if (!mobile.equals(Backend.text(bid, "mobile")) || !game.equals(Backend.text(bid, "game"))
                        || !today.equals(bid.has("date") ? Backend.text(bid, "date")
                        : java.time.LocalDate.now().minusDays(bid.get("days_ago").getAsInt()).toString())) continue;
                if (!type.isEmpty() && !gameTypeName(type).equals(Backend.text(bid, "game_type"))) continue;
                com.google.gson.JsonObject digits = bid.getAsJsonObject("digits");
                for (String session : new String[]{"open", "close"}) {
                    String digit = Backend.text(digits, session + "_digit");
                    String panna = Backend.text(digits, session + "_panna");
                    if (digit.length() != 1 && panna.length() == 3) {
                        digit = String.valueOf(panna.chars().map(c -> c - '0').sum() % 10);
                    }
                    if (digit.length() == 1 && session.equals(Backend.text(bid, "session"))) {
                        (session.equals("open") ? open : close).add(digit);
                    }
                }
            }
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("open_digits", Backend.GSON.toJsonTree(open));
            data.add("close_digits", Backend.GSON.toJsonTree(close));
            return Backend.ok("Used digits", data);
        });

        // A batch of bids: refused whole when the wallet cannot pay for all of them; otherwise each
        // bid is recorded against the market and session (state.bids), the total is taken from the
        // wallet and written to the ledger (state.transactions).
        backend.on("PLACE_BID_BATCH", request -> {
            String mobile = Backend.text(request, "mobile");
            com.google.gson.JsonObject user = backend.user(mobile);
            if (user == null) return Backend.fail("User not found");
            com.google.gson.JsonArray bids = request.has("bids") ? request.getAsJsonArray("bids") : new com.google.gson.JsonArray();
            if (bids.size() == 0) return Backend.fail("No bids to place");
            double total = 0;
            for (com.google.gson.JsonElement element : bids) {
                total += element.getAsJsonObject().get("amount").getAsDouble();
            }
            double balance = user.get("balance").getAsDouble();
            if (total > balance) {
                return Backend.fail(String.format(java.util.Locale.ENGLISH, "Insufficient balance. Current balance: ₹%.2f", balance));
            }
            String game = Backend.text(request, "game_name");
            String marketType = "";
            for (com.google.gson.JsonElement element : backend.state.getAsJsonArray("markets")) {
                if (game.equals(Backend.text(element.getAsJsonObject(), "name"))) {
                    marketType = Backend.text(element.getAsJsonObject(), "market_type");
                }
            }
            String date = java.time.LocalDate.now().toString();
            String time = java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
            for (com.google.gson.JsonElement element : bids) {
                com.google.gson.JsonObject sent = element.getAsJsonObject();
                com.google.gson.JsonObject digits = new com.google.gson.JsonObject();
                for (String key : new String[]{"open_digit", "close_digit", "open_panna", "close_panna"}) {
                    if (sent.has(key)) digits.addProperty(key, Backend.text(sent, key));
                }
                com.google.gson.JsonObject bid = new com.google.gson.JsonObject();
                bid.addProperty("mobile", mobile);
                bid.addProperty("market_type", marketType);
                bid.addProperty("game", game);
                bid.addProperty("game_type", gameTypeName(Backend.text(sent, "game_type")));
                bid.addProperty("session", Backend.text(sent, "session").toLowerCase(java.util.Locale.ROOT));
                bid.add("digits", digits);
                bid.addProperty("amount", String.format(java.util.Locale.ENGLISH, "%.0f", sent.get("amount").getAsDouble()));
                bid.addProperty("winning_amount", "0");
                bid.addProperty("status", "pending");
                bid.addProperty("date", date);
                bid.addProperty("time", time);
                backend.state.getAsJsonArray("bids").add(bid);
            }
            user.addProperty("balance", balance - total);
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("mobile", mobile);
            entry.addProperty("type", "bid");
            entry.addProperty("title", "Bid");
            entry.addProperty("status", "success");
            entry.addProperty("amount", String.format(java.util.Locale.ENGLISH, "%.0f", total));
            entry.addProperty("direction", "paid");
            entry.addProperty("description", "Game " + game);
            entry.addProperty("date", date);
            entry.addProperty("time", time);
            backend.state.getAsJsonArray("transactions").add(entry);
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.addProperty("count", bids.size());
            return Backend.ok("Bids placed", data);
        });
    }

    // GAME_NAME (GET ?s=n), the Gali Disawar screen's fallback game list: the markets of state.markets
    // whose market_type is number n (1 main, 2 starline, 3 galidesawar); the app asks for 3.
    private static void installGameName(Backend backend) {
        backend.on("GAME_NAME", request -> {
            String[] types = {"", "main", "starline", "galidesawar"};
            String s = Backend.text(request, "s");
            int n = s.matches("[1-3]") ? Integer.parseInt(s) : 0;
            com.google.gson.JsonArray games = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement element : backend.state.getAsJsonArray("markets")) {
                if (types[n].equals(Backend.text(element.getAsJsonObject(), "market_type"))) games.add(element);
            }
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("games", games);
            return Backend.ok("Games", data);
        });
    }
}
