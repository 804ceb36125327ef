/*
 * Drives the borrow flow through real activities against a local BackendServer. It covers the main
 * screen's borrow button, a simulated scan result, the result and success screens, and manual
 * dock-id entry. Tests read started intents through next(), which keeps the latest one in started
 * so that it can be passed on to launch the following screen.
 */
package com.ralsaza.umbrella;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.LoginDialog;
import com.ralsaza.umbrella.Views.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J5 borrow by scan, J6 borrow by typed dock id. */
public class BorrowTest extends AppTest {
    /**
     * The last intent that next() returned, which tests pass to launch() to open the screen the
     * app asked for.
     */
    private Intent started;

    private Intent next(Activity a) throws Exception {
        // Polls instead of reading once, because some starts happen only after an HTTP reply is
        // handled on the main looper.
        waitFor(() -> (started = shadowOf(a).getNextStartedActivity()) != null);
        return started;
    }

    /**
     * Static so that other test classes can open the main screen. Location permissions are granted
     * before launch, so setup runs as if the user had allowed them.
     */
    static MainActivity main(AppTest t) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        return t.launch(MainActivity.class);
    }

    private MainActivity main() {
        return main(this);
    }

    private void scanned(MainActivity main, String text) {
        // Feeds in a result shaped like a scan result: the integrator's request code, RESULT_OK
        // and the scanned text under SCAN_RESULT.
        shadowOf(main).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    @Test
    public void borrowButtonRules() throws Exception {
        MainActivity main = main();
        View borrow = main.findViewById(R.id.main_borrow);
        borrow.performClick();
        // With nobody logged in, the click opens the login dialog rather than any screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        loginAs("13900000009");
        borrow.performClick();
        assertEquals("请先充值押金", latestToast());
        assertEquals(DepositActivity.class.getName(), next(main).getComponent().getClassName());

        // Replaces the login with a pledge of 99 and a normal balance of -0.5, which reaches the
        // negative-balance branch without a server call.
        MyUtils.loginData = new Gson().fromJson("{balance_pledge:99,balance_normal:-0.5}", LoginData.class);
        borrow.performClick();
        assertEquals("请补足余额", latestToast());
        assertEquals(WalletRechargeBalanceActivity.class.getName(), next(main).getComponent().getClassName());

        loginAs("13800000002");
        borrow.performClick();
        // A user with both deposit and balance gets the scan intent, which the app's
        // CustomScanActivity serves.
        assertEquals("com.google.zxing.client.android.SCAN", next(main).getAction());
        assertEquals(CustomScanActivity.class.getName(), started.getComponent().getClassName());

        // Borrowing directly through the API leaves an open order. The test waits until the main
        // screen shows its in-use tips before clicking again.
        MyHttpUtils.getMainWebService().borrowingDevice("D1001").execute();
        waitFor(() -> main.findViewById(R.id.using_tips).getVisibility() == View.VISIBLE);
        borrow.performClick();
        assertEquals("您有一笔订单尚未结束，暂无法借伞", latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scanBorrowsUntilSuccess() throws Exception {
        loginAs("13800000001");
        MainActivity main = main();
        // The dock id comes from the device_id query parameter of the scanned URL.
        scanned(main, "http://x/?device_id=D1001");
        assertEquals(BorrowResultActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("人民广场站", server.getOpenOrder("13800000001").get("borrow_address"));
        BorrowResultActivity result = launch(BorrowResultActivity.class, started);
        assertEquals(BorrowSuccessActivity.class.getName(), next(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
        BorrowSuccessActivity success = launch(BorrowSuccessActivity.class, started);
        assertFalse(success.isFinishing());
        // The success screen finishes itself within two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(success.isFinishing());
    }

    @Test
    public void scanFailures() throws Exception {
        loginAs("13800000001");
        MainActivity main = main();
        // A URL without device_id is rejected at once, so its toast needs no wait, unlike the two
        // ids below that the server checks.
        scanned(main, "http://x/?id=D1001");
        assertEquals("伞桩不存在", latestToast());
        scanned(main, "http://x/?device_id=D1004");
        waitFor(() -> "该伞桩暂无可借的雨伞".equals(latestToast()));
        scanned(main, "http://x/?device_id=D9999");
        waitFor(() -> "伞桩不存在".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With R0, no success screen is started. The timeout dialog is still absent after 28
        // seconds and is shown after 30.
        BorrowResultActivity result = launch(BorrowResultActivity.class, new Intent().putExtra("device_id", "R0"));
        result.findViewById(R.id.error_report).performClick();
        assertEquals(ErrorReportActivity.class.getName(), next(result).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(28000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本次借伞超时，请重新扫码取伞", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
    }

    @Test
    public void typedDockId() throws Exception {
        loginAs("13800000001");
        CustomScanActivity scan = launch(CustomScanActivity.class, new Intent("com.google.zxing.client.android.SCAN"));
        View torch = scan.findViewById(R.id.btn_switch);
        // The torch button toggles its selected state; the idle between the two clicks lets the
        // debounced listener accept the second one.
        torch.performClick();
        assertTrue(torch.isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        torch.performClick();
        assertFalse(torch.isSelected());
        scan.findViewById(R.id.btn_type_in_text).performClick();
        ManualInputActivity input = launch(ManualInputActivity.class, next(scan));

        input.findViewById(R.id.btn_switch).performClick();
        // Sleeps in real time, not looper time, so that work posted from another thread after the
        // toggle is run by the following idle.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.btn_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) input.findViewById(R.id.deviceId)).setText("D1001");
        input.findViewById(R.id.go).performClick();
        assertEquals(BorrowResultActivity.class.getName(), next(input).getComponent().getClassName());
        assertNotNull(started.getStringExtra("device_id"));
        // Submitting the typed id closes both the input screen and the scanner that opened it.
        assertTrue(input.isFinishing() && scan.isFinishing());
        assertEquals("人民广场站", server.getOpenOrder("13800000001").get("borrow_address"));

        // Opened without an intent, the input screen still offers the menu item that returns to
        // scanning, and choosing it finishes the screen.
        ManualInputActivity again = launch(ManualInputActivity.class);
        assertEquals("扫码用伞", shadowOf(again).getOptionsMenu().findItem(R.id.more).getTitle());
        assertTrue(shadowOf(again).clickMenuItem(R.id.more));
        assertTrue(again.isFinishing());
    }
}
