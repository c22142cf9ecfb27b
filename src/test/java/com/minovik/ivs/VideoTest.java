/*
 * Robolectric tests that drive the video tab of DeviceDetailActivity against a platform server
 * started before each test and closed after each. openVideoTab opens a vehicle, waits until its
 * online state, tile count and stream addresses are in place, and leaves the screen, activity and
 * tile panel in fields. The helpers tile, text, layOut and area read those fields. The tests then
 * click tiles and toolbar buttons and check labels, saved snapshots, tile layout, PTZ commands
 * recorded by the server and toast prompts.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.utils.CmdUtil;
import com.minovik.ivs.utils.StorageUtils;
import com.minovik.ivs.view.CustomVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private PlatformServer platform;
    /**
     * screen, detail and panel are set only by openVideoTab, so every test calls it first, before
     * any helper that reads them.
     */
    private ActivityController<DeviceDetailActivity> screen;
    private DeviceDetailActivity detail;
    private AbsoluteLayout panel;

    @Before
    public void setUp() throws Exception {
        // A fresh server runs for each test; its ptzCommands record is what the PTZ test reads
        // back.
        platform = Platform.start();
    }

    /** Opens the vehicle's video tab once its location tab has told whether it is online, and waits for each tile's address. */
    private void openVideoTab(String vehicle, boolean online, int tiles) throws Exception {
        screen = Platform.openVehicle(vehicle);
        detail = screen.get();
        // isonlien is a static flag, so it is polled until it equals the expected state rather
        // than read once; the top bar check waits for the layout to exist first.
        Platform.waitFor(() -> detail.findViewById(R.id.top_bar) != null && DeviceDetailActivity.isonlien == online);
        detail.findViewById(R.id.tv_video).performClick();
        // The panel holds one child per channel, so a matching child count means every tile has
        // been added.
        Platform.waitFor(() -> detail.findViewById(R.id.videopanel) != null
                && ((AbsoluteLayout) detail.findViewById(R.id.videopanel)).getChildCount() == tiles);
        panel = detail.findViewById(R.id.videopanel);
        for (int i = 0; i < tiles; i++) {
            CustomVideoView tile = tile(i);
            // A tile's address arrives after the tile itself, so each path is awaited until it is
            // non-empty.
            Platform.waitFor(() -> !tile.mPath.isEmpty());
        }
    }

    @After
    public void tearDown() {
        Platform.closeAll();
    }

    private CustomVideoView tile(int i) {
        // Tiles are read by child index, and the cast assumes every panel child is a
        // CustomVideoView.
        return (CustomVideoView) panel.getChildAt(i);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void layOut() {
        // Lays the whole window out at exactly 720 by 1280, so layout params changed by clicks are
        // applied before they are read.
        View root = detail.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void tilesPlayStopTakeASnapshotAndGoFullScreen() throws Exception {
        openVideoTab("Bus 101", true, 2);
        assertEquals("Channel：2", tile(1).mTitleTextView.getText().toString());
        // Tile i streams channel i+1 of terminal T0001: tile 0 has path live/T0001_1.
        assertTrue(tile(0).mPath.startsWith("http://127.0.0.1:52467/live/T0001_1."));
        assertTrue(tile(1).mPath, tile(1).mPath.startsWith("http://127.0.0.1:52467/live/T0001_2."));

        tile(0).mPlayImageView.performClick();
        // Playback starts asynchronously, so the flag is awaited rather than read at once.
        Platform.waitFor(() -> tile(0).isPlaying);
        assertEquals(detail.getString(R.string.action_stop_video), text(R.id.tv_stopvideo));
        detail.findViewById(R.id.tv_openvoice).performClick();
        assertEquals(detail.getString(R.string.action_close_voice), text(R.id.tv_openvoice));
        // another tile's play icon leaves the label as the sound is
        tile(1).mPlayImageView.performClick();
        assertEquals(detail.getString(R.string.action_close_voice), text(R.id.tv_openvoice));
        tile(0).mPlayImageView.performClick();

        // The snapshot is of the current tile, tile 0 here. It must be the only file in the
        // vehicle's folder, named with the vehicle, channel 1 and a 14-digit timestamp.
        detail.findViewById(R.id.tv_takephoto).performClick();
        String[] shots = new File(StorageUtils.getMountedStoragePath(), "iVS100/Pictures/Bus 101").list();
        assertEquals(1, shots.length);
        assertTrue(shots[0].matches("Bus 101_1_\\d{14}\\.jpeg"));

        detail.findViewById(R.id.tv_stopvideo).performClick();
        assertTrue(!tile(0).isPlaying);
        assertEquals(detail.getString(R.string.action_play_video), text(R.id.tv_stopvideo));

        AbsoluteLayout.LayoutParams small = (AbsoluteLayout.LayoutParams) tile(1).getLayoutParams();
        // Two clicks in a row put tile 1 full screen; after layOut, tile 0 is expected at x -1000,
        // left of the 720-pixel window.
        tile(1).performClick();
        tile(1).performClick();
        layOut();
        assertEquals(-1000, ((AbsoluteLayout.LayoutParams) tile(0).getLayoutParams()).x);
        tile(1).performClick();
        tile(1).performClick();
        layOut();
        // Two more clicks restore tile 1, so its x, y and width must equal the values saved
        // before.
        AbsoluteLayout.LayoutParams back = (AbsoluteLayout.LayoutParams) tile(1).getLayoutParams();
        assertEquals(Arrays.asList(small.x, small.y, small.width), Arrays.asList(back.x, back.y, back.width));

        // leaving the screen stops every tile that plays, not only the current one
        tile(1).mPlayImageView.performClick();
        tile(0).mPlayImageView.performClick();
        // Waits on the player views behind the tiles, so the check below sees their own state
        // after the screen closes.
        Platform.waitFor(() -> tile(0).getSurfaceView().isPlaying() && tile(1).getSurfaceView().isPlaying());
        Platform.closeAll();
        assertTrue(!tile(0).getSurfaceView().isPlaying() && !tile(1).getSurfaceView().isPlaying());
    }

    @Test
    public void threeChannelsTilesDoNotOverlap() throws Exception {
        openVideoTab("Truck 303", false, 3);
        for (int i = 0; i < 3; i++) {
            for (int j = i + 1; j < 3; j++) {
                // Each pair is checked once (j > i). Rect.intersects uses strict comparisons, so
                // tiles that only share an edge pass.
                assertTrue(i + " and " + j, !Rect.intersects(area(i), area(j)));
            }
            // Each tile carries its own index as a tag under R.id.text1.
            assertEquals(i, (int) tile(i).getTag(R.id.text1));
        }
    }

    private Rect area(int i) {
        AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) tile(i).getLayoutParams();
        return new Rect(at.x, at.y, at.x + at.width, at.y + at.height);
    }

    @Test
    public void ptzCommandsAndTheirStopsReachThePlatform() throws Exception {
        openVideoTab("Bus 101", true, 2);
        // A single click makes tile 1, channel 2, current, so commands are recorded as
        // T0001/2/<command>.
        tile(1).performClick();
        detail.findViewById(R.id.tv_cloudcontrol).performClick();
        detail.findViewById(R.id.tv_left).performClick();
        // A press sends a turn and then a stop; the stop is awaited, then the turn is checked as
        // recorded too.
        Platform.waitFor(() -> platform.ptzCommands.contains("T0001/2/" + CmdUtil.CMD_PTZ_TURN_STOP));
        assertTrue(platform.ptzCommands.contains("T0001/2/" + CmdUtil.CMD_PTZ_TURN_LEFT));
        detail.findViewById(R.id.tv_focus_zoomin).performClick();
        Platform.waitFor(() -> platform.ptzCommands.contains("T0001/2/" + CmdUtil.CMD_FOCUS_ZOOM_STOP));
    }

    @Test
    public void buttonsPromptWithoutATileOrAPicture() throws Exception {
        openVideoTab("Bus 101", true, 2);
        // With no tile selected, stop only prompts for a channel.
        detail.findViewById(R.id.tv_stopvideo).performClick();
        assertEquals(detail.getString(R.string.prompt_select_channel_first), ShadowToast.getTextOfLatestToast());
        tile(0).performClick();
        // Tile 0 is selected but not playing, so snapshot and voice each give their own prompt.
        detail.findViewById(R.id.tv_takephoto).performClick();
        assertEquals(detail.getString(R.string.prompt_capture_during_playback), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_openvoice).performClick();
        assertEquals(detail.getString(R.string.prompt_open_video_first), ShadowToast.getTextOfLatestToast());
    }
}
