/*
 * Tests the vehicle screen's talk tab end to end against the in-process platform server, with the
 * phone's microphone and speaker replaced through Robolectric's audio shadows. setUp feeds each
 * microphone read from VOICE, collects each AudioTrack write into played, grants the recording
 * permission and starts the server. tearDown closes the screens and removes both hooks, which are
 * static shadow state that would otherwise carry into later tests. Each test opens a vehicle's
 * talk tab. call waits until both the server's calls map and the button label show a call, and
 * talks holds the talk button until the audio has made the round trip.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.minovik.ivs.activity.DeviceDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    /** What the phone's microphone hears: a repeating ramp. */
    private static final byte[] VOICE = new byte[320];

    /**
     * Written from the audio playback thread and read by the test thread, so both sides lock on
     * it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Atomic because the recording thread increments it while the test thread reads it.
     */
    private final AtomicInteger microphoneReads = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private PlatformServer platform;
    private DeviceDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // Fills bytes 1 to 100 and repeats, so VOICE[0] is 1, VOICE[99] is 100 and VOICE[100] is 1
        // again. No byte is zero, so zero padding can never pass for real audio.
        for (int i = 0; i < VOICE.length; i++) {
            VOICE[i] = (byte) (i % 100 + 1);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                // The 10 ms sleep paces reads like a real microphone; without it the recording
                // loop would spin and flood the server.
                SystemClock.sleep(10);
                microphoneReads.incrementAndGet();
                int n = Math.min(size, VOICE.length);
                // Each read starts again at VOICE[0], so the first bytes the speaker plays must
                // match VOICE exactly if the audio came back unchanged.
                System.arraycopy(VOICE, 0, audioData, offset, n);
                return n;
            }
        });
        ShadowAudioTrack.addAudioDataListener(speaker);
        // Without this grant the app would not open the microphone, and no audio would reach the
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        platform = Platform.start();
        // the stand-in runs for the whole run: a stop counts only when this test's call made it
        platform.stoppedCalls.clear();
    }

    private void openTalkTab(String vehicle) throws Exception {
        detail = Platform.openVehicle(vehicle).get();
        // Talking needs the command session and a talk port. Opening the tab before both exist
        // would leave the call button with nothing to reach.
        Platform.waitFor(() -> !DeviceDetailActivity.commmandport.isEmpty() && DeviceDetailActivity.talkport != null);
        detail.findViewById(R.id.tv_talkback).performClick();
        // voice_call appears only once the talk tab's view has been inflated.
        Platform.waitFor(() -> detail.findViewById(R.id.voice_call) != null);
    }

    @After
    public void tearDown() {
        Platform.closeAll();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void leavingTheTabDuringACallAsksAndEndsTheCall() throws Exception {
        openTalkTab("Bus 101");
        call("T0001");
        detail.findViewById(R.id.tv_location).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.dialog_confirm_exit_call), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Platform.waitFor(() -> platform.stoppedCalls.contains("T0001"));
        // After the confirmed exit, the location tab is the selected one, so the tab switch went
        // ahead once the call ended.
        assertTrue(detail.findViewById(R.id.tv_location).isSelected());
    }

    @Test
    public void anOfflineVehicleCannotBeCalled() throws Exception {
        openTalkTab("Truck 303");
        detail.findViewById(R.id.voice_call).performClick();
        assertEquals(detail.getString(R.string.status_offline), ShadowToast.getTextOfLatestToast());
        // The offline check happens before any request is sent: the server never registers a call.
        assertTrue(platform.calls.isEmpty());
    }

    private void press(int action) {
        // The event is at (10, 10) with zero down and event times, which is enough for the view's
        // touch handler to read the press or the release.
        detail.findViewById(R.id.press).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Calls the vehicle on its open talk tab until the call is up, and gives the call's id. */
    private String call(String termSn) {
        detail.findViewById(R.id.voice_call).performClick();
        // Waiting on both the server side and the label makes sure the call exists on both ends
        // before the caller talks.
        Platform.waitFor(() -> platform.calls.containsKey(termSn)
                && detail.getString(R.string.label_hang_up).equals(((TextView) detail.findViewById(R.id.voice_condition)).getText().toString()));
        return platform.calls.get(termSn);
    }

    @Test
    public void aCallCarriesTheMicrophoneThereAndPlaysWhatComesBackThenHangsUp() throws Exception {
        openTalkTab("Bus 101");
        talks(call("T0001"));
        detail.findViewById(R.id.voice_call).performClick();
        // Hanging up must both reach the server as a stop and remove the call, before the label
        // returns to "call".
        Platform.waitFor(() -> platform.stoppedCalls.contains("T0001") && !platform.calls.containsKey("T0001"));
        assertEquals(detail.getString(R.string.label_call), ((TextView) detail.findViewById(R.id.voice_condition)).getText().toString());
    }

    @Test
    public void aCancelledRequestStartsNoCallAndAMutedCallLeavesTheNextOneUnmuted() throws Exception {
        openTalkTab("Bus 101");
        // cancelled before the vehicle accepts: the accept that comes starts nothing and ends the call it set up
        detail.findViewById(R.id.voice_call).performClick();
        detail.findViewById(R.id.voice_call).performClick();
        Platform.waitFor(() -> platform.stoppedCalls.contains("T0001") && !platform.calls.containsKey("T0001"));
        assertEquals(detail.getString(R.string.label_call), ((TextView) detail.findViewById(R.id.voice_condition)).getText().toString());

        call("T0001");
        // The call is muted and then hung up; the next call's talks check fails unless the
        // microphone audio flows again.
        detail.findViewById(R.id.voice_pause).performClick();
        detail.findViewById(R.id.voice_call).performClick();
        Platform.waitFor(() -> !platform.calls.containsKey("T0001"));
        talks(call("T0001"));
    }

    @Test
    public void leavingTheScreenDuringACallStopsTheMicrophoneAndTheNextVehicleCanBeCalled() throws Exception {
        openTalkTab("Bus 101");
        call("T0001");
        Platform.waitFor(() -> microphoneReads.get() > 0);
        Platform.closeAll();
        Platform.waitFor(() -> !platform.calls.containsKey("T0001"));
        int reads = microphoneReads.get();
        // At 10 ms per read, a microphone still running would add about 30 reads in 300 ms. At
        // most one read that was already under way may finish.
        Thread.sleep(300);
        assertTrue(microphoneReads.get() - reads <= 1);

        // A second vehicle, T0002, must still be callable, so leaving the screen freed whatever
        // the first call held.
        openTalkTab("Bus 202");
        talks(call("T0002"));
    }

    /** Holds the talk button until the microphone's audio has gone to the vehicle and come back as the vehicle's. */
    private void talks(String talkId) {
        press(MotionEvent.ACTION_DOWN);
        assertEquals(detail.getString(R.string.label_release_to_end), ((TextView) detail.findViewById(R.id.tv_press_talking)).getText().toString());
        // The server must have received at least four VOICE lengths (4 × 320 = 1280 bytes) and the
        // speaker must have played at least one. This shows audio is flowing both ways, not just a
        // single buffer.
        Platform.waitFor(() -> platform.talkBytes.getOrDefault(talkId, 0) >= 4 * VOICE.length && played.size() >= VOICE.length);
        press(MotionEvent.ACTION_UP);
        byte[] heard;
        synchronized (played) {
            // played holds at least 320 bytes after the wait, so copyOf truncates and never pads.
            heard = Arrays.copyOf(played.toByteArray(), VOICE.length);
        }
        assertTrue("the vehicle's audio is the microphone's", Arrays.equals(VOICE, heard));
    }
}
