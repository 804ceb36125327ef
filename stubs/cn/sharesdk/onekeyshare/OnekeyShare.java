// Plain stand-in for the ShareSDK sharing service's one-key share panel, written from the app's calls.
// show() lists the five platforms in a plain AlertDialog and shares through the chosen one with the callback;
// cancelling the dialog reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] LABELS = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private PlatformActionListener callback;

    /** Nothing to switch off: the stand-in has no login step. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Not kept: the share is handed over as text with its link, without an image. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Not kept: the text intent has no place for the site name. */
    public void setSite(String site) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setItems(LABELS, (dialog, which) -> {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(title);
                    sp.setTitleUrl(titleUrl);
                    sp.setText(text);
                    sp.setUrl(url);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                    platform.setPlatformActionListener(callback);
                    platform.share(sp);
                })
                .setOnCancelListener(dialog -> callback.onCancel(null, 0))
                .show();
    }
}
