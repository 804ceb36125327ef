/*
 * Shows a launch image and waits two seconds. On a first launch it then clears the first-launch
 * flag, shows a four-page image guide and hides the image. On later launches it opens MainActivity
 * straight away. Leaving the guide by scrolling on its last page also opens MainActivity. The
 * delayed callbacks, the pager listener and goHome all check or set alreadyEnter, so MainActivity
 * is started at most once and nothing happens after the activity is destroyed.
 */
package com.ralsaza.umbrella;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsaza.umbrella.Utils.MyAnimationUtils;
import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;
import com.squareup.picasso.Picasso;

public class SplashActivity extends Activity {

    /**
     * Set by goHome and onDestroy; both delayed callbacks and the pager check it so they do
     * nothing after leaving.
     */
    private boolean alreadyEnter = false;

    /**
     * Parallel arrays indexed by page number. They stay null until initPager fills them, so the
     * pager adapter only works after that call.
     */
    private int[] images;
    private int[] layouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // The Handler is created on the main thread, so the delayed callbacks run there and can
        // touch views.
        Handler handler = new Handler();
        ImageView splash = findViewById(R.id.splash);
        Picasso.with(this).load(R.drawable.qidongye).into(splash);

        // The flag is cleared only inside the callback, so leaving within the two seconds shows
        // the guide again on the next launch.
        if(MyObjectSaveUtil.isFirstTimeLaunch(this)){
            handler.postDelayed(() -> {
                if (!alreadyEnter) {
                    MyObjectSaveUtil.setFirstTimeLaunch(this, false);
                    initPager();
                    // This runs after initPager, so the pager is already populated when the launch
                    // image is hidden.
                    MyAnimationUtils.setHideAnimation(findViewById(R.id.splash));
                }
            }, 2000);
        } else {
            handler.postDelayed(() -> {
                if (!alreadyEnter) {
                    goHome();
                }
            }, 2000);
        }

    }

    private class ViewPagerAdatper extends PagerAdapter {

        private LayoutInflater layoutInflater;

        public ViewPagerAdatper() {
        }

        @Override
        public int getCount() {
            // The page count comes from layouts, so images needs at least as many entries.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches a view to
            // its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            ImageView imageView = view.findViewById(R.id.image);
            Picasso.with(SplashActivity.this).load(images[position]).into(imageView);
            // The page is added to the container here, and destroyItem removes that same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    private void initPager() {
        findViewById(R.id.in_viewpager).setVisibility(View.VISIBLE);
        // All four pages use the same layout and differ only in their image.
        layouts = new int[]{R.layout.index_layout, R.layout.index_layout, R.layout.index_layout, R.layout.index_layout};
        images = new int[]{R.drawable.yindaoye1,
                R.drawable.yindaoye2,
                R.drawable.yindaoye3,
                R.drawable.yindaoye4};

        ViewPagerAdatper myViewPagerAdapter = new ViewPagerAdatper();
        ViewPager viewPager = findViewById(R.id.in_viewpager);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling on the last page (index 3 of four images) leaves the guide for
                // MainActivity, once.
                if (position == images.length - 1 && !alreadyEnter)
                    goHome();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void goHome() {

        // The flag is set before starting MainActivity, so a scroll or delayed callback arriving
        // in the meantime does nothing.
        alreadyEnter = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so pressing back in
        // MainActivity does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Left early, e.g. by back during the splash: the pending callback must not open anything.
        alreadyEnter = true;
        super.onDestroy();
    }
}
