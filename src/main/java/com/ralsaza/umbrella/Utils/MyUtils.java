/*
 * Static app-wide state and helpers: the logged-in user, an optional Context, and an Activity
 * stack whose top entry is the fallback Context for toasts, web pages, string lookups and removing
 * the push alias. Network helpers queue requests through MyHttpUtils and report back through
 * EventBus (profile changes) or a dialog (new version). Toasts are moved onto the main thread, so
 * they may be requested from any thread.
 */
package com.ralsaza.umbrella.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.LatestVersionData;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.Events.UpdateProfileEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.Views.MyWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用工具类：登录用户、Toast、日志、Activity栈、网页、版本检查等
 */
public class MyUtils {

    /**
     * 当前登录用户，null 表示未登录
     */
    public static LoginData loginData;

    public static final int PAGE_SIZE = 10;

    private static final String TAG = "MyUtils";

    /**
     * Set by setContext. While it is null, getContext falls back to the top Activity and so
     * returns null before any Activity is on the stack.
     */
    private static Context context;

    /**
     * BaseActivity 维护的Activity栈，最后一个是当前（最上层）的Activity
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    public static void setContext(Context context) {
        MyUtils.context = context;
    }

    public static Context getContext() {
        return context != null ? context : getTopActivity();
    }

    /**
     * 入栈，已在栈中则移到栈顶（onCreate 和 onResume 时调用）
     */
    public static void addActivity(Activity activity) {
        // Removing first keeps each Activity in the list at most once. With stack [A, B],
        // addActivity(A) gives [B, A].
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static Activity getTopActivity() {
        // Returns null on an empty stack, which t checks and openWeb and logout fall back from.
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * 关闭栈顶的n个Activity（当前页面及其下面的页面）
     */
    public static void finishActivityBefore(int n) {
        // Loops over a snapshot, so later changes to the stack do not affect it. With [A, B, C]
        // and n = 2, i runs 2 then 1, finishing C and B. An n larger than the size finishes all of
        // them, and n <= 0 finishes none.
        List<Activity> activities = new ArrayList<>(activityStack);
        for (int i = activities.size() - 1; i >= 0 && i >= activities.size() - n; i--) {
            activities.get(i).finish();
        }
    }

    public static void t(String text) {
        t(text, false);
    }

    /**
     * @param isLong true 显示长Toast
     */
    public static void t(final String text, final boolean isLong) {
        // Off the main thread, the call re-posts itself to the main looper and returns, because a
        // Toast needs a looper thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> t(text, isLong));
            return;
        }
        // Prefers the top Activity and falls back to the application context. With neither, no
        // toast is shown.
        Context toastContext = getTopActivity();
        if (toastContext == null && context != null) {
            toastContext = context.getApplicationContext();
        }
        if (toastContext != null) {
            Toast.makeText(toastContext, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void f(String text) {
        Log.d(TAG, text);
    }

    public static String getString(int id) {
        // Goes through getContext, so it works with either the set Context or the top Activity.
        return getContext().getString(id);
    }

    public static boolean isBlank(String s) {
        // Whitespace-only strings count as blank: "  " gives true, " a " gives false.
        return s == null || s.trim().length() == 0;
    }

    public static void showSoftInput(final View view) {
        // Focus is requested now, but the keyboard is shown from a posted Runnable, after the view
        // has handled the focus change.
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token. Flag 0 hides the keyboard even if it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 按下时变暗，松开恢复；返回false，点击事件照常触发
     */
    public static void addClickEffect(View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        });
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1. Clamping to 1 avoids createBitmap
        // rejecting a zero or negative size and gives a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void openWeb(String url, String title) {
        openWeb(url, title, null, null, null, null);
    }

    /**
     * 打开网页，share_description 不为空时网页提供分享菜单
     */
    public static void openWeb(String url, String title, String action_params, String share_description,
                               String share_banner, String share_title) {
        // With no Activity on the stack, the intent is started from a non-Activity Context, which
        // needs FLAG_ACTIVITY_NEW_TASK below.
        Context from = getTopActivity() != null ? getTopActivity() : getContext();
        Intent intent = new Intent(from, MyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("action_params", action_params);
        intent.putExtra("share_description", share_description);
        intent.putExtra("share_banner", share_banner);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * 从服务器刷新用户信息，保存后发送 UpdateProfileEvent
     */
    public static void updateUserProfile() {
        // Does nothing when logged out, so a profile fetch cannot put a user back into loginData.
        if (loginData == null) {
            return;
        }
        MyHttpUtils.getMainWebService().getUserProfile().enqueue(new ICallback<HttpResult<LoginData>>() {
            @Override
            public void onSuccess(HttpResult<LoginData> result) throws Exception {
                // Memory and the saved copy are both replaced before subscribers are notified, so
                // they read the new profile.
                loginData = result.getBody();
                MyObjectSaveUtil.saveObject(result.getBody());
                EventBus.getDefault().post(new UpdateProfileEvent());
            }
        });
    }

    /**
     * 退出登录：清除用户数据和推送别名
     */
    public static void logout() {
        // The in-memory user is cleared first, then the saved login and the push alias, and only
        // then are subscribers told of the change.
        loginData = null;
        MyObjectSaveUtil.deleteObject(MyObjectSaveUtil.getLoginKey());
        MyJpushUtils.deleteAlias(getTopActivity() != null ? getTopActivity() : getContext());
        EventBus.getDefault().post(new UpdateProfileEvent());
    }

    /**
     * 检查新版本，服务器版本比当前版本新时提示更新
     */
    public static void checkVersion(final Activity activity) {
        // Empty when the package lookup fails. compareVersion reads "" as 0, so any server version
        // above 0 then counts as newer.
        final String currentVersion = getAppVersionName(activity);
        MyHttpUtils.getMainWebService().getLatestVersion("android", currentVersion)
                .enqueue(new ICallback<HttpResult<LatestVersionData>>() {
                    @Override
                    public void onSuccess(HttpResult<LatestVersionData> result) throws Exception {
                        final LatestVersionData data = result.getBody();
                        // No dialog when the body or version is missing, when the activity is
                        // finishing (a dialog would attach to a window being torn down), or when
                        // the server version is not newer.
                        if (data == null || data.getVersion() == null || activity.isFinishing()
                                || compareVersion(data.getVersion(), currentVersion) <= 0) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle("发现新版本")
                                .setMessage("最新版本为" + data.getVersion() + "，是否立即更新？")
                                .setPositiveButton("立即更新", (dialogInterface, i) -> {
                                    // The download URL is opened with ACTION_VIEW, so whichever
                                    // app handles that Uri takes over the download.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownload_url()));
                                    activity.startActivity(intent);
                                })
                                .setNegativeButton("以后再说", (dialogInterface, i) -> {
                                })
                                .create()
                                .show();
                    }
                });
    }

    /**
     * 比较两个点分版本号，如 1.2.10 > 1.2.9
     */
    private static int compareVersion(String a, String b) {
        // Splits on literal dots, and a missing part counts as 0, so "1.2" equals "1.2.0". For
        // "1.2.10" against "1.2.9", the third parts compare 10 > 9, giving 1.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? versionPart(x[i]) : 0;
            int q = i < y.length ? versionPart(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String s) {
        try {
            // Every non-digit is stripped before parsing, so "3-beta" gives 3 and "rc" gives 0 via
            // the empty string. A part too large for an int also gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null when the manifest sets none. That case and a missing package
            // both yield "".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 跳转应用市场评分
     */
    public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checks first whether anything handles the market Uri. The catch below still covers a
        // start that fails after resolution.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            t("您的手机没有安装应用市场");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            t("您的手机没有安装应用市场");
        }
    }
}
