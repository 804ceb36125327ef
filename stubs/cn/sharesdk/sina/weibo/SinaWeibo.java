// Plain stand-in for the ShareSDK sharing service's SinaWeibo platform, written from the app's calls: only its NAME,
// which ShareSDK.getPlatform takes.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
