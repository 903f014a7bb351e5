// Usage: @Rule public final StandIn standIn = new StandIn(); (Kotlin: @get:Rule val standIn = StandIn())
// then standIn.backend.state / standIn.backend.user(..), and StandIn.waitUntil(() -> condition, 5000).
package com.melvonor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvonor.stub.Backend;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import unnamed.PathRegistry;

/** Starts a fresh stand-in backend on a free port for each test, points the app at it, stops it after. */
public final class StandIn extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = new Backend();
        PathRegistry.INSTANCE.setBaseUrl(backend.start());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Idles the main looper with short sleeps until the condition holds; fails after timeoutMillis. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for the condition");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
