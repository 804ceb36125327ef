/*
 * Walks login from MainActivity. With no user, the borrow button raises LoginDialog, and its login
 * button opens RegisterActivity. That screen rejects a short phone number, runs a code countdown
 * from about 60 s, and needs the agreement box before it registers. On success it saves LoginData,
 * fills the drawer header and stores a push alias equal to the user id. The static helpers text,
 * click, latest and type are shared with ProfileTest.
 */
package com.ralsaza.umbrella;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mikepenz.materialdrawer.AccountHeader;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.Utils.LoginDialog;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.MyWebActivity;
import com.ralsaza.umbrella.Views.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J3 login through the prompt and RegisterActivity; J23 push alias on login. */
public class LoginTest extends AppTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks as a user would: ButterKnife ignores a click until the one before it has been idled. */
    static void click(android.app.Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(android.view.View v) {
        // The idle before the click runs what the previous click left pending. The idle after it
        // runs what this click posted, so checks see the result.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown dialog of a type: MainActivity's ad dialog may pop up at any idle. */
    static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest, so a later dialog of another type, such as the ad
        // dialog, does not hide the one asked for. Returns null when no shown dialog has the type.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        }
        return null;
    }

    static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void loginFromPromptShowsUserInDrawer() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_borrow);
        Dialog prompt = latest(LoginDialog.class);
        assertTrue(prompt.isShowing());
        click(prompt.findViewById(R.id.login_button));
        assertFalse(prompt.isShowing());
        // The intent the prompt started from main is handed to launch, so RegisterActivity gets
        // exactly those extras.
        RegisterActivity reg = launch(RegisterActivity.class, shadowOf(main).getNextStartedActivity());

        // A 7-digit number makes the code button show an error alert instead of sending a code;
        // the 11-digit number below is accepted.
        type(reg, R.id.phone_value, "1390000");
        click(reg, R.id.code_text);
        AlertDialog alert = latest(AlertDialog.class);
        assertEquals("您输入的手机号码不正确", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String phone = "13900000009";
        type(reg, R.id.phone_value, phone);
        click(reg, R.id.code_text);
        // One second into the countdown, the button text is 5, one digit and s (for example 59s),
        // and the button stays unclickable until the countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(text(reg, R.id.code_text).trim().matches("5\\ds"));
        assertFalse(reg.findViewById(R.id.code_text).isClickable());
        waitFor(() -> "验证码已发送，请注意查收".equals(latestToast()));

        // server.getLastCode gives the code most recently sent to this phone.
        type(reg, R.id.code_value, server.getLastCode(phone));
        // The first register without the agreement box gives the fill-in toast. Ticking the box
        // and registering again logs in and finishes the screen.
        click(reg, R.id.register_button);
        assertEquals("请补全信息", latestToast());
        click(reg, R.id.checkbox_agree);
        click(reg, R.id.register_button);
        waitFor(reg::isFinishing);
        assertEquals("登录成功", latestToast());

        LoginData saved = (LoginData) MyObjectSaveUtil.readObject();
        assertEquals(phone, saved.getPhone());
        // A new number gets a generated name with that prefix.
        assertTrue(saved.getName().startsWith("游客"));
        // header is private in MainActivity, so it is read by reflection.
        Field f = MainActivity.class.getDeclaredField("header");
        f.setAccessible(true);
        android.view.View header = ((AccountHeader) f.get(main)).getView();
        assertEquals("昵称：" + saved.getName(), ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("手机号：" + phone, ((TextView) header.findViewById(R.id.phone)).getText().toString());
        // Waited on rather than asserted, because the alias is stored some time after the login
        // toast.
        waitFor(() -> saved.getId().equals(MyObjectSaveUtil.getByKeyAndValue(main, "jpush_alias")));
    }

    @Test
    public void registerRulesAndErrors() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class);
        String phone = "13800000002";
        // Here the box is ticked first. A typed code while none has been requested still gets the
        // fill-in toast.
        click(reg, R.id.checkbox_agree);
        type(reg, R.id.phone_value, phone);
        type(reg, R.id.code_value, "123");
        click(reg, R.id.register_button);
        assertEquals("请补全信息", latestToast());

        click(reg, R.id.code_text);
        waitFor(() -> server.getLastCode(phone) != null);
        // A wrong code gives the error toast, stores no user and keeps the screen open.
        type(reg, R.id.code_value, "0000000");
        click(reg, R.id.register_button);
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertNull(MyUtils.loginData);
        assertFalse(reg.isFinishing());

        type(reg, R.id.code_value, server.getLastCode(phone));
        click(reg, R.id.register_button);
        waitFor(reg::isFinishing);
        // This number already has an account, so the saved name is a fixed one rather than the
        // generated guest name seen above.
        assertEquals("阿晴", ((LoginData) MyObjectSaveUtil.readObject()).getName());

        // After 60 s of virtual time the countdown ends and the button shows its retry text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(reg, R.id.code_text));

        // The terms link opens MyWebActivity with REGISTER_URL.
        click(reg, R.id.about_terms);
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MyConstantUtils.REGISTER_URL, web.getStringExtra("url"));
    }
}
