package com.minovik.ivs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** The platform stand-in, run in-process, with the app's Settings pointing at it as a user would set them. */
final class Platform {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Platform() {
    }

    /** Closes the screens a test opened, newest first, as the user leaving them would. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    static PlatformServer start() throws Exception {
        // Robolectric drops the main looper's pending messages between tests, which leaves the
        // EventBus of an earlier test waiting on a message that never comes: each test gets its own.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        PlatformServer server = PlatformServer.ensureRunning();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SettingFragment", Context.MODE_PRIVATE).edit()
                .putString("ip", PlatformServer.HOST).putString("port", String.valueOf(PlatformServer.HTTP_PORT)).commit();
        app.getSharedPreferences("ivs100", Context.MODE_PRIVATE).edit().putString("languagetype", "en").commit();
        ((App) app).changeAppLanguage();
        // the phone's storage is mounted: the app keeps snapshots and crash logs there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return server;
    }

    /** Logs in on the launcher screen as a user would, and gives the screen that opens. */
    static <T extends Activity> ActivityController<T> logIn(Class<T> next) throws Exception {
        Activity login = StartTest.launch().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("admin123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        ActivityController<T> screen = Robolectric.buildActivity(next, shadowOf(login).getNextStartedActivity()).setup();
        opened.add(screen);
        return screen;
    }

    /**
     * Logs in, searches the main screen for the vehicle and opens it, as a user would, until the
     * vehicle screen has its session with the platform (the user opens it again when it hasn't).
     */
    static ActivityController<DeviceDetailActivity> openVehicle(String name) throws Exception {
        MainActivity main = logIn(MainActivity.class).get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().get(0).getView() != null
                && ((ListView) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_content)).getCount() > 0);
        ((EditText) main.findViewById(R.id.et_search)).setText(name);
        for (int attempt = 1; ; attempt++) {
            ((ListView) main.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
            ActivityController<DeviceDetailActivity> screen = Robolectric.buildActivity(DeviceDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            long end = System.currentTimeMillis() + 8000;
            waitFor(() -> !DeviceDetailActivity.commmandport.isEmpty() || System.currentTimeMillis() > end);
            if (!DeviceDetailActivity.commmandport.isEmpty() || attempt == 3) {
                opened.add(screen);
                return screen;
            }
            screen.pause().stop().destroy();
        }
    }

    /** The texts a list shows, one line a row. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds, as the phone would while the user waits.
     * JeroMQ 0.6.0 now and then leaves a fresh connection without its handshake until its 30 s handshake timer reconnects it
     * (a race in its poller on the connecting side), so a wait outlasts two such stalls in a row.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 75000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
