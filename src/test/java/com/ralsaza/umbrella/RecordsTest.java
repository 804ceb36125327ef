/*
 * Tests the paged usage-record, message and campaign lists by driving their activities against the
 * test server from AppTest. useBusySeed rewrites the seed JSON so the first account has more
 * orders and messages than one page holds. scrollToFooter keeps scrolling to the last adapter
 * position until the adapter holds the expected rows plus one footer. row and text then lay the
 * list out at a fixed size to read bound rows back. The tests that count events register this
 * instance on EventBus, and the @After hook unregisters it.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsaza.umbrella.Events.DelayReturnEvent;
import com.ralsaza.umbrella.Events.UpdateProfileEvent;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.MyMessageActivity;
import com.ralsaza.umbrella.Views.MyWebActivity;
import com.ralsaza.umbrella.Views.PartyTimeActivity;
import com.ralsaza.umbrella.Views.UsageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J14 usage records, J15 messages, J16 campaigns list: paged lists against the backend stand-in. */
public class RecordsTest extends AppTest {
    /**
     * Holds DelayReturnEvent and UpdateProfileEvent posts in arrival order, and fills only while
     * this instance is registered on EventBus.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(DelayReturnEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(UpdateProfileEvent e) {
        events.add(e);
    }

    @After
    public void unregister() {
        // Runs after every test, so a registration from one test does not collect events in the
        // next.
        EventBus.getDefault().unregister(this);
    }

    /** Restarts the stand-in from a seed with no free minutes, 12 more orders and 12 more messages for 小雨. */
    private void useBusySeed() throws Exception {
        // useSeed takes a function from seed text to new seed text; here it parses the JSON, edits
        // it in place and serializes it back.
        useSeed(text -> {
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            // With no free minutes the new open order is billed at once, which the delay test
            // needs; the first test keeps the default and sees the order as not yet billed.
            seed.getAsJsonObject("settings").addProperty("free_minutes", 0);
            // Only the first account in the array gets the extra orders and messages.
            JsonObject user = seed.getAsJsonArray("accounts").get(0).getAsJsonObject();
            // Adds 12 orders with days_ago 20 to 31 and 12 messages with days_ago 30 to 41, so
            // every added entry has its own age.
            for (int i = 0; i < 12; i++) {
                user.getAsJsonArray("orders").add(JsonParser.parseString(
                        "{\"dock\":\"D1002\",\"return_dock\":\"D1003\",\"days_ago\":" + (20 + i) + ",\"minutes\":30}"));
                user.getAsJsonArray("messages").add(JsonParser.parseString("{\"title\":\"通知" + i + "\",\"body\":\"内容\",\"days_ago\":" + (30 + i) + "}"));
            }
            return seed.toString();
        });
    }

    private static void scrollTo(RecyclerView list, int position) {
        // Scrolling alone binds nothing; the exact 480x800 measure and the layout pass bind the
        // row at the target position right away, without waiting for a frame.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Scrolls to the end of the list until it ends with its footer (no more pages). */
    private RecyclerView scrollToFooter(android.app.Activity a, int rows) throws Exception {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Each retry scrolls to the current last row, which lets the list load its next page;
            // waitFor repeats until the count matches.
            scrollTo(list, list.getAdapter().getItemCount() - 1);
            // The footer adds one to the count; for example the busy usage list ends at 16 record
            // rows plus the footer, 17 in all.
            return list.getAdapter().getItemCount() == rows + 1;
        });
        return list;
    }

    private static View row(RecyclerView list, int position) {
        scrollTo(list, position);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, hence the
        // scroll and layout first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void usageRecordsUnbillingOrderCannotBeDelayed() throws Exception {
        loginAs("13800000001");
        // Opens an order at D1001 before the screen loads, so row 0 is the open order and the rows
        // after it are finished ones.
        MyHttpUtils.getMainWebService().borrowingDevice("D1001").execute();
        UsageActivity a = launch(UsageActivity.class);
        RecyclerView list = scrollToFooter(a, 4);
        View open = row(list, 0);
        assertEquals("使用中", text(open, R.id.currentType));
        assertEquals("待计费", text(open, R.id.tv4));
        assertEquals("借伞点：人民广场站", text(open, R.id.tv1));
        // The delay on an order that is not yet billed is refused with a toast.
        open.findViewById(R.id.return_delay).performClick();
        assertEquals("请在订单生成10分钟后点击", latestToast());
        View done = row(list, 1);
        assertEquals("已完成", text(done, R.id.currentType));
        assertEquals("还伞点：南京东路站", text(done, R.id.tv2));
        // Finished orders hide the delay button entirely.
        assertEquals(View.GONE, done.findViewById(R.id.return_delay).getVisibility());
        // The more menu item starts a page whose url extra is CALCULATE_URL.
        shadowOf(a).clickMenuItem(R.id.more);
        assertEquals(MyConstantUtils.CALCULATE_URL, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void usageRecordsPageAndBillingOrderDelays() throws Exception {
        useBusySeed();
        loginAs("13800000001");
        MyHttpUtils.getMainWebService().borrowingDevice("D1001").execute();
        EventBus.getDefault().register(this);
        UsageActivity a = launch(UsageActivity.class);
        // 16 rows: the 4 seen in the plain seed plus the 12 added orders.
        RecyclerView list = scrollToFooter(a, 16);
        Button delay = (Button) row(list, 0).findViewById(R.id.return_delay);
        // row(list, 0) lays the list out again, so the earlier button reference and this label
        // come from the same bound row.
        assertEquals("持续计费中", text(row(list, 0), R.id.tv4));
        delay.performClick();
        // The delay request answers asynchronously and DelayReturnEvent is posted when it returns,
        // so the dialog and the button state are checked only after it.
        waitFor(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof DelayReturnEvent);
        assertEquals("恭喜您获得24小时免费使用时间",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("已延时", delay.getText().toString());
        assertFalse(delay.isEnabled());
        assertEquals(false, server.getOpenOrder("13800000001").get("postpone"));
        // Rows 1 to 15 are all finished orders, and none of them may show a delay button.
        for (int p = 1; p < 16; p++) {
            assertEquals(View.GONE, row(list, p).findViewById(R.id.return_delay).getVisibility());
        }
    }

    @Test
    public void messagesPageAndClearUnreadOnce() throws Exception {
        useBusySeed();
        // The seeded messages leave the account with unread messages at login.
        assertTrue(loginAs("13800000001").isHave_unread_messages());
        EventBus.getDefault().register(this);
        MyMessageActivity a = launch(MyMessageActivity.class);
        // 15 rows: 3 from the plain seed plus the 12 added messages.
        RecyclerView list = scrollToFooter(a, 15);
        View first = row(list, 0);
        assertEquals("还伞成功", text(first, R.id.title));
        assertEquals("您在南京东路站归还了雨伞，本次消费2元。", text(first, R.id.content));
        waitFor(() -> !MyUtils.loginData.isHave_unread_messages());
        // Exactly one UpdateProfileEvent, although several pages loaded, shows the unread flag is
        // cleared only once.
        assertEquals(1, events.size());
    }

    @Test
    public void campaignsListOpensSharablePage() throws Exception {
        loginAs("13800000001");
        PartyTimeActivity a = launch(PartyTimeActivity.class);
        // The seed holds 3 campaigns, so the footer makes 4 adapter items.
        RecyclerView list = scrollToFooter(a, 3);
        ImageView banner = (ImageView) row(list, 0).findViewById(R.id.imageView);
        // Picasso hands its results on in batches after 200 ms of the (paused) clock.
        waitFor(() -> {
            // Each retry advances the paused main looper 200 ms; the banner counts as loaded once
            // it holds a BitmapDrawable 640 pixels wide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 640;
        });
        // Clicking the second row opens campaign C2 in MyWebActivity, with its title and share
        // text passed as extras.
        row(list, 1).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MyConstantUtils.BASE_URL + "compaigns/C2", web.getStringExtra("url"));
        assertEquals("邀请好友，各得一天使用券", web.getStringExtra("title"));
        assertEquals("邀请好友一起用伞，各得一天使用券", web.getStringExtra("share_description"));
        MyWebActivity page = launch(MyWebActivity.class, web);
        // A page started with share extras shows one options menu item.
        assertEquals(1, shadowOf(page).getOptionsMenu().size());
    }
}
