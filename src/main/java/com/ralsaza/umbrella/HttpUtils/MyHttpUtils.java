/*
 * Owns the app's single Retrofit service and single loading dialog, both in static fields.
 * Requests pass through an OkHttpClient whose interceptor adds the logged-in jwt_token. Gson
 * parses responses with a fixed date format, and callbacks are posted to the main looper.
 * ICallback then closes the dialog that showLoading opened.
 */
package com.ralsaza.umbrella.HttpUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具类
 */
public class MyHttpUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 已登录时每个请求带上 Authorization: jwt_token
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Checked on every request, so login and logout take effect without rebuilding the
                // client or the service.
                if (MyUtils.loginData != null && MyUtils.loginData.getJwt_token() != null) {
                    request = request.newBuilder()
                            .header("Authorization", MyUtils.loginData.getJwt_token())
                            .build();
                }
                // Requests made while logged out go on unchanged, with no Authorization header.
                return chain.proceed(request);
            })
            .build();

    private static MainWebInterface mainWebService;
    /**
     * The BASE_URL the current service was built with; each getMainWebService call compares
     * against it.
     */
    private static String serviceBaseUrl;

    /**
     * At most one dialog at a time; showLoading replaces any previous one.
     */
    private static ProgressDialog loadingDialog;

    /**
     * BASE_URL 改变后重新创建
     */
    public static synchronized MainWebInterface getMainWebService() {
        // For example, after StartApp sets a local server address, the next call sees a different
        // BASE_URL and builds a new service. synchronized keeps two threads from building at once.
        if (mainWebService == null || !MyConstantUtils.BASE_URL.equals(serviceBaseUrl)) {
            serviceBaseUrl = MyConstantUtils.BASE_URL;
            mainWebService = new Retrofit.Builder()
                    .baseUrl(serviceBaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    // 回调都在主线程
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(MainWebInterface.class);
        }
        return mainWebService;
    }

    /**
     * 在当前页面显示加载框，ICallback 结束时关闭
     */
    public static void showLoading() {
        // Closing any existing dialog first ensures repeated calls never stack dialogs.
        hideLoading();
        Activity activity = MyUtils.getTopActivity();
        // A missing or finishing activity can't host a dialog window, so the request proceeds with
        // no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中...");
        // Only outside touches are blocked; the back key can still cancel the dialog, which
        // hideLoading tolerates through its isShowing check.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a dialog belonging to a finished page
        // isn't kept.
        loadingDialog = null;
    }
}
