// Plain stand-in for the ShareSDK sharing service's Wechat platform, written from the app's calls: only its NAME,
// which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
