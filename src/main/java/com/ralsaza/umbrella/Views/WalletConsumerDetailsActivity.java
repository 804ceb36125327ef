/*
 * Shows the transaction history as two swipeable tabs, consumption records and recharge records,
 * each a WalletConsumerDetailsFragment. initView builds one fragment per entry of mTitles and
 * hands them to a FragmentPagerAdapter that reads the same list and array. It then links the
 * SlidingTabLayout to the ViewPager. Selecting a tab logs an analytics event for that tab.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Fragments.WalletConsumerDetailsFragment;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyMobClickUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.ArrayList;

/**
 * 消费详情
 */
public class WalletConsumerDetailsActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    SlidingTabLayout tablayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Filled once in initView; its size sets the page count, so it must line up index for index
     * with mTitles.
     */
    private ArrayList<WalletConsumerDetailsFragment> mFagments = new ArrayList<>();
    private String[] mTitles = {"消费明细", "充值明细"};
    private MyPagerAdapter adapter;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getResources().getString(R.string.wallet_transaction_detials));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_consumer_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must have bound tablayout and viewPager.
        initView();
    }

    private void initView() {
        for (int i = 0; i < mTitles.length; i++) {
            // Fragment types are 1-based: index 0 (消费明细) gets 1, index 1 (充值明细) gets 2.
            mFagments.add(WalletConsumerDetailsFragment.getInstance(i + 1));
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tab strip takes its labels from mTitles, as getPageTitle does, so both show the same
        // text.
        tablayout.setViewPager(viewPager, mTitles);

        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 logs mob_click_57 and any other position logs mob_click_58; with two
                // tabs that is one event per tab.
                if (position == 0) {
                    MyMobClickUtils.onEvent(WalletConsumerDetailsActivity.this, getString(R.string.mob_click_57));
                } else {
                    MyMobClickUtils.onEvent(WalletConsumerDetailsActivity.this, getString(R.string.mob_click_58));
                }


            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }

    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mFagments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter calls getItem only for pages its
            // manager does not already hold.
            return mFagments.get(position);
        }
    }
}
