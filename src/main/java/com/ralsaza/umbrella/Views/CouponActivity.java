/*
 * Lists the user's coupons page by page in a RecyclerView, with pull-to-refresh and load-more. The
 * list shows either valid coupons ("normal") or expired ones ("timeout", chosen by a "type" extra
 * of "timeout"). The mode is fixed in onCreate and decides the endpoint in getData, the grey
 * styling in convert, and whether the options menu appears. page holds the next page to fetch:
 * handleSuccessReturn advances it only after a full page, and initAdapter resets it to 1 for a
 * refresh. The timeout button opens another instance of this screen in expired mode.
 */
package com.ralsaza.umbrella.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.CouponData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponActivity extends BaseActivity
{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.timeout)
    Button timeoutButton;
    private QuickAdapter mQuickAdapter;
    /**
     * One-based number of the next page getData will request.
     */
    private int page = 1;
    /**
     * Either "normal" or "timeout"; set once in onCreate and read by getData, convert and
     * onCreateOptionsMenu.
     */
    private String activityType = "normal";

    @OnClick(R.id.timeout)
    public void timeout()
    {
        // Opens a separate instance in expired mode instead of switching this one, so the normal
        // list stays on the back stack.
        Intent intent = new Intent(this, CouponActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type","timeout");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper)
    {
        toolbarHelper.setTitle("优惠券");
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.wallet_coupon_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            String type = bundle.getString("type");
            // A missing extra, or any other type value, keeps the default "normal" mode.
            if (type != null && type.equals("timeout"))
            {
                // INVISIBLE rather than GONE keeps the button's space in the layout, and the
                // expired screen offers no further expired link.
                timeoutButton.setVisibility(View.INVISIBLE);
                activityType = "timeout";
            }
        }
        // activityType must already be settled here, because initAdapter's later convert calls and
        // getData both read it.
        initView();
        initAdapter();
        getData();
    }

    /**
     * Appends the page, then treats a reply shorter than PAGE_SIZE as the last page, which ends
     * load-more. The usage footer is added only when hasContent accepts this page number and item
     * count.
     */
    private void handleSuccessReturn(HttpResult<List<CouponData>> result)
    {
        // For example, with a page size of 10, a reply of 10 items keeps load-more enabled and
        // moves page from 1 to 2. A reply of 4 items ends load-more and leaves page unchanged.
        mQuickAdapter.notifyDataChangedAfterLoadMore(result.getBody(), result.getBody().size() >= MyUtils.PAGE_SIZE);
        if (result.getBody().size() < MyUtils.PAGE_SIZE)
        {
            // hasContent is consulted only when this reply is the last, short page.
            if (super.hasContent(page, result.getBody().size(), R.drawable.no_coupon,"您还没有优惠券呢"))
            {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.usage_footer, null, false);
                mQuickAdapter.addFooterView(view);
            }
        }
        else
        {
            // page advances only after a full page, so the next load-more asks for the following
            // page.
            page++;
        }
    }

    private void getData()
    {
        if (activityType.equals("timeout"))
        {
            // Expired coupons come from a separate endpoint but share the same success handling.
            MyHttpUtils.getMainWebService().getExpiredCoupons(page)
                    .enqueue(new ICallback<HttpResult<List<CouponData>>>()
                    {
                        @Override
                        public void onSuccess(HttpResult<List<CouponData>> result) throws
                                Exception
                        {
                            handleSuccessReturn(result);
                        }

                        @Override
                        public void onFinally()
                        {
                            // Stops the pull-to-refresh spinner once this request is done, whether
                            // it was started by refresh, load-more or onCreate.
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }
        else
        {
            MyHttpUtils.getMainWebService().getCoupons(page)
                    .enqueue(new ICallback<HttpResult<List<CouponData>>>()
                    {
                        @Override
                        public void onSuccess(HttpResult<List<CouponData>> result) throws
                                Exception
                        {
                            handleSuccessReturn(result);
                        }

                        @Override
                        public void onFinally()
                        {
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Resets page to 1 and builds a fresh adapter, so a refresh drops earlier items and any usage
     * footer instead of appending to them.
     */
    private void initAdapter()
    {
        page = 1;
        recyclerView.removeAllViews();
        mQuickAdapter = new QuickAdapter();
        mQuickAdapter.openLoadAnimation();
        mQuickAdapter.openLoadMore(MyUtils.PAGE_SIZE,true);
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Load-more reuses getData, which requests whatever page currently holds.
                getData();
            }
        });
        recyclerView.setAdapter(mQuickAdapter);
    }

    private void initView()
    {
        MyWidgetUtils.setColorSchemeResources(refreshLayout);
        // Refresh first rebuilds the adapter, which resets page, and then fetches page 1 again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                initAdapter();
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public class QuickAdapter extends BaseQuickAdapter<CouponData>
    {
        public QuickAdapter()
        {
            super(R.layout.wallet_coupon_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponData item)
        {
            // In expired mode every bound row gets the outdated background and default text
            // colours. Because the mode never changes within one instance, recycled rows never
            // need these styles reset.
            if (activityType.equals("timeout"))
            {
                View view = helper.getConvertView().findViewById(R.id.item_bg);
                view.setBackground(ContextCompat.getDrawable(CouponActivity.this, R.drawable.coupon_outdated));
                ((TextView) view.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(CouponActivity.this,R.color.text_default));
                view.findViewById(R.id.timeout).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.timeout)).setTextColor(ContextCompat.getColor(CouponActivity.this,R.color.text_default));
                ((TextView) view.findViewById(R.id.from)).setTextColor(ContextCompat.getColor(CouponActivity.this,R.color.text_default));
                ((TextView) view.findViewById(R.id.condition)).setTextColor(ContextCompat.getColor(CouponActivity.this,R.color.text_default));
            }
            // The name is built from usage days, so 3 becomes "3天使用券". The validity line formats
            // both dates as yyyy-MM-dd and joins them with " ~ ".
            helper.setText(R.id.name, item.getUsage_days() + "天使用券")
                    .setText(R.id.from, item.getTitle())
                    .setText(R.id.time, "有效期：" + TimeUtils.date2String(item.getValid_from(), new SimpleDateFormat("yyyy-MM-dd")) + " ~ " +
                            TimeUtils.date2String(item.getValid_to(), new SimpleDateFormat("yyyy-MM-dd")));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only normal mode inflates the menu, so the expired screen has no usage-notes item.
        if (activityType.equals("normal"))
        {
            getMenuInflater().inflate(R.menu.right_menu_text, menu);
            menu.getItem(0).setTitle("使用说明");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // flag stays true for the item handled here; any other item is passed to the superclass
        // and returns its answer.
        boolean flag = true;
        switch (item.getItemId())
        {
            case R.id.more:
                // Opens the page at COUPON_URL through MyUtils.openWeb, titled with the same text
                // as the menu item.
                MyUtils.openWeb(MyConstantUtils.COUPON_URL, "使用说明");
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
