/*
 * Declares the server's HTTP endpoints for Retrofit, which generates the implementation. Each
 * method returns an rx Observable that makes the call when subscribed and emits the reply parsed
 * into the given result type. Most calls are form-encoded POSTs whose fields come from a
 * HashMap<String, String>, the type HttpPrarmsUtils.Build.getParms returns with token and sign
 * added. Relative paths resolve against the Retrofit instance's base URL. The two version GETs
 * take no fields, and download takes a full URL and a RANGE header and streams the body rather
 * than buffering it.
 */
package com.quanozo.wpbh.http;

import com.quanozo.wpbh.bean.model.BaseResultEntity;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.bean.result.AccountListResult;
import com.quanozo.wpbh.bean.result.AddressResult;
import com.quanozo.wpbh.bean.result.BaseUrlResult;
import com.quanozo.wpbh.bean.result.BuyerAccountResult;
import com.quanozo.wpbh.bean.result.CashRecordListResult;
import com.quanozo.wpbh.bean.result.ChargeInfoResult;
import com.quanozo.wpbh.bean.result.CommonInfo;
import com.quanozo.wpbh.bean.result.HomeResult;
import com.quanozo.wpbh.bean.result.InviteListResult;
import com.quanozo.wpbh.bean.result.LoginResult;
import com.quanozo.wpbh.bean.result.MessageListResult;
import com.quanozo.wpbh.bean.result.MyTaskListResult;
import com.quanozo.wpbh.bean.result.RetrofitEntity;
import com.quanozo.wpbh.bean.result.ServiceTimeResult;
import com.quanozo.wpbh.bean.result.SignResult;
import com.quanozo.wpbh.bean.result.SubjectResulte;
import com.quanozo.wpbh.bean.result.TaskDetailResult;
import com.quanozo.wpbh.bean.result.TaskListResult;
import com.quanozo.wpbh.bean.result.TokenResult;
import com.quanozo.wpbh.bean.result.UploadImageResult;
import com.quanozo.wpbh.bean.result.UserInfoResult;
import com.quanozo.wpbh.bean.result.UserListResult;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Description 数据请求接口
 */

public interface HttpService {

    @FormUrlEncoded
    @POST("banner")
    Observable<HomeResult> home(@FieldMap HashMap<String, String> map);

    /**
     * Each method's Observable type is the class the reply body is parsed into, and methods here
     * differ mainly in their path and that type.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResult> login(@FieldMap HashMap<String, String> map);

    /**
     * Endpoints that only report success or failure share the Result type, whose status
     * ProgressSubscriber checks before calling the listener.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<Result> register(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("setpassword")
    Observable<Result> setPassword(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("forgetpwd")
    Observable<Result> forgetPassword(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("userinfo")
    Observable<UserInfoResult> getUserInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("sign")
    Observable<SignResult> sign(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("setregion")
    Observable<AddressResult> setAddress(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("submitregion")
    Observable<Result> commitAddress(@FieldMap HashMap<String, String> map);


    /**
     * Paths are sent exactly as written, underscores included, so a renamed server route needs its
     * string changed here as well.
     */
    @FormUrlEncoded
    @POST("taobao_task")
    Observable<TaskListResult> getTaobaoTask(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("task_details")
    Observable<TaskDetailResult> geTaskDetail(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("submittask")
    Observable<Result> submitTask(@FieldMap HashMap<String, String> map);


    @FormUrlEncoded
    @POST("setuserqq")
    Observable<Result> setUserQqOrUsernameOrAlipay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("bindmaihao")
    Observable<AccountListResult> getAccoutList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("setmaihao")
    Observable<Result> addAccount(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("mytasks")
    Observable<MyTaskListResult> getMyTaskList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("signout")
    Observable<Result> logout(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("sendsms")
    Observable<Result> getSMSCode(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("commision_detail")
    Observable<ChargeInfoResult> getChargeInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("cash_in")
    Observable<Result> withdrawals(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("cashlog")
    Observable<CashRecordListResult> getCashRecordList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("common_object")
    Observable<CommonInfo> getCommonInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("invite_list")
    Observable<InviteListResult> getInviteList(@FieldMap HashMap<String, String> map);

    /**
     * This network call is separate from HttpPrarmsUtils.Build.getToken, which only builds a
     * time-signed map; the names match but nothing links the two.
     */
    @FormUrlEncoded
    @POST("auth")
    Observable<TokenResult> getToken(@FieldMap HashMap<String, String> map);

    @POST("uploadfile")
    Observable<UploadImageResult> uploadFile(@Body MultipartBody bodys);

    @FormUrlEncoded
    @POST("getnotice")
    Observable<MessageListResult> getMessage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("make_money_list")
    Observable<UserListResult> getMoneyCharts(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("get_account")
    Observable<BuyerAccountResult> getAccount(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("feedback")
    Observable<Result> feedback(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("keepline")
    Observable<ServiceTimeResult> getServiceTime(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("receive_task")
    Observable<Result> receiveTask(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("renounce_task")
    Observable<Result> renounceTask(@FieldMap HashMap<String, String> map);

    /**
     * The GET calls carry no parameters, and version and version_test are fetched by separate
     * methods that both parse into BaseUrlResult.
     */
    @GET("version")
    Observable<BaseUrlResult> getBaseUrl();

    @GET("version_test")
    Observable<BaseUrlResult> getTestBaseUrl();

    /**
     * These three methods post a boolean body to the same path and differ only in how the reply is
     * parsed: as a raw RetrofitEntity, or as a BaseResultEntity wrapping a list of SubjectResulte.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<RetrofitEntity> getAllVedio(@Body boolean  versionId);

    @POST("AppFiftyToneGraph/videoLink")
    Observable<RetrofitEntity> getAllVedioBy(@Body boolean versionId);

    @POST("AppFiftyToneGraph/videoLink")
    Observable<BaseResultEntity<List<SubjectResulte>>> getAllVedioBys(@Body boolean versionId);
    /**
     * retrofit2.0的下载方法，使用@Streaming这个注解
     *
     * @param range RANGE 请求头
     * @param url 文件路径
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE")String range,@Url String url);
}
