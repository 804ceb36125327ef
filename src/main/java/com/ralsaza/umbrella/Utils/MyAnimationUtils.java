/*
 * Static helpers that run view animations: slide in or out by a fraction of the view's own size,
 * fade out then hide, spin, or move down permanently by pixels. The slide helpers set visibility
 * right after starting the animation, so the final visibility is known at once while the motion
 * plays. The fade keeps one shared AlphaAnimation in a static field and cancels the previous one
 * each time, so these helpers are meant for the UI thread, like all view changes.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ralsaza.umbrella.R;

public class MyAnimationUtils {
    /**
     * Last fade started by setHideAnimation, kept so a new fade can cancel the old one first.
     */
    private static AlphaAnimation mHideAnimation;

    public static final int NORMAL_SPEED = 300;
    /**
     * Derived durations in milliseconds: 300 * 0.75 = 225 and 300 * 0.65 = 195 after truncation to
     * int.
     */
    public static final int ENTER_SPEED = (int) (NORMAL_SPEED * 0.75);
    public static final int EXIT_SPEED = (int) (NORMAL_SPEED * 0.65);
    public static final float BOG_SCREEN_RATIO = 1.25f;

    public static void rotate(Context context, final View v) {

        Animation circle_anim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        circle_anim.setInterpolator(new LinearInterpolator());  // 设置匀速旋转
        if (circle_anim != null) {
            v.startAnimation(circle_anim);  //开始动画
        }
    }

    /**
     * Moves the view vertically by distance pixels, since ABSOLUTE y values are pixels rather than
     * view heights. When the animation ends it clears the transform and adds distance to
     * topMargin, so the view stays where it landed: topMargin 100 with distance 50 ends at 150.
     * The layout params must be FrameLayout.LayoutParams or the cast fails.
     */
    public static void move(final View view, final float distance) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, distance
        ); // ABSOLUTE平移时不改变view的位置
        translate.setDuration(NORMAL_SPEED);
        translate.setFillAfter(true);
        translate.setInterpolator(new FastOutSlowInInterpolator());
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing first drops the fill-after offset before the margin takes over;
                // otherwise the shift would apply twice.
                view.clearAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = (int) (params.topMargin + distance);
                view.setLayoutParams(params);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Slides in vertically from dy times the view's own height to its place; dy 1.0 starts one
     * full height below, -1.0 one height above.
     */
    public static void show(final View view, final float dy) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, dy,
                Animation.RELATIVE_TO_SELF, 0.00f
        );
        translate.setDuration(NORMAL_SPEED);
        translate.setInterpolator(new FastOutSlowInInterpolator());
        translate.setFillAfter(true);
        view.startAnimation(translate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of show: travels from its place to dy heights away; fill-after is off so no offset
     * remains once it ends, and the view is set GONE as soon as the animation starts.
     */
    public static void hide(final View view, final float dy) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, dy
        );
        translate.setDuration(NORMAL_SPEED);
        translate.setInterpolator(new FastOutSlowInInterpolator());
        translate.setFillAfter(false);
        view.startAnimation(translate);
        view.setVisibility(View.GONE);
    }

    public static void setHideAnimation(final View view) {
        setHideAnimation(view, NORMAL_SPEED);
    }

    public static void setHideAnimation(final View view, int duration) {
        // A null view or negative duration returns before touching the shared animation, so a
        // running fade is left alone.
        if (view == null || duration < 0) {
            return;
        }

        if (mHideAnimation != null) {
            mHideAnimation.cancel();
        }

        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        // Fill-after keeps alpha at 0 until the view turns GONE in onAnimationEnd, which also
        // clears the fade so the view shows again once made visible.
        mHideAnimation.setFillAfter(true);

        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(mHideAnimation);
    }

    /**
     * Horizontal version of show: starts dx times the view's width away and slides to its place,
     * e.g. dx 1.0 enters from one width to the right.
     */
    public static void showTips(final View view, float dx) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, dx,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.00f
        );
        translate.setDuration(NORMAL_SPEED);
        translate.setInterpolator(new FastOutSlowInInterpolator());
        translate.setFillAfter(true);
        view.startAnimation(translate);
        view.setVisibility(View.VISIBLE);
    }

    public static void hideTips(final View view, final float dx) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, dx,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.00f
        );
        translate.setDuration(NORMAL_SPEED);
        translate.setInterpolator(new FastOutSlowInInterpolator());
        translate.setFillAfter(true);
        view.startAnimation(translate);
        // INVISIBLE rather than GONE keeps the view's layout space while it is hidden.
        view.setVisibility(View.INVISIBLE);
    }

}
