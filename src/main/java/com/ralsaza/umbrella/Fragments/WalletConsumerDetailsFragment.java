/*
 * Fragment listing cash-flow records one page at a time, in one of two modes chosen by the type
 * argument. Type 1 calls getCashFlowsOutcome and hides the recharge button. Any other type calls
 * getCashFlowsIncome and shows a recharge button that opens WalletRechargeBalanceActivity.
 * onCreateView reads type and sets the empty-state text; onActivityCreated binds the RecyclerView,
 * builds a QuickAdapter whose load-more listener calls getData, and requests the first page. The
 * page field is shared by all requests and only advances after a reply that keeps load-more open.
 * When a reply ends the list, a footer is added, and the blank view appears if the first page was
 * empty.
 */
package com.ralsaza.umbrella.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsaza.umbrella.Data.CashFlowData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.Meizi;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Views.WalletRechargeBalanceActivity;

import java.util.List;

public class WalletConsumerDetailsFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private QuickAdapter mQuickAdapter;
    private List<Meizi> data;
    /**
     * Next page to request. It starts at 1, initAdapter resets it to 1, and the reply callbacks
     * increment it only when more data may follow.
     */
    private int page = 1;
    /**
     * 1 selects the outcome requests; any other value selects the income requests. The value is
     * overwritten from the arguments in onCreateView.
     */
    private int type = 1;

    /**
     * type is kept in the fragment arguments, so a fragment the system recreates through the
     * no-argument constructor keeps it.
     */
    public static WalletConsumerDetailsFragment getInstance(int type) {
        WalletConsumerDetailsFragment walletConsumerDetailsFragment = new WalletConsumerDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        walletConsumerDetailsFragment.setArguments(arguments);
        return walletConsumerDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() returns null for an instance not created through getInstance, so this
        // read relies on the factory.
        type = getArguments().getInt("type");
        view = inflater.inflate(R.layout.wallet_consumer_fragment_layout, container, false);
        LinearLayout blankView = view.findViewById(R.id.blankView);
        TextView tips = view.findViewById(R.id.blankTips);
        // Hidden until an empty first page comes back. INVISIBLE keeps the view's layout space,
        // unlike GONE.
        blankView.setVisibility(View.INVISIBLE);
        // Type 1 hides the recharge button; the other branch shows it and wires its click to the
        // recharge screen.
        if (type == 1) {
            tips.setText("您还没有进行过消费呢");
            view.findViewById(R.id.recharge).setVisibility(View.INVISIBLE);
        } else {
            tips.setText("您还没有充值过呢");
            view.findViewById(R.id.recharge).setVisibility(View.VISIBLE);
            view.findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WalletRechargeBalanceActivity.class));
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because initAdapter sets the adapter on recyclerView, and
        // getData's callbacks need mQuickAdapter from initAdapter.
        initView();
        initAdapter();
        getData();
    }


    public void getData() {
        // Each call sends one request for the current page; the reply callback decides whether
        // page advances or the list ends.
        if (type == 1) {
            MyHttpUtils.getMainWebService().getCashFlowsOutcome(page).enqueue(new ICallback<HttpResult<List<CashFlowData>>>() {
                @Override
                public void onSuccess(HttpResult<List<CashFlowData>> result) throws Exception {
                    // Rows are appended first. page advances only on a full page; a shorter one,
                    // including an empty one, ends load-more and adds the footer. For example, if
                    // PAGE_SIZE were 10, a 7-item reply adds the footer and page stays put.
                    mQuickAdapter.notifyDataChangedAfterLoadMore(result.getBody(), result.getBody().size() >= MyUtils.PAGE_SIZE);
                    if (result.getBody().size() < MyUtils.PAGE_SIZE) {
                        // The blank view is shown only for an empty first page; a short page later
                        // on just ends the list.
                        if (page == 1 && result.getBody().isEmpty()) view.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
                        // The footer is inflated without a parent and added to the adapter, where
                        // it shows after the last row.
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View footerView = inflater.inflate(R.layout.usage_footer, null, false);
                        mQuickAdapter.addFooterView(footerView);
                    } else {
                        page += 1;
                    }
                }
            });
        } else {
            MyHttpUtils.getMainWebService().getCashFlowsIncome(page).enqueue(new ICallback<HttpResult<List<CashFlowData>>>() {
                @Override
                public void onSuccess(HttpResult<List<CashFlowData>> result) throws Exception {
                    // Income mode ends only on an empty reply, not on a short one. With replies of
                    // 20, 5 and 0 items, page goes from 1 to 2 to 3, and the third call adds the
                    // footer while page stays at 3.
                    if (result.getBody().size() < 1) {
                        if (page == 1) view.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
                        // Only the false flag is passed, so no rows are appended and load-more is
                        // turned off.
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View footerView = inflater.inflate(R.layout.usage_footer, null, false);
                        mQuickAdapter.addFooterView(footerView);
                    } else {
                        // Here page advances before the rows are appended, whereas the outcome
                        // branch appends first. Either way the next load-more asks for the
                        // following page.
                        page += 1;
                        mQuickAdapter.notifyDataChangedAfterLoadMore(result.getBody(), true);

                    }

                }
            });
        }
    }

    private void initAdapter() {
        // Resets paging so a rebuilt adapter starts again from the first page.
        page = 1;
        // Removes any child views currently attached to the RecyclerView before the new adapter is
        // set.
        recyclerView.removeAllViews();
        mQuickAdapter = new QuickAdapter();
        mQuickAdapter.openLoadAnimation();
        // Opens load-more with the page size as its threshold and enabled set to true. The
        // listener calls getData, which requests whatever page is current.
        mQuickAdapter.openLoadMore(MyUtils.PAGE_SIZE, true);
        mQuickAdapter.setOnLoadMoreListener(() -> getData());
        recyclerView.setAdapter(mQuickAdapter);
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Inner, non-static adapter that binds each CashFlowData to wallet_consumer_item. It puts the
     * comment into tv1, the creation time formatted by TimeUtils.date2String into tv2, and the
     * amount followed by 元 into tv4.
     */
    public class QuickAdapter extends BaseQuickAdapter<CashFlowData> {

        public QuickAdapter() {
            // Starts with a null list; rows arrive later through notifyDataChangedAfterLoadMore.
            super(R.layout.wallet_consumer_item, null);
        }


        @Override
        protected void convert(BaseViewHolder helper, CashFlowData item) {
            // The amount is joined to "元" by string concatenation, so an amount of 12.5 shows as
            // 12.5元.
            helper.setText(R.id.tv1, item.getComment())
                    .setText(R.id.tv2, TimeUtils.date2String(item.getCreated_at()))
                    .setText(R.id.tv4, item.getAmount() + "元");
        }
    }
}
