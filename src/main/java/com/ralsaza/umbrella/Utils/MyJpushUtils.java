/*
 * Registers the signed-in user's alias with JPush and records it locally under the key
 * jpush_alias. setAlias posts a message to mHandler, whose handler calls JPushInterface.setAlias
 * with mAliasCallback. On success the callback stores the alias; on code 6002 it posts the same
 * message again after 60 seconds, repeating until another code arrives. deleteAlias removes the
 * stored key, then calls JPushInterface.setAlias with an empty alias and no callback.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 主要是处理极光推送访问
 * 1.设置用户
 * 2.删除用户
 */
public class MyJpushUtils {

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 极光推送的回调方法
     */
    public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("HttpManager", logs);
                    MyObjectSaveUtil.setByKeyAndValue(MyUtils.getTopActivity(), "jpush_alias", alias);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("HttpManager", logs);
                    // Delay is 1000 * 60 = 60,000 ms; the alias travels in msg.obj so the handler
                    // can resend it.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("HttpManager", logs);
            }
        }
    };

    /**
     * Built by the no-argument Handler constructor during class initialisation, so it runs on the
     * Looper of the thread that first loads this class.
     */
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("HttpManager", "Set alias in handler.");
                    JPushInterface.setAlias(MyUtils.getTopActivity(), (String) msg.obj, mAliasCallback);
                    break;
                default:
                    Log.i("HttpManager", "Unhandled msg - " + msg.what);

            }
        }
    };


    /**
     * 设置用户 Alias
     *
     * @param context   调用的Activity对象
     * @param aliasName 用户identifier
     */
    public static void setAlias(Context context, String aliasName) {
        // Skips registration once jpush_alias is stored, so a different alias passed later is
        // ignored until deleteAlias removes the key.
        if (!MyObjectSaveUtil.hasKey(context, "jpush_alias")) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, aliasName));
        }
    }

    /**
     * 删除用户 Alias
     *
     * @param context 调用的Activity对象
     */
    public static void deleteAlias(Context context) {
        if (MyObjectSaveUtil.hasKey(context, "jpush_alias")) {
            MyObjectSaveUtil.deleteByKey(context, "jpush_alias");
            JPushInterface.setAlias(context, "", null);
        }
    }

}
