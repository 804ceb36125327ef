// Plain stand-in for the ShareSDK sharing service's Platform, written from the app's calls.
// share() checks through the PackageManager whether the platform's client app is installed: if not, the listener gets
// onError with the matching client-not-exist exception; if so, the title, text and link go to that app in an
// ACTION_SEND text intent and the listener gets onComplete. Nothing is sent anywhere else.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** The action number reported to the listener for a share. */
    private static final int ACTION_SHARE = 1;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        String client;
        Exception missing;
        switch (name) {
            case Wechat.NAME:
            case WechatMoments.NAME:
                client = "com.tencent.mm";
                missing = new WechatClientNotExistException();
                break;
            case QQ.NAME:
            case QZone.NAME:
                client = "com.tencent.mobileqq";
                missing = new QQClientNotExistException();
                break;
            case SinaWeibo.NAME:
                client = "com.sina.weibo";
                missing = new Exception("Weibo client is not installed");
                break;
            default:
                throw new IllegalArgumentException("Unknown platform " + name);
        }
        try {
            context.getPackageManager().getPackageInfo(client, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, ACTION_SHARE, missing);
            return;
        }
        String link = sp.url != null ? sp.url : sp.titleUrl;
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{sp.title, sp.text, link}) {
            if (part != null && part.length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(client);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(this, ACTION_SHARE, e);
            return;
        }
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        /** Not kept: the text intent carries no image. */
        public void setImageData(Bitmap imageData) {
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** Not kept: every share here is handed over as text with its link. */
        public void setShareType(int shareType) {
        }
    }
}
