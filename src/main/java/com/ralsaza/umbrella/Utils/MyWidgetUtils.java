/*
 * Creates and styles views in code and shows a campaign ad dialog at most once per campaign id.
 * The view factories return RadioGroup, RadioButton, Button and LinearLayout instances with fixed
 * layout params and styling for callers to add to a parent. toggleEnableButton ties a button's
 * enabled state to its background color. createAdDialog fetches the latest campaign asynchronously
 * and compares its id with the one stored by MyObjectSaveUtil, so a given campaign's dialog
 * appears only once.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.EmptyUtils;
import com.ralsaza.umbrella.Data.CampaignData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;

/**
 *
 * 控件相关工具类
 */
public class MyWidgetUtils {
    /**
     * 初始化SwipeRefreshLayout
     */
    public static void setColorSchemeResources(SwipeRefreshLayout swipeRefreshLayout, int... ids) {
        // With no ids passed, the refresh spinner uses the accent color alone.
        if (ids.length == 0)
            swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        else
            swipeRefreshLayout.setColorSchemeResources(ids);
    }
    /**
     * 改变按钮状态为可用，即enable，或将灰色
     */
    public static void toggleEnableButton(Context context, Button button, boolean enable) { toggleEnableButton(context, button, enable, 0); }
    /**
     * 改变按钮状态为可用，即enable，或将灰色
     */
    public static void toggleEnableButton(Context context, Button button, boolean enable, int colorId) {
        // A colorId of 0 means the caller chose no color, so enabled buttons get the accent color
        // and disabled ones get gray.
        if (colorId == 0)
            colorId = enable ? R.color.colorAccent : R.color.gray;
        button.setBackgroundColor(ContextCompat.getColor(context, colorId));
        button.setEnabled(enable);
    }
    /**
     * new一个RadioGroup
     */
    public static RadioGroup newRadioGroup(Context context) {
        RadioGroup radioGroup = new RadioGroup(context);
        RadioGroup.LayoutParams groupParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(groupParams);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        // setPadding takes pixels, so this spacing does not scale with screen density.
        radioGroup.setPadding(5, 5, 5, 5);
        return radioGroup;
    }
    /**
     * new一个RadioButton
     */
    public static RadioButton newRadioButton(Context context, String text) {
        RadioButton radioButton = new RadioButton(context);
        // The width is a fixed 100 pixels, and weight 1 shares the leftover space when several
        // buttons sit in a horizontal group.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 20, 0);
        layoutParams.weight = 1;
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(text);
        radioButton.setTextSize(14);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(10, 10, 10, 10);
        // Removing the radio circle leaves the background drawable to show the checked state.
        radioButton.setButtonDrawable(null);
        radioButton.setBackgroundResource(R.drawable.radiobutton_background);
        radioButton.setTextColor(context.getResources().getColor(R.color.radiobutton_textcolor));
        return radioButton;
    }
    /**
     * new一个Button
     */
    public static Button newButton(Context context, String text) {
        Button button = new Button(context);
        // Uses RadioGroup params with weight 1, so it spreads evenly alongside other weighted
        // children of a RadioGroup.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setTextSize(12);
        button.setGravity(Gravity.CENTER);
        return button;
    }
    /**
     * new一个LinearLayout
     */
    public static LinearLayout newLinearLayout(Context context) {
        LinearLayout linearLayout =  new LinearLayout(context);
        // Vertical and wrap_content in both directions, so children stack and the layout sizes to
        // them.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }
    /**
     * 创建广告dialog
     */
    public static void createAdDialog(Context context) {
        // The request runs asynchronously, so this method returns before the campaign is known.
        MyHttpUtils.getMainWebService().getLatestCampaign().enqueue(new ICallback<HttpResult<CampaignData>>() {
            @Override
            public void onSuccess(HttpResult<CampaignData> campaignDataHttpResult) throws Exception {
                CampaignData data = campaignDataHttpResult.getBody();
                // Shows the dialog only for a non-empty body whose id differs from the saved one.
                // With stored id "7", campaign "7" shows nothing, and campaign "8" shows it and
                // stores "8".
                if (!EmptyUtils.isEmpty(data) && !MyObjectSaveUtil.isEqualsLatestCampaign(context, data.getId())) {
                    String ad = data.getAd_banner();
                    // Falls back to the general banner when the campaign has no ad banner.
                    if (EmptyUtils.isEmpty(ad))
                        ad = data.getBanner();

                    // The id is saved before the dialog appears, so closing it without confirming
                    // still marks the campaign as seen.
                    MyObjectSaveUtil.setLatestCampaign(context, data.getId());
                    new AdDialog(context, R.style.dialog, ad, (dialog, confirm) -> {
                        if (confirm) {
                            // On confirm, passes the campaign's action_params, title and share
                            // fields on to MyUtils.openWeb.
                            MyUtils.openWeb(data.getAction_params(), data.getTitle(), data.getAction_params(),
                                    data.getShare_description(), data.getShare_banner(), data.getShare_description());
                        }
                    }).show();
                }
            }
        });
    }
}
