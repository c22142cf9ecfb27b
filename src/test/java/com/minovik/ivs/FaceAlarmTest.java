/*
 * Robolectric tests of the alarm flow on a vehicle's detail screen, with the platform started
 * before each test and closed after it. With alarms accepted, one alarm shows the capture icon and
 * a count of 1, and the count stays at 1 after the talk tab subscribes as well. The icon then
 * leads to a record list, a record's details and a full-size image dialog. With the faceAccept
 * preference off, the icon stays hidden.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.activity.FaceRecodDetailActivity;
import com.minovik.ivs.activity.FaceRecogRecordsActivity;
import com.minovik.ivs.view.BigImgViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceAlarmTest {

    @Before
    public void setUp() throws Exception {
        Platform.start();
    }

    @After
    public void tearDown() {
        Platform.closeAll();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anAlarmRaisesTheBadgeAndOpensItsRecordAndPhotos() throws Exception {
        DeviceDetailActivity detail = Platform.openVehicle("Bus 101").get();
        // The icon turning visible is the sign the alarm arrived; the badge text is checked only
        // after that.
        Platform.waitFor(() -> detail.findViewById(R.id.iv_capture).getVisibility() == View.VISIBLE);
        assertEquals("1", text(detail, R.id.ai_face_lth));
        // the Talk tab subscribes to the vehicle's topic as well; the platform's alarm came once
        detail.findViewById(R.id.tv_talkback).performClick();
        // waitFor serves as a one-second pause here, giving a second copy of the alarm time to
        // arrive and raise the count.
        long end = System.currentTimeMillis() + 1000;
        Platform.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("1", text(detail, R.id.ai_face_lth));
        detail.findViewById(R.id.tv_location).performClick();

        detail.findViewById(R.id.iv_capture).performClick();
        // Robolectric doesn't start activities itself; the intent the screen sent is taken from
        // its shadow and built into the next screen.
        FaceRecogRecordsActivity records = Robolectric.buildActivity(FaceRecogRecordsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.recycler);
        assertEquals(1, list.getCount());
        String row = Platform.rows(list).get(0);
        // Only the row's start and end are fixed; the middle is left free.
        assertTrue(row, row.startsWith("Zhang San 87% 2024-05-01") && row.endsWith("Gate 3 22.5431,114.0579"));

        list.performItemClick(null, 0, 0);
        FaceRecodDetailActivity record = Robolectric.buildActivity(FaceRecodDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("Zhang San", text(record, R.id.tv_name));
        assertEquals("87%", text(record, R.id.tv_matched_degree));
        assertEquals("男", text(record, R.id.tv_sex));
        assertEquals("35", text(record, R.id.tv_age));
        assertEquals("13800000000", text(record, R.id.tv_phone));
        record.findViewById(R.id.iv_dst).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BigImgViewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withReceiveOffNoAlarmShows() throws Exception {
        // commit writes at once, so the screen opened next already reads the setting as off.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivs100", Context.MODE_PRIVATE).edit().putBoolean("faceAccept", false).commit();
        DeviceDetailActivity detail = Platform.openVehicle("Bus 101").get();
        // Waiting until both static ports are filled, and then two more seconds, gives an alarm
        // time to arrive before the icon is checked.
        Platform.waitFor(() -> !DeviceDetailActivity.checkport.isEmpty() && !DeviceDetailActivity.commmandport.isEmpty());
        long end = System.currentTimeMillis() + 2000;
        Platform.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, detail.findViewById(R.id.iv_capture).getVisibility());
    }
}
