// Plain stand-in for the ShareSDK sharing service's "WeChat client not installed" error, written from the app's calls.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
