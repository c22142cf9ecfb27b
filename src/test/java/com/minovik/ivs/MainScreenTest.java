/*
 * Robolectric tests of the main screen after Platform.logIn. The first tab's vehicle tree shows
 * online and total counts and opens and closes levels on tap, while the second tab shows its own
 * list without Truck 303. Opened levels survive a reload started through the activity's handler.
 * The search box lists matching vehicles and opens one vehicle's detail screen, and back asks
 * before finishing.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.activity.MainActivity;
import com.minovik.lib.base.bean.CarInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Platform.start();
        main = Platform.logIn(MainActivity.class).get();
    }

    @After
    public void tearDown() {
        Platform.closeAll();
    }

    private ListView tab(int index) {
        Fragment page = main.getSupportFragmentManager().getFragments().get(index);
        return page.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void theTreeCountsOnlineAndAllVehiclesAndExpands() throws Exception {
        // The tree loads asynchronously after login, so the first tab is polled until it has rows.
        Platform.waitFor(() -> tab(0).getAdapter().getCount() > 0);
        ListView all = tab(0);
        // Counts read online/total: the root's 2/3 is Team A's 1/2 plus Team B's 1/1.
        assertEquals(Arrays.asList("Fleet HQ(2/3)"), Platform.rows(all));
        all.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Fleet HQ(2/3)", "Team A(1/2)", "Team B(1/1)"), Platform.rows(all));
        // A second tap on the root closes it back to one row.
        all.performItemClick(null, 0, 0);
        assertEquals(1, Platform.rows(all).size());

        List<String> online = Platform.rows(tab(1));
        assertEquals(Arrays.asList("Fleet HQ(2/3)", "Team A(1/2)", "Team B(1/1)"), online);
        tab(1).performItemClick(null, 1, 1);
        assertEquals("Bus 101 Located", Platform.rows(tab(1)).get(2));
        assertTrue(!Platform.rows(tab(1)).toString().contains("Truck 303"));
        assertEquals(2, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabCount());

        // the levels the user opened, below the first too, stay open across the periodic reload
        all.performItemClick(null, 0, 0);
        all.performItemClick(null, 1, 1);
        List<String> opened = Platform.rows(all);
        assertEquals(5, opened.size());
        // The row texts stay the same across a reload, so a new item object at position 0 is what
        // shows the reload finished.
        Object shown = all.getAdapter().getItem(0);
        // The private handler is reached by reflection and sent message 20, so the reload runs
        // without waiting for its timer.
        Field reload = MainActivity.class.getDeclaredField("mHandler");
        reload.setAccessible(true);
        ((Handler) reload.get(main)).sendEmptyMessage(20);
        Platform.waitFor(() -> all.getAdapter().getItem(0) != shown);
        assertEquals(opened, Platform.rows(all));
        assertEquals("Bus 101 Located", Platform.rows(tab(1)).get(2));
    }

    @Test
    public void searchListsMatchingVehiclesAndOpensOne() {
        Platform.waitFor(() -> tab(0).getAdapter().getCount() > 0);
        ((EditText) main.findViewById(R.id.et_search)).setText("Bus");
        // Filtering happens on the text change itself, so the list is visible with no wait.
        ListView results = main.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(Arrays.asList("Bus 101 Located", "Bus 202 Online"), Platform.rows(results));

        results.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T0002", ((CarInfo) open.getSerializableExtra("data")).termSn);

        ((EditText) main.findViewById(R.id.et_search)).setText("");
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void backAsksAndYesEndsTheApp() {
        // Back opens a confirmation dialog instead of finishing; its yes button ends the screen.
        main.onBackPressed();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes);
        dialog.performClick();
        assertTrue(main.isFinishing());
    }
}
