/*
 * Launches MainActivity at chosen GPS fixes and checks it against the server's data. The map shows
 * nearby docks, a marker tap fills the bottom card with name and distance, and the zoom and locate
 * buttons move the camera. When no dock is near, the screen keeps re-polling, and both timers are
 * cleared on destroy. With an open order, the current-order bar appears and pushes the issue
 * button down. The campaign ad shows once per stored campaign id. In one test this class registers
 * itself on EventBus to count finished refreshes.
 */
package com.ralsaza.umbrella;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ralsaza.umbrella.Events.RotateStopEvent;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.AdDialog;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.MyWebActivity;
import com.ralsaza.umbrella.Views.UsageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2 map, J7 current-order bar, J16 campaign ad on start: MainActivity against the backend stand-in. */
public class MainScreenTest extends AppTest {
    private static final String PHONE = "13800000001";
    /**
     * Counted by onRotateStop, and only for events whose message is the refresh-done text; stays
     * zero unless the test is registered on EventBus.
     */
    private int loads;

    @Subscribe
    public void onRotateStop(RotateStopEvent e) {
        if ("刷新完成".equals(e.message)) loads++;
    }

    private Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    private LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Before
    public void grantLocation() {
        // Location is granted before each launch, so the activity can read the last known fix set
        // by startAt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private MainActivity startAt(double lat, double lng) {
        // Set before launch, so the activity's first fix is this location.
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(lat, lng));
        return launch(MainActivity.class);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(MainActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Matches on marker title and returns null when no on-screen marker has that name.
     */
    private Marker marker(AMap map, String name) {
        for (Marker m : map.getMapScreenMarkers()) if (m.getTitle().equals(name)) return m;
        return null;
    }

    @Test
    public void mapShowsNearbyDocks() throws Exception {
        MainActivity main = startAt(31.2304, 121.46);
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // From this fix exactly five docks show, and the named dock must not be one of them.
        waitFor(() -> map.getMapScreenMarkers().size() == 5);
        assertNull(marker(map, "陆家嘴站"));

        View spinner = main.findViewById(R.id.main_update_inner);
        // The spinner animates while a refresh runs and is cleared when it ends. The marker count
        // must stay five, so a reload replaces markers rather than adding to them.
        spinner.performClick();
        assertNotNull(spinner.getAnimation());
        waitFor(() -> spinner.getAnimation() == null);
        assertEquals(5, map.getMapScreenMarkers().size());

        map.performMarkerClick(marker(map, "人民广场站"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.target_distance).getVisibility());
        assertEquals("人民广场站", text(main, R.id.bottom_name));
        // Over a kilometre, the distance is shown in kilometres with one decimal. Below, the same
        // dock at 351 m is shown in whole metres.
        assertEquals("1.3公里", text(main, R.id.bottom_distance));
        map.performMapClick(new LatLng(31.23, 121.47));
        assertEquals(View.GONE, main.findViewById(R.id.target_distance).getVisibility());

        // Moves the fix east before the camera checks. Zoom starts at 16: zoom_in gives 17, two
        // zoom_out clicks give 15, and the locate button resets to 16 centred on the new
        // longitude.
        shadowOf(locations()).simulateLocation(at(31.2304, 121.47));
        click(main, R.id.zoom_in);
        assertEquals(17, map.getCameraPosition().zoom, 0);
        click(main, R.id.zoom_out);
        click(main, R.id.zoom_out);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        click(main, R.id.main_location);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(16, camera.zoom, 0);
        assertEquals(121.47, camera.target.longitude, 1e-9);
        map.performMarkerClick(marker(map, "人民广场站"));
        // The card distance is worked out from the moved fix, not from the launch fix.
        assertEquals("351米", text(main, R.id.bottom_distance));
    }

    @Test
    public void noDockNearKeepsAsking() throws Exception {
        // Registered so onRotateStop counts refreshes. It is unregistered in finally, so a failing
        // wait does not leave this test subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(39.9, 116.4));
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = screen.get();
            waitFor(() -> loads >= 3); // the load at the first fix, then the re-polls at 3 s and 5 s
            assertEquals(0, ((MapView) main.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
            screen.pause().stop().destroy();
            for (String timer : new String[]{"timer", "checkFresh"}) { // both polls end with the screen
                // Both names are read by reflection, so renaming either field in MainActivity
                // breaks this check.
                Field field = MainActivity.class.getDeclaredField(timer);
                field.setAccessible(true);
                assertNull(field.get(main));
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void openOrderShowsTheBar() throws Exception {
        loginAs(PHONE);
        // Borrows device D1001 for the logged-in user through the web service before launch, so
        // the screen finds an open order.
        MyHttpUtils.getMainWebService().borrowingDevice("D1001").execute();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.using_tips).getVisibility() == View.VISIBLE);
        assertEquals("人民广场站", text(main, R.id.borrow_location));
        assertEquals("0分钟", text(main, R.id.use_time));
        assertEquals("0.0元", text(main, R.id.current_pay));
        assertEquals("待计费", text(main, R.id.current_order_state));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tips).getVisibility());
        View bar = main.findViewById(R.id.using_tips), issue = main.findViewById(R.id.main_issue_layout);
        // 12 dp in pixels. The issue layout's top margin is this plus the bar height while the bar
        // shows, and this alone once it is gone; at density 2 that is 24 px plus the height.
        int margin = Math.round(12 * main.getResources().getDisplayMetrics().density);
        // The margin is read only after 400 ms of looper time, once the bar's height has been
        // applied to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(margin + bar.getHeight(), ((FrameLayout.LayoutParams) issue.getLayoutParams()).topMargin);
        click(main, R.id.tips);
        assertEquals(UsageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging out hides the bar and makes the tip INVISIBLE, which keeps its space in the
        // layout.
        MyUtils.logout();
        waitFor(() -> bar.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(margin, ((FrameLayout.LayoutParams) issue.getLayoutParams()).topMargin);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tips).getVisibility());
    }

    /** An order billed for over a day (window set to -25 h in a copy of the seed): 计费中 and no tip, its time has 天. */
    @Test
    public void longBillingOrderHasNoTip() throws Exception {
        // 1500 minutes is 25 hours, which the bar shows as one day and one hour, with a charge of
        // 7.0.
        useSeed(seed -> seed.replace("\"free_minutes\": 10", "\"free_minutes\": -1500"));
        loginAs(PHONE);
        MyHttpUtils.getMainWebService().borrowingDevice("D1001").execute();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.using_tips).getVisibility() == View.VISIBLE);
        assertEquals("计费中", text(main, R.id.current_order_state));
        assertEquals("1天1小时", text(main, R.id.use_time));
        assertEquals("7.0元", text(main, R.id.current_pay));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void campaignAdOncePerCampaign() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // With no user, the first launch still shows the campaign AdDialog; closing it starts
        // nothing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        AdDialog ad = (AdDialog) ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.close).performClick();
        assertFalse(ad.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // On the second launch, after a full second, the latest dialog is still the closed ad, so
        // the same campaign is not shown twice.
        launch(MainActivity.class);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertSame(ad, ShadowDialog.getLatestDialog());

        // Storing C2 as the last seen campaign makes the next launch show a new ad. Its image
        // opens MyWebActivity at the C3 campaign page with that campaign's title.
        MyObjectSaveUtil.setLatestCampaign(main, "C2");
        launch(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog() != ad);
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/compaigns/C3"));
        assertEquals("雨季畅行，连借三天送券", web.getStringExtra("title"));
    }
}
