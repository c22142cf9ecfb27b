/*
 * Tests the Settings screen opened from the login screen's settings link. setUp points the app at
 * the platform server through Platform.start, keeps the "SettingFragment" preferences that
 * Settings writes, and launches the login activity; openSettings then clicks through to a fully
 * set-up SettingsActivity. One test saves every field and passes the result back to the login
 * screen, which then switches language. The other presses OK with an empty port, an oversized port
 * and an out-of-range address, and expects a refusal toast each time with nothing saved.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.minovik.ivs.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so the test can read the login activity again after it has handled Settings' result.
     */
    private ActivityController<? extends Activity> launcher;
    private Activity login;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        // Platform.start stores the server's host and port and sets English, so the login screen
        // starts in English and the refusal test has a stored port that must stay untouched.
        Platform.start();
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("SettingFragment", Context.MODE_PRIVATE);
        launcher = StartTest.launch();
        login = launcher.get();
    }

    /** The login screen's settings link opens Settings, for result 300. */
    private ActivityController<SettingsActivity> openSettings() {
        login.findViewById(R.id.tv_set).performClick();
        // The link starts Settings for a result, so its intent is taken from the for-result queue
        // rather than the plain started-activity queue.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }

    @Test
    public void savesAndTheLoginScreenTakesTheNewLanguage() {
        SettingsActivity screen = openSettings().get();
        ((EditText) screen.findViewById(R.id.et_address)).setText("platform.example");
        ((EditText) screen.findViewById(R.id.et_port)).setText("8080");
        // These clicks choose the options read back below: an operator stored as type 3, a map
        // stored as maptype 1, and Simplified Chinese.
        screen.findViewById(R.id.tv_cmcc).performClick();
        screen.findViewById(R.id.tv_gdmap).performClick();
        screen.findViewById(R.id.tv_simplechinese).performClick();
        screen.findViewById(R.id.btn_ok).performClick();

        assertEquals("platform.example", settings.getString("ip", null));
        assertEquals("8080", settings.getString("port", null));
        assertEquals(3, settings.getInt("type", 0));
        SharedPreferences app = RuntimeEnvironment.getApplication().getSharedPreferences("ivs100", Context.MODE_PRIVATE);
        assertEquals("the network operator keeps the map type", 1, app.getInt("maptype", -1));
        assertEquals(200, shadowOf(screen).getResultCode());

        // Robolectric does not pass a result between separately built activities, so the test
        // hands Settings' 200 to the login screen itself. Idling the looper then runs whatever the
        // login screen posts while it reloads its language.
        shadowOf(login).receiveResult(shadowOf(login).peekNextStartedActivity(), 200, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The login button now reads in Simplified Chinese, so the saved language took effect
        // without a relaunch.
        assertEquals("登录", ((Button) launcher.get().findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void anEmptyFieldOrABadAddressIsRefused() {
        SettingsActivity screen = openSettings().get();
        EditText address = screen.findViewById(R.id.et_address);
        EditText port = screen.findViewById(R.id.et_port);
        port.setText("");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.prompt_enter_port_number), ShadowToast.getTextOfLatestToast());

        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), so this port is refused with
        // the same prompt as an empty one.
        port.setText("99999999999");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("a port too long for a number is refused", screen.getString(R.string.prompt_enter_port_number), ShadowToast.getTextOfLatestToast());

        port.setText("9000");
        // 300 is outside the 0–255 range of an IPv4 octet, so the address is refused even though
        // the port is now valid.
        address.setText("300.1.1.1");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.prompt_enter_valid_ip_or_address), ShadowToast.getTextOfLatestToast());
        // None of the three refused saves reached the preferences: the stored port is unchanged
        // and Settings still reports RESULT_CANCELED.
        assertEquals("52467", settings.getString("port", null));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
