/*
 * Recharges the wallet balance through WalletRechargeBalanceActivity and reads back the trades the
 * server recorded in order. It covers each preset amount and the custom amount dialog, with its
 * minimum of 1 and the kept value on empty input. It also covers an unpaid Alipay result, a paid
 * one switched on through PayTask.setPaidForTest, a WeChat request, and the deposit screen
 * refusing a user who has already paid. click and confirm come from WalletTest.
 */
package com.ralsaza.umbrella;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralsaza.umbrella.Events.PayEvent;
import com.ralsaza.umbrella.Views.WalletRechargeBalanceActivity;
import com.ralsaza.umbrella.Views.WalletRechargeDepositActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.ralsaza.umbrella.WalletTest.click;
import static com.ralsaza.umbrella.WalletTest.confirm;
import static org.junit.Assert.*;

/** J10 balance recharge through PayUtils and the payment stand-ins. */
public class PaymentTest extends AppTest {
    /**
     * Last PayEvent received; set only while the test is registered on EventBus.
     */
    private PayEvent payEvent;

    @Subscribe
    public void onPay(PayEvent e) {
        payEvent = e;
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null if none.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = input(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private void enterAmount(String amount) {
        // The custom amount dialog is a support AlertDialog. Its input is found by walking the
        // window's decor view, then confirmed with WalletTest.confirm.
        input(((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView()).setText(amount);
        confirm();
    }

    private Map<String, Object> trade(int i) throws InterruptedException {
        // Trades are recorded in order, so index i is the 0-based count of earlier recharges in
        // this test.
        waitFor(() -> server.getTrades().size() > i);
        return server.getTrades().get(i);
    }

    private void waitUnpaid() throws InterruptedException {
        waitFor(() -> "支付遇到问题".equals(latestToast()));
        // The toast list is cleared so the next wait needs a new unpaid toast, not this one.
        ShadowToast.reset();
    }

    @Test
    public void rechargeBalanceWithEachAmountUnpaid() throws Exception {
        loginAs("13800000001");
        WalletRechargeBalanceActivity a = launch(WalletRechargeBalanceActivity.class);
        // The current balance for this user, read from the server at launch.
        assertEquals("12.5", ((TextView) a.findViewById(R.id.rechargeValue)).getText().toString());
        int[] ids = {R.id.recharge20, R.id.recharge10, R.id.recharge5};
        double[] amounts = {20, 10, 5};
        for (int i = 0; i < ids.length; i++) {
            click(a.findViewById(ids[i]));
            click(a.findViewById(R.id.withdraw));
            // The boxed double is compared with equals, so the recorded amount must be a Double:
            // 20.0 passes, an Integer 20 would not.
            assertEquals(amounts[i], trade(i).get("amount"));
            assertEquals("alipay", trade(i).get("method"));
            waitUnpaid();
        }
        TextView custom = (TextView) a.findViewById(R.id.recharge0);
        click(custom);
        // With no earlier custom amount, an empty entry gives the minimum toast and the label
        // keeps its default text.
        enterAmount("");
        assertEquals("最低充值1元", latestToast());
        assertEquals("其他金额", custom.getText().toString());
        click(a.findViewById(R.id.withdraw));
        // Zero is also below the minimum of 1.
        enterAmount("0");
        assertEquals("最低充值1元", latestToast());
        click(a.findViewById(R.id.withdraw));
        // 50 is accepted and written into the label, and the next withdraw records trade 3 at
        // 50.0.
        enterAmount("50");
        assertEquals("充50元", custom.getText().toString());
        click(a.findViewById(R.id.withdraw));
        assertEquals(50.0, trade(3).get("amount"));
        waitUnpaid();
        // Four trades only: the refused entries added none.
        assertEquals(4, server.getTrades().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void customAmountIsKeptOnEmptyInput() throws Exception {
        loginAs("13800000001");
        WalletRechargeBalanceActivity a = launch(WalletRechargeBalanceActivity.class);
        click(a.findViewById(R.id.recharge0));
        enterAmount("30");
        click(a.findViewById(R.id.recharge5));
        click(a.findViewById(R.id.recharge0));
        // After a custom 30 and a switch to 5, an empty entry shows no toast and keeps 30. The
        // withdraw then charges 30, not 5.
        enterAmount("");
        assertNull(latestToast());
        assertEquals("充30元", ((TextView) a.findViewById(R.id.recharge0)).getText().toString());
        click(a.findViewById(R.id.withdraw));
        assertEquals(30.0, trade(0).get("amount"));
        click(a.findViewById(R.id.recharge0));
        // An 11-digit entry is shown as nine nines in the label.
        enterAmount("99999999999");
        assertEquals("充999999999元", ((TextView) a.findViewById(R.id.recharge0)).getText().toString());
    }

    @Test
    public void paidRechargePostsPayEventAndCloses() throws Exception {
        loginAs("13800000001");
        WalletRechargeBalanceActivity a = launch(WalletRechargeBalanceActivity.class);
        // Registered after launch. The paid flag is reset and the test unregistered in finally, so
        // later tests stay unpaid and unsubscribed.
        EventBus.getDefault().register(this);
        PayTask.setPaidForTest(true);
        try {
            click(a.findViewById(R.id.withdraw));
            waitFor(a::isFinishing);
        } finally {
            PayTask.setPaidForTest(false);
            EventBus.getDefault().unregister(this);
        }
        assertEquals("支付成功", latestToast());
        // The PayEvent carries the payment result map, whose resultStatus is 9000 for this paid
        // run.
        assertEquals("9000", payEvent.getPayResult().get("resultStatus"));
    }

    @Test
    public void wechatRechargeSendsRequestWithoutPaying() throws Exception {
        loginAs("13800000001");
        WalletRechargeBalanceActivity a = launch(WalletRechargeBalanceActivity.class);
        click(a.findViewById(R.id.radioButtonWeChat));
        click(a.findViewById(R.id.withdraw));
        assertEquals("wechat", trade(0).get("method"));
        // A WeChat recharge records an unpaid trade, shows no success toast and keeps the screen
        // open.
        assertEquals(false, trade(0).get("paid"));
        assertNotEquals("支付成功", latestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pledgeAlreadyPaidIsRefused() throws Exception {
        loginAs("13800000001");
        WalletRechargeDepositActivity a = launch(WalletRechargeDepositActivity.class);
        click(a.findViewById(R.id.withdraw));
        waitFor(() -> "您已缴纳押金".equals(latestToast()));
        // The refusal comes before any trade is recorded.
        assertTrue(server.getTrades().isEmpty());
    }
}
