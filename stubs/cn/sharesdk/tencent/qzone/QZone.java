// Plain stand-in for the ShareSDK sharing service's QZone platform, written from the app's calls: only its NAME,
// which ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
