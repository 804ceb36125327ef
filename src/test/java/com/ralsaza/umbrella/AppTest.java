package com.ralsaza.umbrella;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.ralsaza.umbrella.Utils.MyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in per test, the app pointed at it the way the
 * start example does, and the screens a test opens closed again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        useSeed(seed -> seed);
        MyUtils.loginData = null;
    }

    /** (Re)starts the stand-in from the shipped seed as edited, and points the app at it as the start example does. */
    protected void useSeed(UnaryOperator<String> edit) throws Exception {
        if (server != null) server.stop();
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        String shipped = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), edit.apply(shipped).getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, seed);
        MyConstantUtils.RELEASE_BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        MyConstantUtils.init();
    }

    @After
    public void closeScreens() throws Exception {
        // Runs what the last click queued (ButterKnife re-enables clicks there) before the test's looper is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : controllers) {
            for (String name : new String[]{"timer", "checkFresh"}) {
                try {
                    Field f = c.get().getClass().getDeclaredField(name);
                    f.setAccessible(true);
                    if (f.get(c.get()) != null) ((Timer) f.get(c.get())).cancel();
                } catch (NoSuchFieldException ignored) {
                }
            }
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        MyUtils.setContext(null);
        server.stop();
    }

    /** Starts a screen the way Android would, through its whole start-up lifecycle. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /**
     * Signs the phone in through the app's own API calls (code from the stand-in's SMS console) and
     * keeps the user as the app does after a login.
     */
    protected LoginData loginAs(String phone) throws Exception {
        MyHttpUtils.getMainWebService().getPhoneVerificationCode(phone, "sign_up").execute();
        LoginData user = MyHttpUtils.getMainWebService().login(phone, server.getLastCode(phone)).execute().body().getBody();
        MyUtils.loginData = user;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("login_data_save", 0).edit()
                .putString(MyObjectSaveUtil.getLoginKey(), MyObjectSaveUtil.bytesToHexString(bytes.toByteArray())).commit();
        return user;
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds; HTTP answers arrive from other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
