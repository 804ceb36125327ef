// Plain stand-in for the ShareSDK sharing service's WechatMoments platform, written from the app's calls: only its NAME,
// which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
