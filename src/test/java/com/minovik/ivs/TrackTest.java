/*
 * Tests track playback on the vehicle screen for each map type. openTrackTab stores the map type,
 * opens "Bus 101", waits for the session and switches to the track tab. query fills the date and
 * the start and end hours through the picker dialogs, then presses play. Playback tests read the
 * info panel as it moves through the server's points. The last test checks that an end hour before
 * the start is refused at once, and that an empty range ends with a no-data toast.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.minovik.ivs.activity.DeviceDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    private ActivityController<DeviceDetailActivity> screen;
    private DeviceDetailActivity detail;

    @After
    public void tearDown() {
        Platform.closeAll();
    }

    private void openTrackTab(int mapType) throws Exception {
        Platform.start();
        // The map type is read when the vehicle screen opens, so it has to be stored before
        // openVehicle.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivs100", Context.MODE_PRIVATE).edit().putInt("maptype", mapType).commit();
        screen = Platform.openVehicle("Bus 101");
        detail = screen.get();
        // The track query needs the vehicle online and its check port known; play pressed earlier
        // would have nowhere to send the query.
        Platform.waitFor(() -> DeviceDetailActivity.isonlien && !DeviceDetailActivity.checkport.isEmpty());
        detail.findViewById(R.id.tv_image).performClick();
        Platform.waitFor(() -> detail.findViewById(R.id.btn_play) != null);
    }

    /** Turns a picker's wheels to the values, as the user does, and confirms. */
    private void pick(int field, int confirm, int[] wheels, int... values) {
        detail.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = dialog.findViewById(wheels[i]);
            int old = wheel.getValue();
            // NumberPicker.setValue does not notify its OnValueChangeListener. The listener is
            // called here by hand, as a user's scroll would call it, so dialogs that adjust other
            // wheels (such as days in the month) still react.
            wheel.setValue(values[i]);
            NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
            if (listener != null) {
                listener.onValueChange(wheel, old, values[i]);
            }
        }
        dialog.findViewById(confirm).performClick();
    }

    private void query(int year, int month, int day, int startHour, int endHour) {
        pick(R.id.tv_data, R.id.tv_confirm, new int[]{R.id.dpv_year, R.id.dpv_month, R.id.dpv_day}, year, month, day);
        // Both time pickers use tv_confirms and both set minutes and seconds to 0, so 8 and 9 mean
        // 08:00:00 to 09:00:00.
        pick(R.id.tv_starttime, R.id.tv_confirms, new int[]{R.id.dpv_hour, R.id.dpv_minute, R.id.dpv_second}, startHour, 0, 0);
        pick(R.id.tv_endtime, R.id.tv_confirms, new int[]{R.id.dpv_hour, R.id.dpv_minute, R.id.dpv_second}, endHour, 0, 0);
        detail.findViewById(R.id.btn_play).performClick();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The range 08:00-09:00 of 2024-05-01 holds three of the stand-in's points; playback starts on the first and ends on the third. */
    private void playsTheTrack(int mapType) throws Exception {
        openTrackTab(mapType);
        query(2024, 5, 1, 8, 9);
        assertEquals("2024-05-01", text(R.id.tv_data));
        Platform.waitFor(() -> text(R.id.info_tv_time).contains("2024-05-01"));
        // The first point shown is 08:00:05 heading east, which is the start of the three points
        // in range.
        assertTrue(text(R.id.info_tv_time), text(R.id.info_tv_time).endsWith("2024-05-01 08:00:05"));
        assertTrue(text(R.id.info_tv_orientation), text(R.id.info_tv_orientation).endsWith("E(90°)"));
        // Playback moves on by itself; the wait ends once the panel reaches the last point,
        // 08:02:05.
        Platform.waitFor(() -> text(R.id.info_tv_time).endsWith("2024-05-01 08:02:05"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.re_top).getVisibility());
        assertTrue(text(R.id.info_tv_orientation), text(R.id.info_tv_orientation).endsWith("NE(45°)"));
        // The coordinate is matched by prefix (22.5… N, 114.0… E), so a change in decimal places
        // doesn't break the test on any map type.
        assertTrue(text(R.id.info_tv_logcation), text(R.id.info_tv_logcation).matches("Coordinate: 22\\.5\\d*N,114\\.0\\d*E"));
    }

    @Test
    public void playsTheTrackOnGoogle() throws Exception {
        // Map type 2 is the one VehicleTest shows opens GMapLocationFragment; 1 and 0 below open
        // the AMap and Baidu fragments.
        playsTheTrack(2);
    }

    @Test
    public void playsTheTrackOnAMap() throws Exception {
        playsTheTrack(1);
    }

    @Test
    public void playsTheTrackOnBaidu() throws Exception {
        playsTheTrack(0);
    }

    @Test
    public void anEmptyRangeHasNoDataAndAnEndBeforeTheStartIsRefused() throws Exception {
        openTrackTab(2);
        query(2024, 5, 1, 10, 9);
        // Hours 10 to 9 are refused before any request, so the toast can be checked without
        // waiting.
        assertEquals(detail.getString(R.string.error_start_time_after_end), ShadowToast.getTextOfLatestToast());
        query(2024, 5, 1, 10, 11);
        String noData = detail.getString(R.string.prompt_no_data);
        // Hours 10 to 11 hold no points. The no-data toast comes only after the server answers, so
        // this check waits for it.
        Platform.waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
    }
}
