/*
 * Drives MainActivity's navigation drawer under Robolectric. open() launches the activity, reads
 * its private drawer by reflection and slides it open; item() maps a position to its view so a
 * test can click it; started() reads which activity that click started. With no user, the first
 * four items and the settings footer must each raise the login prompt, while the web item and the
 * hotline item still work. With a user, each item opens its own screen. Two back presses more than
 * two seconds apart must each only show the toast and leave the activity open.
 */
package com.ralsaza.umbrella;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.ralsaza.umbrella.Utils.LoginDialog;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Views.MyMessageActivity;
import com.ralsaza.umbrella.Views.MyWebActivity;
import com.ralsaza.umbrella.Views.SettingActivity;
import com.ralsaza.umbrella.Views.ShareActivity;
import com.ralsaza.umbrella.Views.UsageActivity;
import com.ralsaza.umbrella.Views.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4: the drawer of MainActivity, logged out and logged in, and the double back press. */
public class DrawerTest extends AppTest {
    /**
     * Set by open(), so every test calls open() before item() or started().
     */
    private MainActivity main;
    private Drawer drawer;

    @Before
    public void grantLocation() {
        // Granted before any launch; the logged-out test expects the hotline confirm button to
        // start an ACTION_CALL intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    private void open() throws Exception {
        main = launch(MainActivity.class);
        // The drawer is a private field of MainActivity, so reflection is the only way in, and
        // renaming that field makes getDeclaredField throw NoSuchFieldException.
        Field f = MainActivity.class.getDeclaredField("drawer");
        f.setAccessible(true);
        drawer = (Drawer) f.get(main);
        // Passing false opens the slider without animation, so its rows can be read once pending
        // work has run.
        drawer.getDrawerLayout().openDrawer(drawer.getSlider(), false);
        waitFor(() -> true);
    }

    /** The view of drawer item at position (from 1; -1 = the settings footer). */
    private View item(int position) {
        // A negative position takes the first child of the sticky footer. Otherwise it takes the
        // bound RecyclerView row, and findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, which fails here with a NullPointerException.
        return position < 0 ? ((ViewGroup) drawer.getStickyFooter()).getChildAt(0)
                : drawer.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private String started() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity consumes the intent it returns, so a second call sees the next
        // start or null.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void back() {
        // Calls onKeyDown directly with a BACK down event rather than dispatching it through the
        // window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loggedOutItemsAskForLogin() throws Exception {
        open();
        back();
        // Time of the first press, used below to make the second press come more than 2100 ms
        // later.
        long firstBack = System.currentTimeMillis();
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());

        // Each click must show a LoginDialog. Dismissing it lets the next getLatestDialog read the
        // dialog of the next click.
        for (int position : new int[]{1, 2, 3, 4, -1}) {
            item(position).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
            dialog.dismiss();
        }
        // None of the five prompting clicks may have started an activity.
        assertNull(started());
        item(5).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MyConstantUtils.INDEX_URL, web.getStringExtra("url"));
        item(6).performClick();
        // The hotline item opens a support AlertDialog whose message is the prefix plus the phone
        // number; its positive button must start ACTION_CALL with a tel: URI.
        android.support.v7.app.AlertDialog call = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("呼叫" + MyConstantUtils.KEFU_PHONE, ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + MyConstantUtils.KEFU_PHONE, dial.getDataString());

        // Sleeps whatever remains of 2100 ms since the first press, for example 1500 ms if 600 ms
        // have passed. The second press then counts as a new first press: a second toast and no
        // finish.
        Thread.sleep(Math.max(0, 2100 - (System.currentTimeMillis() - firstBack)));
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    /** On a 360 dp wide phone, with real text measuring. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedInItemsOpenTheirScreens() throws Exception {
        // The qualifiers give a 360 by 640 dp xhdpi screen, and NATIVE graphics measures text for
        // real, so the line check below depends on real font widths.
        loginAs("13800000001");
        open();
        TextView phone = (TextView) drawer.getHeader().findViewById(R.id.phone);
        Layout shown = phone.getLayout();
        // The last shown line must end at the text's length, meaning maxLines cuts nothing off.
        // For an 11-character number on one line with maxLines 1, getLineEnd(0) must be 11.
        assertEquals(phone.length(), shown.getLineEnd(Math.min(shown.getLineCount(), phone.getMaxLines()) - 1));
        // The message item at position 3 carries a visible badge.
        TextView badge = item(3).findViewById(R.id.material_drawer_badge);
        assertEquals("New", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // screens and positions are parallel arrays: index i pairs a drawer position with the
        // activity it must start.
        Class<?>[] screens = {WalletActivity.class, UsageActivity.class, MyMessageActivity.class, ShareActivity.class, SettingActivity.class};
        int[] positions = {1, 2, 3, 4, -1};
        for (int i = 0; i < positions.length; i++) {
            item(positions[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }
    }
}
