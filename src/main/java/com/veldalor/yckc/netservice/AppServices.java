/*
 * Declares the Retrofit endpoints for account and work-order calls. Each method is a POST to a
 * path under remotesurvey/api/, resolved against the base URL when ReqUtil.getAppServices builds
 * the proxy. Every argument goes out as a URL query parameter rather than in a body, so password
 * and newpassword appear in the request line, which is what ReqUtil's log masking matches. A
 * returned Call does nothing until the caller executes or enqueues it, and Gson then maps the JSON
 * reply onto the declared response type.
 */
package com.veldalor.yckc.netservice;

import com.veldalor.yckc.model.res.ResAuthCode;
import com.veldalor.yckc.model.res.ResCheckOrder;
import com.veldalor.yckc.model.res.ResCheckPhoneAndAuth;
import com.veldalor.yckc.model.res.ResGetAccid;
import com.veldalor.yckc.model.res.ResOrder;
import com.veldalor.yckc.model.res.ResOrderDetail;
import com.veldalor.yckc.model.res.ResRegister;
import com.veldalor.yckc.model.res.ResSaveOrderDetail;
import com.veldalor.yckc.model.res.ResSaveOrderEva;
import com.veldalor.yckc.model.res.ResUpdatePwd;
import com.veldalor.yckc.model.res.ResUser;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit skips a query parameter whose argument is null, so a null orderId, evaluateScore or
 * code sends the request without that key rather than with an empty value.
 */
public interface AppServices {
    //获取验证码
    @POST("remotesurvey/api/sendCode")
    Call<ResAuthCode> getAuthCode(@Query("mobile") String mobilePhone);

    //验证验证码是否合法
    @POST("remotesurvey/api/checkCode")
    Call<ResCheckPhoneAndAuth> checkPhoneAndAuth(@Query("mobile") String mobilePhone, @Query("code") String code);

    //注册
    @POST("remotesurvey/api/register")
    Call<ResRegister> register(@Query("username") String userName, @Query("mobile") String mobilePhone, @Query("password") String password, @Query("code") String code);

    //更新用户的密码
    @POST("remotesurvey/api/updatePwd")
    Call<ResUpdatePwd> updatePwd(@Query("mobile") String mobilePhone, @Query("newpassword") String newpassword);

    //登录
    @POST("remotesurvey/api/login")
    Call<ResUser> login(@Query("mobile") String mobilePhone, @Query("password") String password, @Query("code") String code);

    //获取工单列表
    @POST("remotesurvey/api/getOrder")
    Call<ResOrder> orderList(@Query("mobile") String mobilePhone, @Query("userType") String userType);

    //完善工单明细
    @POST("remotesurvey/api/saveOrderDetail")
    Call<ResSaveOrderDetail> saveOrderDetail(@Query("orderId") Long orderId, @Query("orderAttr") String orderAttr, @Query("location") String location, @Query("address") String locationAddress);

    //提交订单评价
    @POST("remotesurvey/api/saveOrderEva")
    Call<ResSaveOrderEva> saveOrderEva(@Query("orderId") Long orderId, @Query("evaluateScore") Integer evaluateScore, @Query("evaluateDesc") String evaluateDesc);

    //根据订单id获取订单详情
    @POST("remotesurvey/api/getOrderDetail")
    Call<ResOrderDetail> getOrderDetail(@Query("orderId") Long orderId);

    //提交订单状态
    @POST("remotesurvey/api/checkOrder")
    Call<ResCheckOrder> checkOrder(@Query("orderId") Long orderId, @Query("state") String state);

    //根据订单id获取通话双方的accid
    @POST("remotesurvey/api/getAccidByOrderId")
    Call<ResGetAccid> getAccidByOrderId(@Query("orderId") Long orderId, @Query("userType") String userType);


}
