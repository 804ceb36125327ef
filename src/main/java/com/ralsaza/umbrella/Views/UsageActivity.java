/*
 * Lists the user's orders page by page from the web service in a RecyclerView, with
 * pull-to-refresh and load-more, and lets an order still in use ask for a free return delay.
 * onCreate sets up the refresh listener, builds a fresh adapter and fetches the first page.
 * Refresh and load-more both go back through getData, which shares the page counter with
 * initAdapter. The adapter draws each row by order state, colouring the price and showing the
 * delay button only for billing and unbilling orders. The menu item opens the billing explanation
 * through MyUtils.openWeb.
 */
package com.ralsaza.umbrella.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.OrderData;
import com.ralsaza.umbrella.Events.DelayReturnEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyConstantUtils;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UsageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private QuickAdapter mQuickAdapter;
    /**
     * Next page to request. It starts at 1, is reset by initAdapter and is raised only after a
     * full page arrives.
     */
    private int page = 1;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("使用记录");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.usage_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求数据,绑定数据
        initView();
        // The adapter must exist before getData runs, because its success callback writes into
        // mQuickAdapter.
        initAdapter();
        getData();
    }

    /**
     * Requests the current page and appends the result to the adapter. onFinally clears the
     * refresh spinner that a pull-to-refresh started.
     */
    private void getData() {
        MyHttpUtils.getMainWebService()
                .getOrders(page)
                .enqueue(new ICallback<HttpResult<List<OrderData>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<OrderData>> result) throws Exception {
                        // The second argument says whether more may follow. A body of exactly
                        // PAGE_SIZE rows keeps load-more open, and one row fewer closes it.
                        mQuickAdapter.notifyDataChangedAfterLoadMore(result.getBody(), result.getBody().size() >= MyUtils.PAGE_SIZE);
                        // A page shorter than PAGE_SIZE is treated as the last one. Load-more ends,
                        // the footer is added and page stays put; an empty page also counts as last.
                        if(result.getBody().size() < MyUtils.PAGE_SIZE){
                            LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View viewFooter=layoutInflater.inflate(R.layout.usage_footer,null,false);
                            // Load-more stops after a short page, so each adapter gets this footer
                            // only once; a refresh builds a new adapter without it.
                            mQuickAdapter.addFooterView(viewFooter);
                        }else{
                            // Raised only here, so the next load-more asks for the following page;
                            // after a short page a retry would ask for the same one.
                            page++;
                        }
                    }

                    @Override
                    public void onFinally() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void initAdapter() {
        // Resets paging and replaces the adapter, so a refresh starts from page 1 with an empty
        // list.
        page = 1;
        recyclerView.removeAllViews();
        mQuickAdapter = new QuickAdapter();
        mQuickAdapter.openLoadAnimation();
        mQuickAdapter.openLoadMore(MyUtils.PAGE_SIZE, true);
        // Each load-more request from the adapter fetches the page the counter currently points
        // to.
        mQuickAdapter.setOnLoadMoreListener(() -> getData());
        recyclerView.setAdapter(mQuickAdapter);
    }

    private void initView() {
        MyWidgetUtils.setColorSchemeResources(refreshLayout);
        // Pull-to-refresh rebuilds the adapter before fetching, so old rows and the end footer are
        // dropped.
        refreshLayout.setOnRefreshListener(() -> {
            initAdapter();
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu_text, menu);
        // Reuses a generic text menu and renames its first item to the billing explanation title.
        menu.getItem(0).setTitle("计费说明");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Only the item with id more is handled here; every other item goes to the base activity.
        if (item.getItemId() == R.id.more) {
            MyUtils.openWeb(MyConstantUtils.CALCULATE_URL,"计费说明");
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * An inner class so it can reach UsageActivity.this for colours and dialogs. It starts with a
     * null list and gets rows through notifyDataChangedAfterLoadMore.
     */
    public class QuickAdapter extends BaseQuickAdapter<OrderData> {

        public QuickAdapter() {
            super(R.layout.usage_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderData item) {
            // The defaults describe a finished order: completed status and the total fee with the
            // yuan suffix, for example 3.5 becomes "3.5元". The two active states below overwrite
            // both values.
            String status = "已完成";
            String price = item.getTotal_fee() + "元";
            String return_address = item.getReturn_address();
            // An empty return address is shown as "none" (无).
            if (EmptyUtils.isEmpty(return_address)) {
                return_address = "无";
            }
            if (StringUtils.equals("billing", item.getState())) {
                status = "使用中";
                price = "持续计费中";
            }

            if(StringUtils.equals("unbilling", item.getState())){
                status = "使用中";
                price = "待计费";
            }

            helper.setText(R.id.useTime, TimeUtils.date2String(item.getBilling_started_at()))
                    .setText(R.id.tv1, "借伞点：" + item.getBorrow_address())
                    .setText(R.id.tv2, "还伞点：" + return_address)
                    .setText(R.id.tv3, "使用时长：" + item.getBilling_time())
                    .setText(R.id.currentType, status);

            // tv4 is looked up directly because it may receive a SpannableString instead of plain
            // text.
            TextView tv4 = helper.getConvertView().findViewById(R.id.tv4);

            if (StringUtils.equals("billing", item.getState()) || StringUtils.equals("unbilling", item.getState())) {
                SpannableString spannableString = new SpannableString(price);
                ForegroundColorSpan availableSpan = new ForegroundColorSpan(ContextCompat.getColor(UsageActivity.this, R.color.colorPrimary));
                // The span runs from 0 to the full length, so the whole price text takes the
                // primary colour.
                spannableString.setSpan(availableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv4.setText(spannableString);

                Button return_delay = helper.getView(R.id.return_delay);
                return_delay.setVisibility(View.VISIBLE);

                // postpone true means a free delay is still available. Both branches set label,
                // enabled state and background, since a recycled row may carry another order's
                // button state.
                if(item.isPostpone()){
                    return_delay.setText("免费延时");
                    return_delay.setEnabled(true);
                    return_delay.setBackgroundResource(R.color.colorAccent);
                    return_delay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The state is read at click time from the bound order. An unbilling
                            // order only gets a message to try ten minutes after the order was
                            // made, and no request is sent.
                            String state = item.getState();
                            if("unbilling".equalsIgnoreCase(state)) {
                                MyUtils.t("请在订单生成10分钟后点击");
                            }else{
                                MyHttpUtils.getMainWebService().delayReturnTimeForFree()
                                        .enqueue(new ICallback<HttpResult<EmptyData>>() {
                                            @Override
                                            public void onSuccess(HttpResult<EmptyData> result) throws Exception {
                                                // Announces 24 hours of free use; the dialog's
                                                // single button only dismisses it.
                                                new AlertDialog.Builder(UsageActivity.this)
                                                        .setMessage("恭喜您获得24小时免费使用时间")
                                                        .setNegativeButton("知道了", (dialog, which) -> {
                                                        })
                                                        .create()
                                                        .show();
                                                // After a successful delay the button switches to
                                                // the used state so it cannot be pressed again, and
                                                // so does the order, so a rebound row keeps it.
                                                // DelayReturnEvent tells other subscribers about the
                                                // change.
                                                item.setPostpone(false);
                                                return_delay.setBackgroundResource(R.drawable.button_delay_return_true);
                                                return_delay.setText("已延时");
                                                return_delay.setEnabled(false);

                                                EventBus.getDefault().post(new DelayReturnEvent());
                                            }
                                        });
                            }
                        }
                    });
                }else {
                    // No delay is left, so the button shows the used label and is disabled.
                    return_delay.setText("已延时");
                    return_delay.setEnabled(false);
                    return_delay.setBackgroundResource(R.drawable.button_delay_return_true);
                }
            } else {
                // Finished orders show the plain price and hide the button, which a recycled row
                // may have left visible.
                tv4.setText(price);
                helper.getView(R.id.return_delay).setVisibility(View.GONE);
            }

        }

    }

}
