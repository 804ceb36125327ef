/*
 * Fills a five-item share panel and sends web-page shares through ShareSDK. initSharePanel sets
 * each item's icon and label from the parallel arrays ids, imageIds and names and attaches one
 * click listener to it. A click logs an analytics event and calls shareSinglePlatform with the
 * item's array position plus one, which lines up with the WECHAT..WEIBO constants.
 * shareSinglePlatform builds the share parameters, picks the platform and reports the result in
 * toasts. openDefaultShare instead hands the share to OnekeyShare, which shows its own platform
 * picker.
 */
package com.ralsaza.umbrella.Utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.ralsaza.umbrella.R;

import java.util.HashMap;

/**
 * 分享相关工具类
 */

public class MyShareUtils {
    /**
     * Each value equals an item's index in ids plus one, in the same order; reordering either side
     * sends taps to the wrong platform.
     */
    public static final int WECHAT = 1, TIMELINE = 2, QQ_2 = 3, QZONE = 4, WEIBO = 5;
    /**
     * ids, imageIds and names are parallel arrays and must keep the same length and order.
     */
    private static int[] ids = new int []{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
    private static int[] imageIds = new int []{R.drawable.share_wechat, R.drawable.share_timeline, R.drawable.share_qq,
            R.drawable.share_qzone, R.drawable.share_weibo};
    private static String[] names = new String[]{"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    /**
     * 初始化分享面板
     */
    public static void initSharePanel(final Context context) {
        // context must be an Activity whose current layout contains share_panel, or the cast or
        // the later lookups fail.
        View view = ((Activity)context).findViewById(R.id.share_panel);
        //点击listener
        View.OnClickListener listener = v -> {
            // The listener sits on each item's image, so the image's parent is the item container,
            // and its position in ids selects the platform. Tapping item3's image gives i=2 and
            // shareSinglePlatform(3), which is QQ_2.
            for (int i = 0; i < ids.length; i++) {
                if (((View) v.getParent()).getId() == ids[i]) {
                    // Logs a separate analytics event per item before sharing.
                    switch (((View) v.getParent()).getId()){
                        //"微信", "朋友圈", "QQ", "QQ空间", "微博"
                        case R.id.item1:
                            MyMobClickUtils.onEvent(context, MyUtils.getString(R.string.mob_click_45));
                            break;
                        case R.id.item2:
                            MyMobClickUtils.onEvent(context, MyUtils.getString(R.string.mob_click_46));
                            break;
                        case R.id.item3:
                            MyMobClickUtils.onEvent(context, MyUtils.getString(R.string.mob_click_47));
                            break;
                        case R.id.item4:
                            MyMobClickUtils.onEvent(context, MyUtils.getString(R.string.mob_click_48));
                            break;
                        case R.id.item5:
                            MyMobClickUtils.onEvent(context, MyUtils.getString(R.string.mob_click_49));
                            break;
                    }
                    // The invite link is BASE_URL + "users/invite/" + the invitation code, so
                    // MyUtils.loginData must hold the logged-in user when the item is clicked.
                    shareSinglePlatform(i+1,
                            context, "不想湿身，不想被晒，更不想带伞，那就用「借把伞」吧！",
                            MyConstantUtils.BASE_URL + "users/invite/" + MyUtils.loginData.getInvitation_code(),
                            "点击我的邀请链接，注册「借把伞」App 账号，即可获得 2 张使用券，快来用伞吧~", "");
                }
            }
        };
        // Only the image view gets the listener, so tapping the label does not share.
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).findViewById(R.id.image).setBackground(
                    ContextCompat.getDrawable(context, imageIds[i]));
            ((TextView) view.findViewById(ids[i]).findViewById(R.id.text)).setText(names[i]);
            view.findViewById(ids[i]).findViewById(R.id.image).setOnClickListener(listener);
        }
    }
    /**
     * ShareSDK分享到某一个平台
     * @param to 到哪个平台
     */
    public static void shareSinglePlatform(int to, Context context, String title, String action_params, String share_description, String share_banner) {
        // The same URL serves as both the title link and the page link, and the image is always
        // the app logo bitmap.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(action_params); // 标题的超链接
        sp.setText(share_description);
        sp.setImageData(MyUtils.drawable2Bitmap(ContextCompat.getDrawable(context, R.drawable.logo)));
        sp.setUrl(action_params);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform p;
        switch (to) {
            case WECHAT:
                p = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case TIMELINE:
                p = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case QQ_2:
                p = ShareSDK.getPlatform(QQ.NAME);
                break;
            case QZONE:
                p = ShareSDK.getPlatform(QZone.NAME);
                break;
            case WEIBO:
                p = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            // An unknown value of to shows a toast and returns before any share is attempted.
            default:
                MyUtils.t("没有满足要求的分享平台");
                return;
        }

        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) {
                MyUtils.t("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A missing QQ client and a missing WeChat client each get their own toast; every
                // other error gets a generic failure message.
                if (throwable instanceof QQClientNotExistException) {
                    MyUtils.t("请先安装QQ客户端", true);
                } else if (throwable instanceof WechatClientNotExistException) {
                    MyUtils.t("请先安装微信客户端", true);
                } else {
                    MyUtils.t("分享失败", true);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyUtils.t("分享取消");
            }
        });
        // The result arrives later through the listener set above, not as a return value.
        p.share(sp);
    }
    /**
     * 打开默认分享界面
     */
    public static void openDefaultShare(Context context, String title, String action_params, String share_description, String share_banner) {
        final OnekeyShare oks = new OnekeyShare();
        // Turns off client single sign-on during authorization.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(action_params);
        oks.setText(share_description);
        // Unlike shareSinglePlatform, this path uses the share_banner URL as the image instead of
        // the app logo.
        oks.setImageUrl(share_banner);
        oks.setUrl(action_params);
        // The site name shown with the share is the app's name resource.
        oks.setSite(MyUtils.getString(R.string.app_name));
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                MyUtils.t("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // All errors share one message here; missing clients are not singled out.
                MyUtils.t("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyUtils.t("分享取消");
            }
        });
        // Shows OnekeyShare's platform picker, which handles platform choice and the share itself.
        oks.show(context);
    }
}
