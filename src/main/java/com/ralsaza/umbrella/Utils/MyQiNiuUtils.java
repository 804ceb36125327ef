/*
 * Uploads an image to Qiniu storage in three steps. The drawable is compressed to JPEG first, then
 * the app's web service is asked for an upload token and URL, then a multipart form with token,
 * key and file is posted with OkHttp. A key read back from the storage response is delivered as an
 * UploadImageEvent on the main thread. A network error, a non-2xx status or a response without a
 * key shows the failure toast instead. The OkHttp callbacks run off the main thread, so both
 * outcomes go through mainHandler.
 */
package com.ralsaza.umbrella.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.QiniuData;
import com.ralsaza.umbrella.Events.UploadImageEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 七牛图片上传：取上传token，表单上传，成功后发送 UploadImageEvent(key)
 */
public class MyQiNiuUtils {

    /**
     * Key prefixes passed as dir to upload. Each ends with "/", so keys come out as e.g.
     * "avatars/" plus 32 hex characters plus ".jpg".
     */
    public static final String ERROR_REPORT_DIR = "failure_reports/";
    public static final String USER_AVATAR_DIR = "avatars/";

    /**
     * One client shared by all uploads, so they reuse its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param dir 文件key的前缀目录，以 "/" 结尾
     */
    public static void upload(Drawable drawable, final String dir) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compression runs on the caller's thread before any request is made, at JPEG quality 90.
        MyUtils.drawable2Bitmap(drawable).compress(Bitmap.CompressFormat.JPEG, 90, bos);
        final byte[] jpeg = bos.toByteArray();

        MyHttpUtils.getMainWebService().getQiniuToken().enqueue(new ICallback<HttpResult<QiniuData>>() {
            @Override
            public void onSuccess(HttpResult<QiniuData> result) throws Exception {
                QiniuData qiniuData = result.getBody();
                // A random UUID with its dashes stripped gives 32 hex characters, so each upload
                // gets its own key and does not overwrite an earlier file under the same dir.
                String key = dir + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token", qiniuData.getToken())
                        .addFormDataPart("key", key)
                        .addFormDataPart("file", key, RequestBody.create(MediaType.parse("image/jpeg"), jpeg))
                        .build();
                Request request = new Request.Builder().url(qiniuData.getUpload_url()).post(body).build();
                // OkHttp's enqueue calls these methods on its own worker thread, not the main
                // thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        uploadFailed();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        String uploadedKey = null;
                        ResponseBody responseBody = response.body();
                        try {
                            // Only a 2xx response whose JSON body has a "key" member counts as
                            // success. Gson returns null for an empty body, hence the null check.
                            if (response.isSuccessful() && responseBody != null) {
                                JsonObject json = new Gson().fromJson(responseBody.string(), JsonObject.class);
                                if (json != null && json.has("key")) {
                                    uploadedKey = json.get("key").getAsString();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the connection even when reading or
                            // parsing throws.
                            response.close();
                        }
                        if (uploadedKey == null) {
                            uploadFailed();
                        } else {
                            final String finalKey = uploadedKey;
                            // The key is reposted to the main thread so EventBus subscribers run
                            // where they can touch views.
                            mainHandler.post(() -> EventBus.getDefault().post(new UploadImageEvent(finalKey)));
                        }
                    }
                });
            }
        });
    }

    private static void uploadFailed() {
        // Posted through mainHandler because it is called from OkHttp's worker thread.
        mainHandler.post(() -> MyUtils.t("图片上传失败"));
    }
}
