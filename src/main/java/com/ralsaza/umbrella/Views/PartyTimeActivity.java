/*
 * Lists campaigns as banner images in a paged list with pull-to-refresh and load-more, and opens a
 * tapped campaign in the in-app web page. onCreate sets up the refresh layout, builds a fresh
 * adapter with page reset to 1, and fetches the first page. The adapter's load-more listener calls
 * the same getData for later pages. The page field advances only when a full page arrives, and
 * both initAdapter and a pull-to-refresh reset it.
 */
package com.ralsaza.umbrella.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.CampaignData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.MyWidgetUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PartyTimeActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private QuickAdapter mQuickAdapter;
    /**
     * Page number for the next getCampaigns request. It starts at 1 and grows by one per full
     * page.
     */
    private int page = 1;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("活动中心");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.part_time_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initAdapter();
        getData();
    }

    private void getData() {
        MyHttpUtils.getMainWebService().getCampaigns(page).enqueue(new ICallback<HttpResult<List<CampaignData>>>() {
            @Override
            public void onSuccess(HttpResult<List<CampaignData>> response) throws Exception {
                // The adapter is told more may follow only when the reply holds at least PAGE_SIZE
                // items.
                mQuickAdapter.notifyDataChangedAfterLoadMore(response.getBody(), response.getBody().size() >= MyUtils.PAGE_SIZE);

                // A short reply ends paging and keeps page unchanged. For example, if PAGE_SIZE
                // were 10, a reply of 3 may add the end footer, while 10 moves page on.
                if (response.getBody().size() < MyUtils.PAGE_SIZE) {
                    // The footer goes in only when hasContent returns true for this page, the
                    // count, and the empty-state image and text.
                    if (hasContent(page, response.getBody().size(), R.drawable.no_consume, "暂时还没有任何活动哦~")) {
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
        // Resetting page together with a new adapter makes a refresh restart from the first page
        // with an empty list.
        page = 1;
        recyclerView.removeAllViews();
        mQuickAdapter = new QuickAdapter();
        // Looks up the campaign at the tapped position and passes its fields to MyUtils.openWeb.
        // Both action_params and share_description fill two argument positions each.
        mQuickAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            CampaignData data = mQuickAdapter.getItem(position);
            MyUtils.openWeb(data.getAction_params(), data.getTitle(), data.getAction_params(), data.getShare_description(), data.getShare_banner(), data.getShare_description());
        });
        mQuickAdapter.openLoadAnimation();
        mQuickAdapter.openLoadMore(MyUtils.PAGE_SIZE, true);
        // Load-more reuses getData, relying on the page value advanced by the previous full reply.
        mQuickAdapter.setOnLoadMoreListener(this::getData);
        recyclerView.setAdapter(mQuickAdapter);
    }

    private void initView() {
        MyWidgetUtils.setColorSchemeResources(refreshLayout);
        // A pull rebuilds the adapter before fetching, so old rows are replaced rather than kept.
        refreshLayout.setOnRefreshListener(() -> {
            initAdapter();
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public class QuickAdapter extends BaseQuickAdapter<CampaignData> {

        public QuickAdapter() {
            super(R.layout.part_time_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CampaignData item) {
            // Each row shows only the campaign banner, loaded by Picasso with main_empty_head as
            // the placeholder until the image arrives.
            Picasso.with(PartyTimeActivity.this)
                    .load(item.getBanner())
                    .placeholder(ContextCompat.getDrawable(PartyTimeActivity.this, R.drawable.main_empty_head))
                    .into((ImageView)helper.getConvertView().findViewById(R.id.imageView));
        }
    }
}
