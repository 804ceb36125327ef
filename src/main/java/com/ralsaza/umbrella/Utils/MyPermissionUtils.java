/*
 * Static helpers for runtime permission requests, placing a phone call and picking an image from
 * the gallery. Each request uses its own private request code. Only REQUEST_ALBUM is checked again
 * here, in onActivityResult. The hosting Activity must forward its results to that method so a
 * picked image is decoded and posted as a PhotoEvent.
 */
package com.ralsaza.umbrella.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ralsaza.umbrella.Events.PhotoEvent;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 权限、拨号、相册相关工具类
 */
public class MyPermissionUtils {

    private static final int REQUEST_LOCATION = 101;
    private static final int REQUEST_CALL_PHONE = 102;
    private static final int REQUEST_ALBUM = 103;

    /**
     * 没有定位权限时申请
     */
    public static void permissionForLocation(Activity activity) {
        // Requests both location permissions together when either one is missing, and does nothing
        // when both are granted. The outcome arrives in the Activity's onRequestPermissionsResult
        // with code 101.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION);
        }
    }

    /**
     * 使用默认的 VmPolicy，允许 file:// uri 传给其他应用
     */
    public static void detectFileUriExposure() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * 拨打电话，没有权限时先申请
     */
    public static void callSomeone(Activity activity, String phone) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, only the request is made and no call is placed. This method
            // has to be called again after the user grants it.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            return;
        }
        // ACTION_CALL dials straight away instead of opening the dialer, which is why CALL_PHONE
        // is checked first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    public static void openPhoto(Activity activity) {
        openPhoto(activity, true);
    }

    /**
     * 打开相册，结果由 onActivityResult 处理（不做裁剪，crop 两种情况都使用原图）
     */
    public static void openPhoto(Activity activity, boolean crop) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back to the Activity's onActivityResult with REQUEST_ALBUM (103),
        // which should be passed on to the static onActivityResult below.
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 相册选图结果 → PhotoEvent(bitmap, uri)
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancellations and empty results, so an Activity can forward
        // every result here unfiltered.
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = MyUtils.getTopActivity().getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode. That case, like an IOException,
            // ends at the failure toast below.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released whether decoding succeeded or
            // threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (bitmap == null) {
            MyUtils.t("图片读取失败");
            return;
        }
        // Subscribers get both the decoded bitmap and the Uri it was read from.
        EventBus.getDefault().post(new PhotoEvent(bitmap, uri));
    }
}
