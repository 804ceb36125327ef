/*
 * Polls the server once per second for the state of the borrow started with the "device_id" extra,
 * and gives up after 30 seconds. The first reply whose state is "true" sets success, posts a
 * BorrowEvent, opens BorrowSuccessActivity and closes this screen. The success flag is shared by
 * the timer task, the network callback, the timeout runnable and onDestroy, and it stops further
 * polling and suppresses the timeout dialog.
 */
package com.ralsaza.umbrella.Views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.ralsaza.umbrella.Base.BaseActivity;
import com.ralsaza.umbrella.Data.BorrowingStateData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Events.BorrowEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Utils.MyUtils;
import com.ralsaza.umbrella.Utils.ToolbarHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class BorrowResultActivity extends BaseActivity
{


    /**
     * Runs the polling task; stopTimer cancels it and clears the reference.
     */
    private Timer timer = new Timer();
    /**
     * Becomes true on a confirmed borrow or in onDestroy, and from then on polls, late replies and
     * the timeout dialog all do nothing.
     */
    private boolean success = false;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper)
    {
        toolbarHelper.setTitle("");
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.borrow_result_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The borrowing request id comes as the "device_id" extra; MyDebugUtils opens this screen without extras.
        final String device_id = getIntent().getStringExtra("device_id");

        // First poll comes after 1000 ms, then one every 1000 ms. Each tick enqueues a new request
        // without waiting for the previous one, so several replies can be in flight at once.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (!success)
                {
                    MyHttpUtils.getMainWebService().requestBorrowingState(device_id)
                            .enqueue(new ICallback<HttpResult<BorrowingStateData>>()
                            {
                                @Override
                                public void onSuccess(HttpResult<BorrowingStateData> result) throws Exception
                                {
                                    // Replies to requests sent before success flipped can still
                                    // arrive. Without this check, a second "true" reply would post
                                    // another event and open the success screen twice.
                                    if (success)
                                    {
                                        return;
                                    }
                                    // An empty body counts as not yet borrowed; success needs a
                                    // non-empty body whose state is exactly the string "true".
                                    if (EmptyUtils.isNotEmpty(result.getBody()) && result.getBody().getState()
                                            .equals("true"))
                                    {
                                        success = true;
                                        EventBus.getDefault().post(new BorrowEvent());
                                        startActivity(new Intent(BorrowResultActivity.this, BorrowSuccessActivity.class));
                                        finish();
                                    }
                                    else
                                    {
                                        MyUtils.f("查询借伞状态中");

                                    }
                                }
                            });
                }
            }
        }, 1000, 1000);

        // After 30000 ms the dialog appears only if no success was seen; its button closes the
        // screen. Polling keeps running while the dialog is shown, until onDestroy stops it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(!success)
                {
                    new AlertDialog.Builder(BorrowResultActivity.this)
                            .setMessage("本次借伞超时，请重新扫码取伞")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                }
            }
        },30000);
    }

    @OnClick(R.id.error_report)
    public void onClickErrorReport()
    {
        startActivity(new Intent(this, ErrorReportActivity.class));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stopping the timer and setting success here makes pending replies and the delayed
        // timeout runnable do nothing after the screen is gone.
        stopTimer();
        success = true;
    }

    private void stopTimer()
    {
        // The null check lets stopTimer be called more than once; the second call does nothing.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

}
