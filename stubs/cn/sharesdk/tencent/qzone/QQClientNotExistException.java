// Plain stand-in for the ShareSDK sharing service's "QQ client not installed" error, written from the app's calls.
package cn.sharesdk.tencent.qzone;

public class QQClientNotExistException extends Exception {

    public QQClientNotExistException() {
        super("QQ client is not installed");
    }
}
