/*
 * Tests the return flow from the main screen to the success screen, and the debug button row that
 * leads to the borrow-result and return-preparation screens. mainWithOpenOrder logs in, opens an
 * order at D1001 and waits until the main screen shows its in-use bar. next polls for a started
 * intent and keeps it in the started field, so a later launch can reuse the same intent.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.MyDebugUtils;
import com.ralsaza.umbrella.Views.*;

import org.junit.Test;

import java.time.Duration;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J7's return (ReturnSuccessActivity) and J24 (ReturnPrepareActivity, MyDebugUtils). */
public class ReturnTest extends AppTest {
    /**
     * Written by next inside a lambda, which cannot assign a local variable.
     */
    private Intent started;

    private Intent next(android.app.Activity a) throws Exception {
        // getNextStartedActivity removes the intent it returns, so the result is kept in started
        // rather than fetched again.
        waitFor(() -> (started = shadowOf(a).getNextStartedActivity()) != null);
        return started;
    }

    private MainActivity mainWithOpenOrder() throws Exception {
        loginAs("13800000001");
        MyHttpUtils.getMainWebService().borrowingDevice("D1001").execute();
        MainActivity main = BorrowTest.main(this);
        // The in-use bar shows only after the open order has loaded.
        waitFor(() -> main.findViewById(R.id.using_tips).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    @Test
    public void returnOpensSuccessScreen() throws Exception {
        // The replace only changes the seed if it has this exact spacing; if not, free minutes
        // stay as seeded.
        useSeed(seed -> seed.replace("\"free_minutes\": 10", "\"free_minutes\": 0"));
        MainActivity main = mainWithOpenOrder();
        View tips = main.findViewById(R.id.tips);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // A return at D1002 on the server side moves the app from the main screen to
        // ReturnSuccessActivity.
        server.returnUmbrella("D1002", "13800000001");
        assertEquals(ReturnSuccessActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.using_tips).getVisibility());
        ReturnSuccessActivity done = launch(ReturnSuccessActivity.class, started);
        // With no free minutes the day coupon covers the ride, so the amount shown is 0.0.
        assertEquals("1天使用券自动抵扣，本次消费金额0.0元", ((TextView) done.findViewById(R.id.coupon_tips)).getText().toString());
        // Each of the five share targets needs a background image and a click listener.
        for (int id : new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5}) {
            View image = done.findViewById(R.id.share_panel).findViewById(id).findViewById(R.id.image);
            assertTrue(image.getBackground() != null && image.hasOnClickListeners());
        }
        assertEquals(View.INVISIBLE, tips.getVisibility());
    }

    @Test
    public void debugButtonsAndReturnPrepare() throws Exception {
        MainActivity main = mainWithOpenOrder();
        FrameLayout frame = (FrameLayout) main.findViewById(R.id.frame_layout);
        // setParent must come before createDebugView, which adds its row of four buttons as the
        // frame's last child.
        MyDebugUtils.setParent(frame);
        MyDebugUtils.createDebugView();
        ViewGroup row = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(4, row.getChildCount());
        View bar = main.findViewById(R.id.using_tips);
        // The first debug button hides the in-use bar and the second shows it again.
        row.getChildAt(0).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The third button starts BorrowResultActivity and the fourth ReturnPrepareActivity.
        row.getChildAt(2).performClick();
        assertEquals(BorrowResultActivity.class.getName(), next(main).getComponent().getClassName());
        launch(BorrowResultActivity.class, started);
        row.getChildAt(3).performClick();
        ReturnPrepareActivity prepare = launch(ReturnPrepareActivity.class, next(main));
        assertEquals("还伞", prepare.getSupportActionBar().getTitle());
    }
}
