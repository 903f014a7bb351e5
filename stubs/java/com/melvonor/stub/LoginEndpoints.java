// STAND-IN (part of the stand-in backend, see Backend.java): the account check, sign-in and sign-up.
package com.melvonor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void install(Backend backend) {
        backend.on("CHECK_MOBILE", request -> {
            JsonObject user = backend.user(Backend.text(request, "mobile"));
            JsonObject account = new JsonObject();
            account.addProperty("registered", user != null);
            account.addProperty("is_active", user != null);
            account.addProperty("status", user == null ? "" : "active".equals(Backend.text(user, "status")) ? "Active" : "Inactive");
            account.addProperty("name", user == null ? "" : Backend.text(user, "name"));
            return Backend.ok(user == null ? "Not registered" : "Registered", account);
        });
        backend.on("LOGIN", request -> {
            JsonObject user = backend.user(Backend.text(request, "mobile"));
            if (user == null || !Backend.text(user, "pin").equals(Backend.text(request, "password"))) {
                return Backend.fail("Invalid mobile number or PIN");
            }
            if (!"active".equals(Backend.text(user, "status"))) {
                return Backend.fail("Account inactive. Contact support.");
            }
            user.addProperty("token", UUID.randomUUID().toString());
            user.add("firebase_token", request.get("firebase_token"));
            return Backend.ok("Login successful", session(user));
        });
        backend.on("REGISTER", request -> {
            String mobile = Backend.text(request, "mobile");
            if (backend.user(mobile) != null) {
                return Backend.fail("Mobile number already registered");
            }
            int id = 0;
            for (JsonElement element : backend.state.getAsJsonArray("users")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", id + 1);
            user.addProperty("name", Backend.text(request, "name"));
            user.addProperty("mobile", mobile);
            user.addProperty("pin", Backend.text(request, "password"));
            user.addProperty("status", "active");
            user.addProperty("token", UUID.randomUUID().toString());
            user.addProperty("email", "");
            user.addProperty("joined", java.time.LocalDate.now().toString());
            user.addProperty("balance", 0.0);
            backend.state.getAsJsonArray("users").add(user);
            return Backend.ok("Registration successful", session(user));
        });
    }

    /** What sign-in and sign-up hand back: the user's id, name, contacts, token and wallet. */
    private static JsonObject session(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "name", "mobile", "email", "token"}) {
            data.add(key, user.get(key));
        }
        data.add("wallet", user.get("balance"));
        return data;
    }
}
