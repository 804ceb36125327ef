// Plain stand-in for AdvancedWebView of Android-AdvancedWebView, which is not served in a usable
// version; written from the app's calls (MyWebActivity). onResume()/onPause() are WebView's own.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that sends its extra HTTP headers with every loadUrl and reports page start, finish
 * and errors to its Listener.
 */
public class AdvancedWebView extends WebView
{
    public interface Listener
    {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private final Map<String, String> httpHeaders = new HashMap<>();
    private Listener listener;

    public AdvancedWebView(Context context)
    {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                if (listener != null)
                {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                if (listener != null)
                {
                    listener.onPageFinished(url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null)
                {
                    listener.onPageError(errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setListener(Activity activity, Listener listener)
    {
        this.listener = listener;
    }

    /**
     * The header goes with every later loadUrl(String).
     */
    public void addHttpHeader(String name, String value)
    {
        httpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url)
    {
        loadUrl(url, httpHeaders);
    }

    public void onDestroy()
    {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    }

    /**
     * Goes back one page and answers false while there is history; answers true (let the screen
     * close) when there is none.
     */
    public boolean onBackPressed()
    {
        if (canGoBack())
        {
            goBack();
            return false;
        }
        return true;
    }
}
