/*
 * Base Retrofit callback. MyHttpUtils posts its results to the main looper, so the toasts, the
 * loading-dialog dismissal and the subclass hooks here all run on the UI thread.
 */
package com.ralsaza.umbrella.HttpUtils;

import android.util.Log;

import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 统一处理接口返回：code == 0 时回调 onSuccess，否则提示服务器的 message；
 * 最后关闭加载框并回调 onFinally
 */
public abstract class ICallback<T extends HttpResult> implements Callback<T> {

    public abstract void onSuccess(T result) throws Exception;

    /**
     * The default does nothing. Override it for cleanup that must run after success, server error
     * and network failure alike.
     */
    public void onFinally() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T result = response.body();
        // A non-2xx response has a null body in Retrofit and falls through to the generic message.
        // A 2xx response with a non-zero code shows the server's message.
        if (response.isSuccessful() && result != null && result.getCode() == 0) {
            try {
                // Exceptions from onSuccess are only logged, so hideLoading and onFinally below
                // still run.
                onSuccess(result);
            } catch (Exception e) {
                Log.e("ICallback", "onSuccess", e);
            }
        } else if (result != null) {
            MyUtils.t(result.getMessage());
        } else {
            MyUtils.t("服务器异常，请稍后再试");
        }
        // This runs for every outcome, so a dialog opened with showLoading closes whatever the
        // response was.
        MyHttpUtils.hideLoading();
        onFinally();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("ICallback", "onFailure", t);
        MyUtils.t("网络连接失败，请检查网络");
        MyHttpUtils.hideLoading();
        onFinally();
    }
}
