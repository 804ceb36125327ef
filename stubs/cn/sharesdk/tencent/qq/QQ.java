// Plain stand-in for the ShareSDK sharing service's QQ platform, written from the app's calls: only its NAME,
// which ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
