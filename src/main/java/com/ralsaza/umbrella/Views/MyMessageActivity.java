/*
 * Shows the signed-in user's messages in a paged list with pull-to-refresh and load-more. onCreate
 * sets up the refresh layout, builds a fresh adapter with page reset to 1, then fetches the first
 * page. Later pages are requested by the adapter's load-more listener through the same getData
 * method. The page field is shared by these paths: it advances only when a full page arrives, and
 * both initAdapter and the refresh gesture reset it. After the first successful load, the user
 * profile is refreshed once per activity instance.
 */
package com.ralsaza.umbrella.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.MyMessageData;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.List;

public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private QuickAdapter mQuickAdapter;
    /**
     * Page number sent with the next request. It starts at 1 and grows by one for each full page
     * received.
     */
    private int page = 1;
    /**
     * Set after the first successful response so MyUtils.updateUserProfile runs only once, even
     * across pull-to-refresh, because initAdapter never clears it.
     */
    private boolean sendRead = false;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("我的消息");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.my_message_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initAdapter();
        getData();
    }

    private void getData() {
        MyHttpUtils.getMainWebService().getUserMessages(page).enqueue(new ICallback<HttpResult<List<MyMessageData>>>() {
            @Override
            public void onSuccess(HttpResult<List<MyMessageData>> response) throws Exception {
                // The second argument is true only when the page is full (size >= PAGE_SIZE), so a
                // short page tells the adapter that no more pages follow.
                mQuickAdapter.notifyDataChangedAfterLoadMore(response.getBody(), response.getBody().size() >= MyUtils.PAGE_SIZE);

                if (!sendRead) {
                    sendRead = true;
                    MyUtils.updateUserProfile();
                }

                // A short page is the last one. For example, if PAGE_SIZE were 10, a reply of 4
                // leaves page unchanged and may add the end footer, while a reply of 10 moves page
                // on by one.
                if (response.getBody().size() < MyUtils.PAGE_SIZE) {
                    // The end-of-list footer is added only when hasContent returns true for the
                    // current page, the item count, and the empty-state image and text.
                    if (hasContent(page, response.getBody().size(), R.drawable.no_consume, "您还没有收到任何消息")) {
                        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.usage_footer, null, false);
                        mQuickAdapter.addFooterView(view);
                    }
                }
                else {
                    page += 1;
                }
            }

            @Override
            public void onFinally() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initAdapter() {
        // Resetting page alongside a new adapter makes a refresh start again from the first page,
        // without the old items or any earlier footer.
        page = 1;
        recyclerView.removeAllViews();
        mQuickAdapter = new QuickAdapter();
        mQuickAdapter.openLoadAnimation();
        mQuickAdapter.openLoadMore(MyUtils.PAGE_SIZE, true);
        // Load-more calls the same getData, which reuses the page value advanced by the last full
        // reply.
        mQuickAdapter.setOnLoadMoreListener(this::getData);
        recyclerView.setAdapter(mQuickAdapter);
    }

    private void initView() {
        MyWidgetUtils.setColorSchemeResources(refreshLayout);
        // A pull rebuilds the adapter before fetching, so the list is replaced rather than
        // appended to.
        refreshLayout.setOnRefreshListener(() -> {
            initAdapter();
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public class QuickAdapter extends BaseQuickAdapter<MyMessageData> {

        public QuickAdapter() {
            super(R.layout.my_message_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyMessageData item) {
            // Binds each message's title, its creation time formatted by TimeUtils.date2String,
            // and its body to the item layout.
            helper.setText(R.id.title, item.getTitle())
                    .setText(R.id.time, TimeUtils.date2String(item.getCreated_at()))
                    .setText(R.id.content, item.getBody());
        }
    }
}
