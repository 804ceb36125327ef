/*
 * Checks the coupon list and the two-tab transaction history against a local BackendServer, logged
 * in either as a user with data or as a fresh account. Lists load further pages as rows bind, so
 * waitRows lays a RecyclerView out 30000 px tall to bind every row. It then polls until the
 * expected count, footer row included, is reached.
 */
package com.ralsaza.umbrella;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Views.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.ralsaza.umbrella.WalletTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J12 coupons, J13 transaction details. */
public class CouponTest extends AppTest {

    /** Lays the list out tall enough that every row binds (the adapter asks for the next page when the last row binds). */
    private void waitRows(RecyclerView rv, int count) throws InterruptedException {
        // Measuring and laying out again on every poll binds rows from newly arrived pages, which
        // in turn requests the next page.
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 30000);
            return rv.getAdapter().getItemCount() >= count;
        });
        // The exact check after the wait catches a list that loaded more rows than expected.
        assertEquals(count, rv.getAdapter().getItemCount());
    }

    private static boolean isFooter(RecyclerView rv, int position) {
        // The footer row is recognised by its text, "no more", found two ViewGroups down from the
        // row's root view.
        return "没有更多了".equals(((TextView) ((ViewGroup) ((ViewGroup)
                rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /** The screen's button; rows hold views with the same id (R.id.timeout) ahead of it in the tree. */
    private static View timeoutButton(Activity c) {
        // Relies on the button being the last child of the refresh layout's parent, so reordering
        // that layout breaks this lookup.
        ViewGroup screen = (ViewGroup) c.findViewById(R.id.refreshLayout).getParent();
        return screen.getChildAt(screen.getChildCount() - 1);
    }

    @Test
    public void couponsPageWithFooterAndHelpMenu() throws Exception {
        loginAs("13800000001");
        CouponActivity c = launch(CouponActivity.class);
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The first page holds 10 coupons. waitRows then expects 13 rows, which is 12 coupons plus
        // the footer, so the footer is at position 12.
        assertEquals(10, rv.getAdapter().getItemCount());
        waitRows(rv, 13);
        assertTrue(isFooter(rv, 12));
        assertEquals(View.VISIBLE, timeoutButton(c).getVisibility());
        // A filled list never adds the empty message, so the id is absent rather than hidden.
        assertNull(c.findViewById(R.id.empty_text));
        assertNotNull(((Toolbar) c.findViewById(R.id.toolbar)).getMenu().findItem(R.id.more));
        assertTrue(shadowOf(c).clickMenuItem(R.id.more));
        Intent web = shadowOf(c).getNextStartedActivity();
        // The help menu opens a web screen with the coupon help URL and the title "usage notes".
        assertEquals(MyConstantUtils.COUPON_URL, web.getStringExtra("url"));
        assertEquals("使用说明", web.getStringExtra("title"));
    }

    @Test
    public void expiredCouponsAreFadedWithoutButtonAndMenu() throws Exception {
        loginAs("13800000001");
        CouponActivity normal = launch(CouponActivity.class);
        // The timeout button opens the expired-coupon view as a new CouponActivity, and its intent
        // is replayed here to launch it.
        click(timeoutButton(normal));
        CouponActivity c = launch(CouponActivity.class, shadowOf(normal).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.recyclerView);
        // Three expired coupons plus the footer.
        waitRows(rv, 4);
        assertTrue(isFooter(rv, 3));
        // In expired rows the row's own R.id.timeout mark is visible, while the screen's button is
        // INVISIBLE, which keeps its space in the layout.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.timeout).getVisibility());
        assertEquals(View.INVISIBLE, timeoutButton(c).getVisibility());
        assertEquals(0, ((Toolbar) c.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void newAccountSeesEmptyCoupons() throws Exception {
        loginAs("13800000009");
        CouponActivity c = launch(CouponActivity.class);
        // For an account without coupons, the empty text is added only after the reply arrives, so
        // the test waits for the view to exist.
        waitFor(() -> c.findViewById(R.id.empty_text) != null);
        assertEquals("您还没有优惠券呢", ((TextView) c.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.empty_text).getVisibility());
        assertEquals(0, ((RecyclerView) c.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private List<Fragment> tabs(Activity a) throws InterruptedException {
        WalletConsumerDetailsActivity d = (WalletConsumerDetailsActivity) a;
        // The tab fragments may not exist right after launch. Once both exist, index 0 is the
        // spending tab and index 1 is the top-up tab.
        waitFor(() -> d.getSupportFragmentManager().getFragments().size() == 2);
        return d.getSupportFragmentManager().getFragments();
    }

    @Test
    public void detailsTabsPageFlows() throws Exception {
        loginAs("13800000001");
        List<Fragment> tabs = tabs(launch(WalletConsumerDetailsActivity.class));
        RecyclerView out = (RecyclerView) tabs.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView in = (RecyclerView) tabs.get(1).getView().findViewById(R.id.recyclerView);
        // Spending has three records and top-ups two, and each list ends with the footer.
        waitRows(out, 4);
        assertTrue(isFooter(out, 3));
        waitRows(in, 3);
        assertTrue(isFooter(in, 2));
        assertEquals(View.INVISIBLE, tabs.get(0).getView().findViewById(R.id.blankView).getVisibility());
        assertEquals(View.INVISIBLE, tabs.get(1).getView().findViewById(R.id.blankView).getVisibility());
    }

    @Test
    public void emptyDetailsShowTipsAndRecharge() throws Exception {
        loginAs("13800000009");
        WalletConsumerDetailsActivity d = launch(WalletConsumerDetailsActivity.class);
        List<Fragment> tabs = tabs(d);
        View out = tabs.get(0).getView(), in = tabs.get(1).getView();
        waitFor(() -> out.findViewById(R.id.blankView).getVisibility() == View.VISIBLE
                && in.findViewById(R.id.blankView).getVisibility() == View.VISIBLE);
        assertEquals("您还没有进行过消费呢", ((TextView) out.findViewById(R.id.blankTips)).getText().toString());
        assertEquals("您还没有充值过呢", ((TextView) in.findViewById(R.id.blankTips)).getText().toString());
        // Only the top-up tab's empty state offers the recharge button.
        assertEquals(View.INVISIBLE, out.findViewById(R.id.recharge).getVisibility());
        in.findViewById(R.id.recharge).performClick();
        assertEquals(WalletRechargeBalanceActivity.class.getName(), WalletTest.next(d));

        // Recreating the activity, as on rotation, must bring back the tab fragments with their
        // empty-state text.
        ActivityController<WalletConsumerDetailsActivity> rotated = Robolectric.buildActivity(WalletConsumerDetailsActivity.class).setup().recreate();
        View recreatedIn = tabs(rotated.get()).get(1).getView();
        assertEquals("您还没有充值过呢", ((TextView) recreatedIn.findViewById(R.id.blankTips)).getText().toString());
        // This controller is not registered through launch(), so the test tears it down itself.
        rotated.pause().stop().destroy();
    }
}
