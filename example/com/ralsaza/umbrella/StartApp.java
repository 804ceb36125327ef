/*
 * Runs the app start-up path under Robolectric and reports what the main screen shows. It starts
 * BackendServer on a local port and points MyConstantUtils at it, then grants location permissions
 * and feeds a GPS fix. Next it starts SplashActivity, follows the Intent the splash flow starts
 * into MainActivity, and polls until the map has markers. Finally it prints the controls, the
 * markers and any showing dialog, and writes the drawn screen to a PNG.
 */
package com.ralsaza.umbrella;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ralsaza.umbrella.Utils.MyConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, with Robolectric as the Android host: the backend stand-in with the shipped seed,
 * the launcher SplashActivity (after MainApplication), a device location, then prints the main screen and saves a PNG.
 * Run: mvn -B -q test -Dtest=StartApp [-Dport=8080] [-Dlat=31.2304 -Dlng=121.4737]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * A single test method. Each step depends on the one before it, so the order is fixed: server,
     * base URL, device location, splash, main screen, output.
     */
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dport and falls back to 0. The URL on the next line therefore
        // uses server.getPort(), not the requested number.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0), new File("stubs/backend/seed.json"));
        // Assigned before MyConstantUtils.init() so that init sees the local server's address.
        // MyHttpUtils.getMainWebService rebuilds its service whenever BASE_URL differs from the
        // one it was built with.
        MyConstantUtils.RELEASE_BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        MyConstantUtils.init();

        // The device: location permission granted and a GPS fix.
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any activity starts, so location requests made
        // during their onCreate find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Without -Dlat/-Dlng the coordinates default to 31.2304 and 121.4737; Double.parseDouble
        // throws on a malformed property.
        here.setLatitude(Double.parseDouble(System.getProperty("lat", "31.2304")));
        here.setLongitude(Double.parseDouble(System.getProperty("lng", "121.4737")));
        here.setTime(System.currentTimeMillis());
        // From here the shadow LocationManager reports this fix as the current GPS location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);

        // Splash for 2 s, then the first-launch guide, swiped to its last page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2000 ms, running every post delayed up to that
        // point, including the splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ((ViewPager) splash.findViewById(R.id.in_viewpager)).setCurrentItem(3, false);
        // The Intent the splash flow started is passed unchanged into the MainActivity build
        // below, so MainActivity receives the same extras.
        Intent next = shadowOf(splash).getNextStartedActivity();

        // setup() drives create, start and resume, so MainActivity's network requests and location
        // work start here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // Polls for at most 10 s: each round runs pending main-looper work and then sleeps 50 ms
        // in real time. The sleep lets OkHttp threads finish, and their callbacks only run on a
        // later idle() because MyHttpUtils posts them to the main looper. If no marker arrives,
        // the loop ends at the deadline and the output shows 0 markers.
        for (long end = System.currentTimeMillis() + 10000; map.getMapScreenMarkers().isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A further 500 ms of looper time runs delayed UI work queued by the marker callbacks
        // before anything is printed or drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The header line holds the activity class name and the toolbar title.
        System.out.println("\n=== " + main.getClass().getSimpleName() + ": " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + " ===");
        printControls(main.getWindow().getDecorView());
        System.out.println("map: centre " + str(map.getCameraPosition().target) + ", zoom " + map.getCameraPosition().zoom
                + ", " + map.getMapScreenMarkers().size() + " markers");
        for (Marker m : map.getMapScreenMarkers()) {
            System.out.println("  marker " + m.getTitle() + " (" + m.getSnippet() + ") at " + str(m.getPosition()));
        }
        // getLatestDialog returns the most recently created dialog, which may already be closed,
        // so it is reported only while isShowing().
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog on top: " + dialog.getClass().getSimpleName());

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, i.e. the 360x640 dp qualifiers at
        // xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is made absolute so that the printed message shows where the file actually
        // went.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png + "\n");
        // The server is stopped only after the screen has been saved.
        server.stop();
    }

    /**
     * Formats a point as "lat,lng" using Java's default double-to-string conversion.
     */
    private static String str(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    /** The shown views that carry a text or take a click: id and text (else content description). */
    private static void printControls(View v) {
        // A hidden view ends the walk for its whole subtree, because none of its children can be
        // shown either.
        if (!v.isShown()) return;
        // A TextView's own text wins only when it is non-empty; otherwise the content description
        // is used, so an icon button with a description still gets a label.
        CharSequence label = v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : v.getContentDescription();
        // Newlines become spaces so that each control prints on a single line.
        String text = label == null ? "" : label.toString().replace('\n', ' ');
        if (!text.isEmpty() || v.isClickable()) {
            // A positive id is a resource id whose entry name, such as toolbar, is printed; views
            // without an id (View.NO_ID is -1) show "-".
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            System.out.println("  " + v.getClass().getSimpleName() + " #" + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        // The walk is depth-first in child order, so the output follows the layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printControls(((ViewGroup) v).getChildAt(i));
        }
    }
}
