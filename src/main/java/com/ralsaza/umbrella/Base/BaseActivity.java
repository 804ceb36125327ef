/*
 * Base for the app's screens. In onCreate it records the page in MyUtils' activity list, sets the
 * subclass layout, installs the toolbar as action bar with an up arrow, binds ButterKnife, lets
 * the subclass configure the toolbar and optionally registers with EventBus. onDestroy reverses
 * the EventBus and list entries, and the up arrow finishes the page. hasContent overlays an
 * empty-state view below the toolbar when the first page of a list comes back empty.
 */
package com.ralsaza.umbrella.Base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有页面的基类：布局、Toolbar、ButterKnife、EventBus、空数据提示
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 子类在 super.onCreate 之前设为 true，即注册 EventBus
     */
    protected boolean eventBus = false;

    /**
     * Inflated lazily on the first empty first page, then kept and only toggled between VISIBLE
     * and GONE.
     */
    private View emptyView;

    /**
     * Layout resource id; the layout must contain R.id.toolbar for the action bar and up arrow to
     * exist.
     */
    protected abstract int getContentViewId();

    /**
     * Called after ButterKnife.bind, so bound fields are usable here. The helper wraps the action
     * bar, which is null when the layout has no toolbar.
     */
    protected abstract void initToolbar(ToolbarHelper toolbarHelper);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 最先入栈，子类 onCreate 中 MyUtils.getTopActivity() 即为本页面
        MyUtils.addActivity(this);
        super.onCreate(savedInstanceState);
        // Must precede findViewById and ButterKnife.bind, which both search this layout.
        setContentView(getContentViewId());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Binding happens after the toolbar setup and before initToolbar, so subclass views are
        // ready when initToolbar runs.
        ButterKnife.bind(this);
        initToolbar(new ToolbarHelper(actionBar));

        // EventBus.register throws if the class has no @Subscribe methods, so only subclasses that
        // handle events should set eventBus.
        if (eventBus) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the page again on each resume keeps it current for MyUtils.getTopActivity(),
        // which MyHttpUtils.showLoading uses to host its dialog.
        MyUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because registration depends on eventBus; pages that never registered skip the
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removed before super.onDestroy so that a destroyed page is no longer handed out as the
        // top activity.
        MyUtils.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; tapping it simply finishes this
        // page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 第一页且没有数据时显示空数据提示并返回 false，否则返回 true
     */
    protected boolean hasContent(int page, int size, int drawableId, String text) {
        // Only an empty first page counts as no content. For example, page 3 with size 0 returns
        // true and hides the view, leaving rows already loaded in place.
        if (page == 1 && size == 0) {
            // Added to the content frame once; later calls reuse the same view.
            if (emptyView == null) {
                ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                // Inflated with the content frame as parent but not attached, so it gets the
                // frame's layout params, which are MarginLayoutParams.
                emptyView = getLayoutInflater().inflate(R.layout.empty_layout, content, false);
                // 放在 Toolbar 下方
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
                // The top margin keeps the empty view from covering the toolbar.
                params.topMargin = toolbarHeight();
                content.addView(emptyView, params);
            }
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(drawableId);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(text);
            emptyView.setVisibility(View.VISIBLE);
            return false;
        }
        // A non-empty result, or any page after the first, hides an empty view shown earlier.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Returns the toolbar's pixel height, used as the empty view's top margin.
     */
    private int toolbarHeight() {
        View toolbar = findViewById(R.id.toolbar);
        // Before the first layout pass getHeight() is 0, so the theme's actionBarSize is used
        // instead.
        if (toolbar != null && toolbar.getHeight() > 0) {
            return toolbar.getHeight();
        }
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            // Converts the dimension to pixels; for example, 56dp at density 2.0 gives 112 px.
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        // With neither a measured toolbar nor the theme attribute, the empty view gets no top
        // margin.
        return 0;
    }
}
