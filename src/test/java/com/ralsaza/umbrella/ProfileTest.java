/*
 * Covers MyWebActivity as opened through MyUtils.openWeb: the auth header only for the app's own
 * URL, the title, the progress bar and the share panel, and the zhima page that refreshes the
 * score after it closes. It also covers EditProfileActivity, where save is enabled only for a
 * changed, non-blank name. Finally it covers the version check, which offers an update only when
 * the server's version is newer. Helpers come from LoginTest.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.EditProfileActivity;
import com.ralsaza.umbrella.Views.MyWebActivity;
import com.ralsaza.umbrella.Views.SettingAboutMeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


import cn.sharesdk.framework.ShareSDK;

import static com.ralsaza.umbrella.LoginTest.click;
import static com.ralsaza.umbrella.LoginTest.latest;
import static com.ralsaza.umbrella.LoginTest.text;
import static com.ralsaza.umbrella.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18 web pages, J21 edit profile (name), J22 version check. */
public class ProfileTest extends AppTest {

    /**
     * openWeb's intent is taken from host's started activities, so host must be launched first;
     * that intent is then launched as MyWebActivity.
     */
    private MyWebActivity openWeb(String title, String share) {
        SettingAboutMeActivity host = launch(SettingAboutMeActivity.class);
        MyUtils.openWeb(MyConstantUtils.REGISTER_URL, title, "http://x/a", share, null, share);
        return launch(MyWebActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void webPageSendsTokenShowsTitleProgressAndShare() throws Exception {
        LoginData user = loginAs("13800000001");
        ShareSDK.initSDK(org.robolectric.RuntimeEnvironment.getApplication());
        MyWebActivity web = openWeb("用户注册协议", "快来用伞");
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(MyConstantUtils.REGISTER_URL, shadowOf(view).getLastLoadedUrl());
        // The Authorization header carries the user's JWT token as it is.
        assertEquals(user.getJwt_token(), shadowOf(view).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("用户注册协议", web.getSupportActionBar().getTitle());

        android.widget.ProgressBar progress = (android.widget.ProgressBar) web.findViewById(R.id.progress);
        // Progress below 100 shows the bar with that value; 100 makes it INVISIBLE.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // The share menu item opens a panel with five entries, and cancelling it shows the
        // share-cancelled toast once the looper has idled.
        assertTrue(shadowOf(web).clickMenuItem(R.id.more));
        android.app.AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, panel.getListView().getAdapter().getCount());
        panel.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消", latestToast());

        // a campaign whose link leads to another site gets no token
        MyUtils.openWeb("http://outside.example/c1", "活动", "http://outside.example/c1", "快来用伞", null, "快来用伞");
        MyWebActivity campaign = launch(MyWebActivity.class, shadowOf(web).getNextStartedActivity());
        assertNull(shadowOf((WebView) campaign.findViewById(R.id.webview)).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void webPageWithoutUserOrShareAndZhimaRefresh() throws Exception {
        // With null title and share text: no share menu item, no header because no user is logged
        // in, and the title falls back to web.
        MyWebActivity web = openWeb(null, null);
        assertNull(shadowOf(web).getOptionsMenu().findItem(R.id.more));
        assertNull(shadowOf((WebView) web.findViewById(R.id.webview)).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("web", web.getSupportActionBar().getTitle());

        loginAs("13800000002");
        // The score is zeroed, and the authorisation page pointing at the server root is opened
        // and destroyed; the score must then come back as 720 from the server.
        MyUtils.loginData.setZhima_score(0);
        ActivityController<MyWebActivity> zhima = Robolectric.buildActivity(MyWebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:" + server.getPort() + "/").putExtra("title", "芝麻授权")).setup();
        zhima.pause().stop().destroy();
        waitFor(() -> MyUtils.loginData.getZhima_score() == 720);
    }

    @Test
    public void editProfileChangesName() throws Exception {
        LoginData user = loginAs("13800000001");
        EditProfileActivity edit = launch(EditProfileActivity.class);
        Button save = (Button) edit.findViewById(R.id.edit_profile);
        assertEquals("小雨", text(edit, R.id.user_name_value));
        assertEquals(user.getInvitation_code(), text(edit, R.id.code_value));
        // Save stays disabled for the current name or for blank text, even text of spaces only;
        // any other name enables it.
        assertFalse(save.isEnabled());
        type(edit, R.id.user_name_value, "   ");
        assertFalse(save.isEnabled());
        type(edit, R.id.user_name_value, "雨伞侠");
        assertTrue(save.isEnabled());
        type(edit, R.id.user_name_value, "小雨");
        assertFalse(save.isEnabled());
        type(edit, R.id.user_name_value, "雨伞侠");
        click(save);
        waitFor(edit::isFinishing);
        assertEquals("更新成功", latestToast());
        // The saved object is rewritten some time after the toast, so it is waited on.
        waitFor(() -> "雨伞侠".equals(((LoginData) MyObjectSaveUtil.readObject()).getName()));
        assertEquals("雨伞侠", MyUtils.loginData.getName());
    }

    private void useSeedWithVersion(String version) throws Exception {
        // Rewrites the version the server reports before each launch.
        useSeed(seed -> seed.replace("\"version\": \"1.2.0\"", "\"version\": \"" + version + "\""));
    }

    @Test
    public void newerVersionIsOfferedOnStart() throws Exception {
        useSeedWithVersion("1.2.1");
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> latest(AlertDialog.class) != null);
        AlertDialog offer = latest(AlertDialog.class);
        assertEquals("最新版本为1.2.1，是否立即更新？", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Clears earlier starts so the next one read is the intent from the update button.
        shadowOf(main).clearNextStartedActivities();
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/downloads/umbrella-1.2.0.apk", update.getDataString());
    }

    @Test
    public void sameOrOlderVersionIsNotOffered() throws Exception {
        for (String v : new String[]{"1.2.0", "1.2.0.1"}) {
            useSeedWithVersion(v);
            SettingAboutMeActivity a = launch(SettingAboutMeActivity.class);
            MyUtils.checkVersion(a);
            // Confirms the server really reports v, so the absence of a dialog below follows from
            // the version alone.
            assertEquals(v, MyHttpUtils.getMainWebService().getLatestVersion("android", "1.2.0.1").execute().body().getBody().getVersion());
            // Twenty rounds of idling and 25 ms sleeps give the background check about 500 ms to
            // post a dialog before checking that none was shown.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertNull(latest(AlertDialog.class));
        }
    }
}
