/*
 * Shows the borrow-success screen and closes it by itself two seconds later.
 */
package com.ralsaza.umbrella.Views;

import android.os.Bundle;
import android.os.Handler;

import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

public class BorrowSuccessActivity extends BaseActivity
{
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper)
    {
        toolbarHelper.setTitle("借伞成功");
        // The 2000 ms delayed finish is scheduled from initToolbar, so the countdown starts
        // whenever the base class calls that method.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        },2000);
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.borrow_success_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
