/*
 * Tests the settings list and logout, the feedback screen, and the rules for the push alias. alias
 * reads the alias saved through MyObjectSaveUtil, and clickRow clicks a list row by building its
 * view from the adapter. The logout test checks that the login, the saved object and the alias are
 * all cleared and that MainActivity's drawer header returns to its logged-out view.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.Utils.MyJpushUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.FeedbackActivity;
import com.ralsaza.umbrella.Views.SettingAboutMeActivity;
import com.ralsaza.umbrella.Views.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.ralsaza.umbrella.LoginTest.click;
import static com.ralsaza.umbrella.LoginTest.latest;
import static com.ralsaza.umbrella.LoginTest.text;
import static com.ralsaza.umbrella.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J19 settings and logout, J20 feedback, J23 push alias rules and removal. */
public class SettingsTest extends AppTest {

    private static String alias() {
        // Reads the value saved under jpush_alias; after logout the test expects the empty string
        // here.
        return MyObjectSaveUtil.getByKeyAndValue(RuntimeEnvironment.getApplication(), "jpush_alias");
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick needs a row view, so the adapter builds a new one with no view to
        // reuse; the idle then runs the work the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRowsAndLogout() throws Exception {
        LoginData user = loginAs("13800000001");
        MainActivity main = launch(MainActivity.class);
        // MainActivity sets the alias to the user id asynchronously, so the test waits for the
        // saved value.
        waitFor(() -> user.getId().equals(alias()));
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("1.2.0.1", text(settings, R.id.app_version));
        ListView list = (ListView) settings.findViewById(R.id.listview);
        assertEquals(4, list.getAdapter().getCount());

        clickRow(list, 0);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // With no app store installed the second row only shows a toast; after a ResolveInfo for
        // the market intent is added, the same click starts that intent.
        clickRow(list, 1);
        assertEquals("您的手机没有安装应用市场", latestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralsaza.umbrella"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = store.activityInfo.name = "market.app";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, store);
        clickRow(list, 1);
        assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());
        clickRow(list, 2);
        SettingAboutMeActivity about = launch(SettingAboutMeActivity.class, shadowOf(settings).getNextStartedActivity());
        // The about list holds one row beyond its two items.
        assertEquals(2, ((ListView) about.findViewById(R.id.listview)).getAdapter().getCount() - 1);

        click(settings.findViewById(R.id.logout));
        // The negative button keeps the login; only the positive button logs out.
        click(latest(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNotNull(MyUtils.loginData);
        click(settings.findViewById(R.id.logout));
        click(latest(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("已退出登录", latestToast());
        assertTrue(settings.isFinishing());
        assertNull(MyUtils.loginData);
        assertNull(MyObjectSaveUtil.readObject());
        assertEquals("", alias());
        // header is private, so it is read by reflection to check that the logged-out view is
        // visible again.
        Field f = MainActivity.class.getDeclaredField("header");
        f.setAccessible(true);
        assertEquals(View.VISIBLE, ((AccountHeader) f.get(main)).getView().findViewById(R.id.before_login).getVisibility());
    }

    @Test
    public void aliasIsKeptOnceSetAndRetriedAfterTimeout() throws Exception {
        launch(SettingAboutMeActivity.class);
        // A 6002 result leaves the alias unsaved and retries 60 seconds later: at 59 seconds it is
        // still empty, one second more saves 1001.
        MyJpushUtils.mAliasCallback.gotResult(6002, "1001", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("", alias());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", alias());
        // Once an alias is saved, a later setAlias with another id leaves 1001 in place.
        MyJpushUtils.setAlias(RuntimeEnvironment.getApplication(), "1002");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", alias());
    }

    @Test
    public void feedbackCountsAndSends() throws Exception {
        loginAs("13800000001");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        click(feedback.findViewById(R.id.submit));
        assertEquals("内容不能为空", latestToast());
        type(feedback, R.id.editText, "雨伞很好用");
        // Five characters typed out of a 200 limit leaves 195.
        assertEquals("195", text(feedback, R.id.limit_words));
        click(feedback.findViewById(R.id.submit));
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", latestToast());
        assertEquals("雨伞很好用", server.getFeedbacks().get(0));
    }

    @Test
    public void feedbackErrorsKeepTheScreen() throws Exception {
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        type(feedback, R.id.editText, "无法借伞");
        click(feedback.findViewById(R.id.submit));
        // Without a login the request is refused with a toast; once the server is stopped the next
        // submit fails with the network toast, and neither closes the screen nor stores feedback.
        waitFor(() -> "请先登录".equals(latestToast()));
        server.stop();
        click(feedback.findViewById(R.id.submit));
        waitFor(() -> "网络连接失败，请检查网络".equals(latestToast()));
        assertFalse(feedback.isFinishing());
        assertTrue(server.getFeedbacks().isEmpty());
    }
}
