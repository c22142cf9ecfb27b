package com.minovik.ivs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** The platform stand-in, run in-process, with the app's Settings pointing at it as a user would set them. */
final class Platform {

    private Platform() {
    }

    static PlatformServer start() throws Exception {
        PlatformServer server = PlatformServer.ensureRunning();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SettingFragment", Context.MODE_PRIVATE).edit()
                .putString("ip", PlatformServer.HOST).putString("port", String.valueOf(PlatformServer.HTTP_PORT)).commit();
        app.getSharedPreferences("ivs100", Context.MODE_PRIVATE).edit().putString("languagetype", "en").commit();
        ((App) app).changeAppLanguage();
        return server;
    }

    /** Runs the main looper until the condition holds, as the phone would while the user waits. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
