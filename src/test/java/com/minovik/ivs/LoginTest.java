/*
 * Robolectric tests of the login screen that StartTest.launch opens, run against the platform
 * started before each test. A right user with remember-password checked finishes the screen,
 * starts the main screen and gets the password refilled on a new launch. An empty username, a
 * wrong password and a refusal the app has no message for each show their toast and keep the
 * screen open.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.minovik.ivs.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity login;

    @Before
    public void setUp() throws Exception {
        Platform.start();
        login = StartTest.launch().get();
    }

    private void logIn(String user, String password) {
        // the refusals; Platform.logIn does the same for a right user
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void bothLoginsSucceedAndTheMainScreenOpens() throws Exception {
        ((CheckBox) login.findViewById(R.id.cb_remberpsw)).setChecked(true);
        // Remember-password is checked before logging in, so the password is saved for the
        // relaunch below.
        logIn("admin", "admin123");
        // The screen finishes only once the platform answers, so its state is polled.
        Platform.waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity again = StartTest.launch().get();
        assertEquals("admin123", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void refusalsShowTheirPrompts() {
        logIn("", "x");
        // Checked without waiting: the empty username is refused before any request is made.
        assertEquals(login.getString(R.string.prompt_enter_username), ShadowToast.getTextOfLatestToast());

        logIn("admin", "wrong");
        String message = login.getString(com.minovik.lib.base.R.string.yonghuming_mima_cuowu);
        // The wrong-password refusal comes back from the platform, so the toast is awaited.
        Platform.waitFor(() -> ShadowToast.showedToast(message));
        assertTrue(!login.isFinishing());
        // the loading dialog's animation stops with the dialog
        ImageView loading = ShadowDialog.getLatestDialog().findViewById(R.id.iv_load);
        // getLatestDialog is the loading dialog that the refused attempt showed.
        assertTrue(!((AnimationDrawable) loading.getDrawable()).isRunning());

        // a refusal code the app has no message of its own for still fails the login
        logIn("locked", "locked123");
        String failed = login.getString(com.minovik.lib.base.R.string.data_query_fail);
        Platform.waitFor(() -> ShadowToast.showedToast(failed));
        assertTrue(!login.isFinishing());
    }
}
