/*
 * Tests the wallet, the deposit payment and the Zhima credit screens, with accounts 1, 2 and 3
 * seeded with a paid pledge, a credit score and neither. confirm presses the positive button of
 * the latest dialog, click idles before clicking, and next reads which activity was started. Each
 * flow goes through toasts and server records rather than internal state.
 */
package com.ralsaza.umbrella;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9 wallet, J11 deposit and Zhima credit. */
public class WalletTest extends AppTest {

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife drops a click until the main looper has run the re-enable posted by the previous one. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    static String next(Activity a) {
        // Takes the next started intent, so each call sees a new one, and fails when nothing was
        // started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsPledgeWithdrawsAndOpensCouponsAndDetails() throws Exception {
        loginAs("13800000001");
        WalletActivity w = launch(WalletActivity.class);
        // Account 1 has a 99.0 pledge and a 12.5 balance.
        assertEquals("99.0", text(w, R.id.deposit));
        assertEquals("12.5", text(w, R.id.balance));
        click(w.findViewById(R.id.recharge));
        assertEquals(WalletRechargeBalanceActivity.class.getName(), next(w));
        click(w.findViewById(R.id.withdraw));
        confirm();
        // The withdrawal drops the pledge to 0, and the deposit field then shows the
        // recharge-pledge text instead of an amount.
        waitFor(() -> "提现成功".equals(latestToast()) && MyUtils.loginData.getBalance_pledge() == 0
                && "充押金".equals(text(w, R.id.deposit)));
        assertFalse(w.findViewById(R.id.withdraw).isEnabled());
        // With no pledge left, recharge asks for confirmation and then opens DepositActivity.
        click(w.findViewById(R.id.recharge));
        confirm();
        assertEquals(DepositActivity.class.getName(), next(w));
        click(w.findViewById(R.id.item1));
        assertEquals(CouponActivity.class.getName(), next(w));
        click(w.findViewById(R.id.transaction_detail));
        assertEquals(WalletConsumerDetailsActivity.class.getName(), next(w));
    }

    @Test
    public void walletUnbindsZhimaCredit() throws Exception {
        loginAs("13800000002");
        WalletActivity w = launch(WalletActivity.class);
        // Account 2 uses a credit score in place of a pledge, so withdrawing finds nothing to pay
        // back.
        waitFor(() -> "芝麻信用720，免押金".equals(text(w, R.id.deposit)));
        click(w.findViewById(R.id.withdraw));
        confirm();
        waitFor(() -> "您没有可提现的押金".equals(latestToast()));
        // Clicking the deposit field and confirming unbinds the credit, after which the field
        // shows the recharge-pledge text.
        click(w.findViewById(R.id.deposit));
        confirm();
        waitFor(() -> "解绑成功".equals(latestToast()));
        assertEquals("充押金", text(w, R.id.deposit));
    }

    @Test
    public void depositPaysPledgeThroughPayPledge() throws Exception {
        loginAs("13800000003");
        DepositActivity d = launch(DepositActivity.class);
        click(d.findViewById(R.id.recharge));
        WalletRechargeDepositActivity r = launch(WalletRechargeDepositActivity.class, shadowOf(d).getNextStartedActivity());
        // The pledge amount shown to pay is 99.0.
        assertEquals("99.0", text(r, R.id.rechargeValue));
        click(r.findViewById(R.id.withdraw));
        // The payment fails in the test, but the server still records a pledge trade by alipay and
        // the screen stays open.
        waitFor(() -> "支付遇到问题".equals(latestToast()));
        assertEquals("pledge", server.getTrades().get(0).get("kind"));
        assertEquals("alipay", server.getTrades().get(0).get("method"));
        assertFalse(r.isFinishing());
    }

    @Test
    public void zhimaCertificationOpensAuthPageAndClosesTwoScreens() throws Exception {
        loginAs("13800000003");
        DepositActivity d = launch(DepositActivity.class);
        click(d.findViewById(R.id.deposit_free));
        SesameCreditCertificationActivity s = launch(SesameCreditCertificationActivity.class, shadowOf(d).getNextStartedActivity());
        ((TextView) s.findViewById(R.id.name)).setText("张三");
        ((TextView) s.findViewById(R.id.identification)).setText("11010119900101123X");
        click(s.findViewById(R.id.submit));
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("芝麻授权", web.getStringExtra("title"));
        // A valid submit opens the authorization page and finishes both this screen and the
        // DepositActivity behind it.
        assertTrue(s.isFinishing() && d.isFinishing());
    }

    @Test
    public void zhimaCertificationChecksNameAndId() {
        SesameCreditCertificationActivity s = launch(SesameCreditCertificationActivity.class);
        TextView name = (TextView) s.findViewById(R.id.name);
        TextView id = (TextView) s.findViewById(R.id.identification);
        // Checks run in order, name first: an empty name, then an empty id, then a 16-character
        // id, which is neither 15 nor 18 long, are each refused without starting anything.
        String[][] cases = {{"", "", "请填写姓名"}, {"张三", "", "请填写身份证号"}, {"张三", "1101011990010112", "请输入正确的身份证格式"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            id.setText(c[1]);
            click(s.findViewById(R.id.submit));
            assertEquals(c[2], latestToast());
            assertNull(shadowOf(s).getNextStartedActivity());
        }
        // A 15-digit id is accepted like the 18-character one in the previous test.
        id.setText("110101900101123");
        click(s.findViewById(R.id.submit));
        assertEquals(MyWebActivity.class.getName(), next(s));
    }
}
