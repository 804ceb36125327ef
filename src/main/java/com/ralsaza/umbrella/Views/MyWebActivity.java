/*
 * Hosts an AdvancedWebView that loads a URL taken from the launching Intent's extras, with a
 * toolbar title, an optional share menu and a progress bar. onCreate reads the extras and shows
 * the share item only when share_description is non-empty. It also decides whether to attach the
 * logged-in user's token as an Authorization header, then loads the page. The helper passed to
 * initToolbar is kept so onCreate can set the title once the extras are read. Lifecycle,
 * activity-result and back-press events are forwarded to the web view.
 */
package com.ralsaza.umbrella.Views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.blankj.utilcode.util.EmptyUtils;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyShareUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import im.delight.android.webview.AdvancedWebView;

public class MyWebActivity extends BaseActivity implements AdvancedWebView.Listener {

    @BindView(R.id.webview)
    AdvancedWebView mWebView;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Kept from initToolbar so onCreate can set the title after reading the extras.
     */
    private ToolbarHelper toolbarHelper;
    private String share_description;
    private String share_banner;
    private String action_params;
    private String title;
    /**
     * Read in onCreateOptionsMenu to decide whether the share item is inflated. onCreate sets it
     * when share_description is non-empty.
     */
    private boolean needShare = false;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        this.toolbarHelper = toolbarHelper;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.web_layout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (needShare) {
            getMenuInflater().inflate(R.menu.right_menu, menu);
            // The first item of right_menu gets the share icon. Its id, R.id.more, is what
            // onOptionsItemSelected treats as the share action.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.icon_share));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.more) {
            // Shares using the page title, action_params, the description and the banner, all
            // taken from the extras.
            MyShareUtils.openDefaultShare(this, title, action_params, share_description, share_banner);
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.setListener(this, this);

        // getExtras is used without a null check, so the launching Intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        share_description = bundle.getString("share_description");
        share_banner = bundle.getString("share_banner");
        action_params = bundle.getString("action_params");

        if (EmptyUtils.isNotEmpty(share_description)) {
            needShare = true;
        }

        String url = bundle.getString("url");

        // A campaign's link (the page opened with action_params) may lead to another site, so it
        // gets the token only on the app's own server.
        if (MyUtils.loginData != null && (action_params == null || url.startsWith(MyConstantUtils.BASE_URL))) {
            // The JWT is sent as the header value exactly as stored, with no prefix added.
            String token = MyUtils.loginData.getJwt_token();
            mWebView.addHttpHeader("Authorization", token);
        }

        mWebView.loadUrl(url);

        title = bundle.getString("title");

        // Falls back to the literal "web" when no title was passed.
        if (title != null) {
            toolbarHelper.setTitle(title);
        }
        else {
            toolbarHelper.setTitle("web");
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden but keeps its layout space (INVISIBLE). Any lower value
                // shows the bar and sets its progress; for example, 40 shows it at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        // The web view is paused before the activity pauses, the reverse of onResume, where it
        // resumes after the activity.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();

        // When the page was opened with exactly this title, the user profile is refreshed as the
        // screen is destroyed.
        if ("芝麻授权".equals(title)) {
            MyUtils.updateUserProfile();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view receives results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // AdvancedWebView.onBackPressed returns false when it stepped back in its own history. In
        // that case the activity stays open, and it closes only when there is no history left.
        if (!mWebView.onBackPressed()) { return; }
        super.onBackPressed();
    }

    /**
     * These AdvancedWebView.Listener callbacks are required by the interface, but none of them
     * acts here.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
