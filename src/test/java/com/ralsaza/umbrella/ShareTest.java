/*
 * Tests invite sharing to five targets, two static help screens and the two instruction fragments.
 * The share test first clicks every target with no client installed, then installs the client
 * packages through the shadow package manager and checks that each click sends an ACTION_SEND
 * intent to the right package with the invite link. The instruction test hosts each fragment in
 * its own FragmentActivity and reads every row text and image slot.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.umbrella.Fragments.InstructionAbnormalFragment;
import com.ralsaza.umbrella.Fragments.InstructionFragment;
import com.ralsaza.umbrella.Views.ShareActivity;
import com.ralsaza.umbrella.Views.UsageDescActivity;
import com.ralsaza.umbrella.Views.WalletCouponDescActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J17 invite sharing, J24 static screens, J25 instruction lists. */
public class ShareTest extends AppTest {

    @Test
    public void shareInviteToFiveTargets() throws Exception {
        // ShareSDK is set up before the share screen opens.
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        String code = loginAs("13800000001").getInvitation_code();
        ShareActivity a = launch(ShareActivity.class);
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
        // Indexes line up with items: targets 0 and 1 share one client and one toast, 2 and 3
        // another, and target 4 only reports a failed share.
        String[] missing = {"请先安装微信客户端", "请先安装微信客户端", "请先安装QQ客户端", "请先安装QQ客户端", "分享失败"};
        String[] clients = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        for (int i = 0; i < 5; i++) {
            a.findViewById(items[i]).findViewById(R.id.image).performClick();
            assertEquals(missing[i], latestToast());
        }
        // Installs the three client packages the five targets map to.
        for (String client : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = client;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        for (int i = 0; i < 5; i++) {
            a.findViewById(items[i]).findViewById(R.id.image).performClick();
            assertEquals("分享成功", latestToast());
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(clients[i], sent.getPackage());
            // The shared text carries the invite path built from the logged-in user's invitation
            // code.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("users/invite/" + code));
        }
    }

    @Test
    public void staticScreensOpen() {
        assertEquals("计费说明", launch(UsageDescActivity.class).getSupportActionBar().getTitle());
        assertEquals("使用说明", launch(WalletCouponDescActivity.class).getSupportActionBar().getTitle());
    }

    @Test
    public void instructionFragmentsListBorrowAndReturn() throws Exception {
        List<String> expected = Arrays.asList("● 借伞说明 ●", "打开应用，点击“扫码借伞”，扫描伞桩上的二维码",
                "伞桩开门后取出雨伞，订单开始，10分钟内归还免费", "● 还伞说明 ●", "找到任意伞桩，将雨伞插入空闲的伞位",
                "伞桩确认后订单结束，费用从余额中扣除", "注：还伞时门若为关闭状态，需要打开应用扫码先开门，再还伞。", " ");
        // Both fragments must show the same eight rows, and each gets a new host activity.
        for (Fragment f : new Fragment[]{InstructionFragment.getInstance(), InstructionAbnormalFragment.getInstance()}) {
            FragmentActivity host = launch(FragmentActivity.class);
            // commitNow attaches the fragment at once, so getView is not null on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter() != null);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                rows.add(((TextView) row.findViewById(R.id.textView1)).getText().toString());
                // Headings, which start with ●, and rows from index 6 on (the note and the
                // single-space row) have no image view; every other row has one.
                assertEquals(expected.get(i).startsWith("●") || i >= 6, row.findViewById(R.id.imageView1) == null);
            }
            assertEquals(expected, rows);
        }
    }
}
