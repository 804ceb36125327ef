/*
 * Declares the Retrofit endpoints the main screens call. Each method yields a Call whose body is
 * parsed into HttpResult wrapping the payload type, and the relative paths resolve against the
 * base URL the Retrofit instance was built with. List endpoints take a page query parameter, so
 * callers fetch further pages by changing it. Methods with @Field or @FieldMap parameters carry
 * @FormUrlEncoded because Retrofit rejects form fields without it; the rest send query parameters
 * or none at all. No request is sent until a caller executes or enqueues the returned Call.
 */
package com.ralsaza.umbrella.HttpUtils;

import com.ralsaza.umbrella.Data.BorrowingData;
import com.ralsaza.umbrella.Data.BorrowingStateData;
import com.ralsaza.umbrella.Data.BrokenTypeData;
import com.ralsaza.umbrella.Data.CampaignData;
import com.ralsaza.umbrella.Data.CashFlowData;
import com.ralsaza.umbrella.Data.CouponData;
import com.ralsaza.umbrella.Data.DockDevice;
import com.ralsaza.umbrella.Data.EmptyData;
import com.ralsaza.umbrella.Data.HttpResult;
import com.ralsaza.umbrella.Data.InstructionData;
import com.ralsaza.umbrella.Data.InstructionItemData;
import com.ralsaza.umbrella.Data.LatestVersionData;
import com.ralsaza.umbrella.Data.LoginData;
import com.ralsaza.umbrella.Data.MyMessageData;
import com.ralsaza.umbrella.Data.OrderData;
import com.ralsaza.umbrella.Data.PayResultData;
import com.ralsaza.umbrella.Data.QiniuData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 主页使用到的一些接口
 */
public interface MainWebInterface {

    /**
     * Unexpired coupons and expired-or-used coupons are separate endpoints with independent
     * paging, so each list needs its own page number.
     */
    @GET("coupons")
    Call<HttpResult<List<CouponData>>> getCoupons(@Query("page") int page); //获取优惠券列表(未过期的)

    @GET("coupons/expired_or_used")
    Call<HttpResult<List<CouponData>>> getExpiredCoupons(@Query("page") int page); //获取已过期/使用的优惠券列表

    @GET("instructions")
    Call<HttpResult<InstructionData>> getInstruction(); //获取首页内容

    @GET("exception_declarations/abnormal")
    Call<HttpResult<List<InstructionItemData>>> getDeclarationsAbnormal(); //获取异常订单指引内容

    @GET("borrowing_orders")
    Call<HttpResult<List<OrderData>>> getOrders(@Query("page") int page);

    @GET("borrowing_orders/current_order")
    Call<HttpResult<OrderData>> getCurrentOrder();//获取当前订单

    /**
     * Both version strings travel as query parameters, e.g. platform android and current version
     * 1.2 give ?platform=android&current_version=1.2, URL-encoded by Retrofit.
     */
    @GET("app_distributions/latest")
    Call<HttpResult<LatestVersionData>> getLatestVersion(@Query("platform") String platform, @Query("current_version") String currentVersion);

    @GET("cash_flows/income")
    Call<HttpResult<List<CashFlowData>>> getCashFlowsIncome(@Query("page") int page); //查看交易记录:收入

    @GET("cash_flows/outcome")
    Call<HttpResult<List<CashFlowData>>> getCashFlowsOutcome(@Query("page") int page); //查看交易记录:支出

    @GET("borrowing_requests/request_borrowing_state")
    Call<HttpResult<BorrowingStateData>> requestBorrowingState(@Query("borrowing_request_id") String borrowingRequestId); //获取借伞状态（用于轮询获取状态）

    @POST("user/pledge_withdraw")
    Call<HttpResult<EmptyData>> pledgeWithdraw(); //申请提现押金

    @GET("compaigns/latest")
    Call<HttpResult<CampaignData>> getLatestCampaign(); //获取最新的一个活动

    @GET("compaigns")
    Call<HttpResult<List<CampaignData>>> getCampaigns(@Query("page") int page); //获取所有活动

    @FormUrlEncoded
    @POST("feedbacks")
    Call<HttpResult<EmptyData>> sendFeedbacks(@Field("content") String feedbackContent); //提交反馈

    /**
     * Coordinates are doubles sent in their string form, so latitude 31.2 goes out as
     * latitude=31.2.
     */
    @GET("dock_devices/nearby")
    Call<HttpResult<List<DockDevice>>> getNearbyDevices(@Query("latitude") double latitude, @Query("longitude") double longitude); //获取附近的设备

    @FormUrlEncoded
    @POST("borrowing_requests")
    Call<HttpResult<BorrowingData>> borrowingDevice(@Field("dock_device_id") String dockDeviceId); //借伞（请求租借）

    /**
     * The amount is a double written in its string form, so an amount of 10 appears in the form
     * body as total_amount=10.0.
     */
    @FormUrlEncoded
    @POST("deposit_trades")
    Call<HttpResult<PayResultData>> rechargeDeposit(@Field("total_amount") double amount, @Field("online_payment_method") String payWay, @Field("trade_type") String tradeType); //充值

    @POST("borrowing_orders/postpone")
    Call<HttpResult<EmptyData>> delayReturnTimeForFree(); //免费延长时间

    @FormUrlEncoded
    @POST("deposit_trades/pledge")
    Call<HttpResult<PayResultData>> rechargePledge(@Field("online_payment_method") String payWay, @Field("trade_type") String tradeType); //支付押金

    /**
     * Each map entry becomes one form field; Retrofit throws if any key or value in the map is
     * null, so callers must drop such entries before calling.
     */
    @FormUrlEncoded
    @PUT("users/profile")
    Call<HttpResult<EmptyData>> updateProfile(@FieldMap Map<String, String> personData); //个人信息编辑

    @GET("messages")
    Call<HttpResult<List<MyMessageData>>> getUserMessages(@Query("page") int page); //获取全部系统消息

    @GET("users/profile")
    Call<HttpResult<LoginData>> getUserProfile(); //获取用户信息

    @GET("qiniu/upload_token")
    Call<HttpResult<QiniuData>> getQiniuToken(); //获取七牛上传token

    /**
     * name and certNo come first, then every busParams entry is appended as an extra query
     * parameter using its toString value; a null key or value in the map makes Retrofit throw.
     */
    @GET("zhima_credit/zhima_outh")
    Call<HttpResult<EmptyData>> zhimaCredit(@Query("name") String name, @Query("certNo") String certNo, @QueryMap Map<String, Object> busParams); //芝麻信用授权

    @POST("zhima_credit/zhima_unbind")
    Call<HttpResult<EmptyData>> zhimaCreditUnbind(); //芝麻信用取消授权

    @GET("failure_reports/failure_types")
    Call<HttpResult<List<BrokenTypeData>>> getBrokenTypes(); //获取常见故障类型列表

    /**
     * Same form encoding as updateProfile: one field per map entry, with no null keys or values
     * allowed.
     */
    @FormUrlEncoded
    @POST("failure_reports")
    Call<HttpResult<EmptyData>> brokenReport(@FieldMap Map<String, String> busParams); //故障上报表单

    @FormUrlEncoded
    @POST("phone_verifications")
    Call<HttpResult<EmptyData>> getPhoneVerificationCode(@Field("phone") String phone, @Field("type") String type); //获取手机验证码

    @FormUrlEncoded
    @POST("sessions/phone")
    Call<HttpResult<LoginData>> login(@Field("phone") String phone, @Field("code") String verificationCode); //登录
}
