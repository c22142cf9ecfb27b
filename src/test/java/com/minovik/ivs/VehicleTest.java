/*
 * Tests the location tab of the vehicle screen for each map type, against the in-process platform
 * server. locationTab stores the map type, opens a vehicle and waits until the tab's panel shows,
 * and assertPanel checks the panel's texts for "Bus 101". Other tests click the map's info window,
 * compare a located and an unlocated vehicle on Baidu, and count the server's location requests.
 * The count is driven by runFor and the server's slowPositions latch, which holds an answer back
 * while the screen is left or the tab is switched.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.fragment.devicedetail.AMapLocationFragment;
import com.minovik.ivs.fragment.devicedetail.BdMapLocationFragment;
import com.minovik.ivs.fragment.devicedetail.GMapLocationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * Kept so tests can reach the activity after locationTab returns.
     */
    private ActivityController<DeviceDetailActivity> screen;

    @After
    public void tearDown() {
        Platform.closeAll();
    }

    /** Opens the vehicle with the map type chosen in Settings and gives the location tab once its panel shows. */
    private Fragment locationTab(int mapType, String vehicle) throws Exception {
        Platform.start();
        // The map type picks the fragment class: 2 gives GMapLocationFragment, 1
        // AMapLocationFragment and 0 BdMapLocationFragment, as the tests below assert.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivs100", Context.MODE_PRIVATE).edit().putInt("maptype", mapType).commit();
        screen = Platform.openVehicle(vehicle);
        DeviceDetailActivity detail = screen.get();
        Platform.waitFor(() -> {
            Fragment tab = detail.getSupportFragmentManager().findFragmentByTag(detail.getString(R.string.tab_item_location));
            // top_lin turns visible only once the vehicle's data has filled the panel, so the
            // assertions after this wait never read placeholders.
            return tab != null && tab.getView() != null && tab.getView().findViewById(R.id.top_lin).getVisibility() == View.VISIBLE;
        });
        return detail.getSupportFragmentManager().findFragmentByTag(detail.getString(R.string.tab_item_location));
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static void assertPanel(Fragment tab) {
        // The labels use a full-width colon "：" and are in English because Platform.start stores
        // English. An edit to the strings or the locale changes these expected values.
        assertEquals("Organization：Team A", text(tab, R.id.tv_parent));
        assertEquals("Device No.：Bus 101", text(tab, R.id.tv_id));
        assertEquals("Online", text(tab, R.id.tv_isonlion));
        assertEquals("Located", text(tab, R.id.tv_locationstatus));
        assertEquals("Speed：35.0Km/h", text(tab, R.id.tv_speed));
        assertEquals("Direction：E(90°)", text(tab, R.id.tv_direction));
        assertEquals("GPS time：2024-05-01 08:00:05", text(tab, R.id.tv_gpstime));
        assertEquals("GPS coordinate：22.5431N,114.0579E", text(tab, R.id.tv_lastlocation));
    }

    @Test
    public void theScreenOpensWithItsTabsAndTheGoogleLocation() throws Exception {
        Fragment tab = locationTab(2, "Bus 101");
        DeviceDetailActivity detail = screen.get();
        assertTrue(tab instanceof GMapLocationFragment);
        assertEquals("Bus 101", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(detail.findViewById(R.id.tv_location).isSelected());
        assertEquals("Track", ((TextView) detail.findViewById(R.id.tv_image)).getText().toString());
        assertPanel(tab);
        // The info window below needs the vehicle's session; waiting on the check and talk ports
        // makes sure it has one.
        Platform.waitFor(() -> !DeviceDetailActivity.checkport.isEmpty() && DeviceDetailActivity.talkport != null);

        ViewGroup map = tab.getView().findViewById(R.id.mapview);
        // Clicking the map's first child opens its info window, which fills tv_deviceid and
        // tv_latlng from the same position as the panel.
        map.getChildAt(0).performClick();
        assertEquals("Bus 101", ((TextView) map.findViewById(R.id.tv_deviceid)).getText().toString());
        assertEquals("22.5431,114.0579", ((TextView) map.findViewById(R.id.tv_latlng)).getText().toString());
        // the screen hands its vehicle's name and online flag to the info window's organization and state
        assertEquals("Bus 101", ((TextView) map.findViewById(R.id.tv_subsidiary_organ)).getText().toString());
        // "1" is the online flag as the screen passes it on, not the "Online" text the panel
        // shows.
        assertEquals("1", ((TextView) map.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void theAMapLocationShowsThePosition() throws Exception {
        Fragment tab = locationTab(1, "Bus 101");
        assertTrue(tab instanceof AMapLocationFragment);
        assertPanel(tab);
    }

    /** Runs the screen on for the seconds given, as the clock of a phone would, and gives each request time to be answered. */
    private static void runFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each step moves the virtual clock by one second, so a 10-second poll timer fires
            // after ten steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            long settle = System.currentTimeMillis() + 100;
            // The 100 ms real wait lets the server's answer come back over the network. Because
            // waitFor also idles the looper in 20 ms steps, each step moves the clock a little
            // over a second.
            Platform.waitFor(() -> System.currentTimeMillis() > settle);
        }
    }

    @Test
    public void theTabPollsOnceEveryTenSecondsAndStopsWithTheScreen() throws Exception {
        // Each pass opens a fresh screen. The previous pass ended with closeAll, and the server's
        // request log keeps growing, so counts are taken as differences.
        for (int mapType : new int[]{2, 1, 0}) {
            locationTab(mapType, "Bus 101");
            PlatformServer platform = PlatformServer.ensureRunning();
            DeviceDetailActivity detail = screen.get();
            // the tab is left and shown again while its next request waits for an answer: one poll goes on
            CountDownLatch answer = new CountDownLatch(1);
            // While the latch is set, the server holds each location answer until countDown, so
            // the next poll stays pending during the tab switch.
            platform.slowPositions = answer;
            // Ten virtual seconds bring the next poll due, and it starts and waits on the latch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            detail.findViewById(R.id.tv_talkback).performClick();
            detail.findViewById(R.id.tv_location).performClick();
            answer.countDown();
            runFor(1);
            int asked = platform.locationRequests.size();
            runFor(25);
            // Exactly two more requests in about 25 seconds at one every ten: leaving the tab and
            // coming back while a request was pending did not start a second polling chain.
            assertEquals("map " + mapType, asked + 2, platform.locationRequests.size());

            // the screen is left while a request waits: its answer changes nothing and no poll follows
            answer = new CountDownLatch(1);
            platform.slowPositions = answer;
            // The next poll is started and held again, this time while the whole screen is closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Platform.closeAll();
            answer.countDown();
            runFor(1);
            asked = platform.locationRequests.size();
            // Twelve seconds is longer than one poll interval. An unchanged count means the late
            // answer did not restart polling after the screen was destroyed.
            runFor(12);
            // Cleared so that later passes and other tests get answers at once.
            platform.slowPositions = null;
            assertEquals("map " + mapType, asked, platform.locationRequests.size());
        }
    }

    @Test
    public void theBaiduLocationShowsThePosition() throws Exception {
        Fragment tab = locationTab(0, "Bus 101");
        assertTrue(tab instanceof BdMapLocationFragment);
        assertPanel(tab);

        // The first screen is closed before a second vehicle is opened, so two screens never poll
        // together.
        Platform.closeAll();
        tab = locationTab(0, "Bus 202");
        // An unlocated vehicle shows "/" for speed and direction. Its last position has two
        // decimals (22.53N, 114.04E), where the located vehicle's coordinate above has four.
        assertEquals("Not located", text(tab, R.id.tv_locationstatus));
        assertEquals("GPS time：2024-05-01 07:55:00", text(tab, R.id.tv_gpstime));
        assertEquals("Speed：/", text(tab, R.id.tv_speed));
        assertEquals("Direction：/", text(tab, R.id.tv_direction));
        assertEquals("GPS coordinate：Not located", text(tab, R.id.tv_gpslocation));
        assertEquals("Last position：22.53N,114.04E", text(tab, R.id.tv_lastlocation));
    }
}
