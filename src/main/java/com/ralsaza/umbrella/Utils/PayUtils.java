/*
 * Starts a deposit payment (payPledge) or a balance top-up (payBalance) by asking the main web
 * service for prepay data. It then hands that data to Alipay's PayTask when payType is 1, or to
 * the WeChat SDK for any other payType. The Alipay path runs payV2 on a new thread and sends its
 * result map back through the static mHandler as an SDK_PAY_FLAG message. On status "9000" the
 * handler posts a PayEvent and finishes the Activity held in sContext. sContext is static state
 * that each entry call overwrites, so the latest caller owns the outcome.
 */
package com.ralsaza.umbrella.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.PayResultData;
import com.ralsaza.umbrella.Data.PrepayData;
import com.ralsaza.umbrella.Events.PayEvent;
import com.ralsaza.umbrella.HttpUtils.ICallback;
import com.ralsaza.umbrella.HttpUtils.MyHttpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils
{
    /**
     * Tag that pay() puts on its Message and mHandler matches; messages with any other what are
     * ignored.
     */
    public static final int SDK_PAY_FLAG = 1001;
    /**
     * Set by every payPledge/payBalance call and later cast to Activity in pay() and mHandler, so
     * on the Alipay path the passed Context must be an Activity.
     */
    public static Context sContext;

    public static void payPledge(Context context, int payType)
    {
        sContext = context;
        // Only 1 selects Alipay; every other value, including 0 or negatives, falls through to
        // WeChat.
        if (payType == 1)
        {
            MyHttpUtils.getMainWebService().rechargePledge("alipay", "APP")
                    .enqueue(new ICallback<HttpResult<PayResultData>>()
                    {
                        @Override
                        public void onSuccess(HttpResult<PayResultData> result) throws Exception
                        {
                            // The Alipay path uses only order_string from the prepay data; the
                            // remaining PrepayData fields feed the WeChat request.
                            PrepayData data = result.getBody().getPrepay_data();
                            PayUtils.pay(data.getOrder_string());
                        }
                    });
        }
        else
        {
            // The API object is created and registered before the request is enqueued, so the
            // callback can use it once prepay data arrives.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
            msgApi.registerApp(MyConstantUtils.WECHAT_APPID);
            MyHttpUtils.getMainWebService().rechargePledge("wechat", "APP")
                    .enqueue(new ICallback<HttpResult<PayResultData>>()
                    {
                        @Override
                        public void onSuccess(HttpResult<PayResultData> result) throws Exception
                        {
                            // Each PayReq field except appId is copied one-to-one from the
                            // server's prepay data; sendReq only hands the request to WeChat, and
                            // no payment result comes back into this class.
                            PayReq request = new PayReq();
                            PrepayData data = result.getBody().getPrepay_data();
                            request.appId = MyConstantUtils.WECHAT_APPID;
                            request.partnerId = data.getPartnerid();
                            request.prepayId = data.getPrepayid();
                            request.packageValue = data.getPackageStr();
                            request.nonceStr = data.getNoncestr();
                            request.timeStamp = data.getTimestamp();
                            request.sign = data.getSign();
                            msgApi.sendReq(request);
                        }
                    });
        }
    }

    /**
     * Same flow as payPledge, but the deposit amount is forwarded unchanged to rechargeDeposit for
     * both payment types.
     */
    public static void payBalance(Context context, int payType, final double deposit)
    {
        sContext = context;
        if (payType == 1)
        {
            MyHttpUtils.getMainWebService().rechargeDeposit(deposit,"alipay", "APP")
                    .enqueue(new ICallback<HttpResult<PayResultData>>()
                    {
                        @Override
                        public void onSuccess(HttpResult<PayResultData> result) throws Exception
                        {
                            PrepayData data = result.getBody().getPrepay_data();
                            pay(data.getOrder_string());
                        }
                    });
        }
        else
        {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
            msgApi.registerApp(MyConstantUtils.WECHAT_APPID);
            MyHttpUtils.getMainWebService().rechargeDeposit(deposit,"wechat", "APP")
                    .enqueue(new ICallback<HttpResult<PayResultData>>()
                    {
                        @Override
                        public void onSuccess(HttpResult<PayResultData> result) throws Exception
                        {
                            PayReq request = new PayReq();
                            PrepayData data = result.getBody().getPrepay_data();
                            request.appId = MyConstantUtils.WECHAT_APPID;
                            request.partnerId = data.getPartnerid();
                            request.prepayId = data.getPrepayid();
                            request.packageValue = data.getPackageStr();
                            request.nonceStr = data.getNoncestr();
                            request.timeStamp = data.getTimestamp();
                            request.sign = data.getSign();
                            msgApi.sendReq(request);
                        }
                    });
        }
    }

    /**
     * payV2 waits until the user leaves the Alipay flow, so it runs on a new thread and the result
     * map is forwarded to mHandler rather than handled here.
     */
    private static void pay(final String info)
    {
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PayTask alipay = new PayTask((Activity) sContext);
                Map<String, String> result = alipay.payV2(info, true);
                Log.i("msp", result.toString());
                // A fresh Message carries the whole result map in obj, tagged with SDK_PAY_FLAG so
                // mHandler can recognise it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads PayUtils, so
     * handleMessage runs there rather than on the pay thread.
     */
    private static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    // Only a resultStatus of exactly "9000" takes the success branch; any other
                    // value, or a missing key, goes to the else branch.
                    String resultStatus = payResult.get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        MyUtils.t("支付成功");
                        // The event carries the full result map to subscribers, and it is posted
                        // before the Activity in sContext is finished.
                        EventBus.getDefault().post(new PayEvent(payResult));
                        ((Activity) sContext).finish();
                    }
                    else
                    {
                        MyUtils.t("支付遇到问题");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
