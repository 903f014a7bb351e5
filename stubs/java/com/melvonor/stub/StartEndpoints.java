// STAND-IN (part of the stand-in backend, see Backend.java): the app's update check.
package com.melvonor.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void install(Backend backend) {
        // The latest release (state.app_version); the app compares its own version with it.
        backend.on("APP_VERSION", request -> {
            JsonObject latest = backend.state.getAsJsonObject("app_version");
            String apk = Backend.text(latest, "apk");
            backend.file(apk, ("stand-in APK " + Backend.text(latest, "version_name")).getBytes(StandardCharsets.UTF_8));
            JsonObject data = new JsonObject();
            data.add("version_code", latest.get("version_code"));
            data.add("version_name", latest.get("version_name"));
            data.addProperty("url", backend.baseUrl + apk);
            data.add("force_update", latest.get("force_update"));
            return Backend.ok("Latest version", data);
        });
    }
}
