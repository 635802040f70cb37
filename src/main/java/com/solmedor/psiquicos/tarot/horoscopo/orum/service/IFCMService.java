/*
 * Retrofit interface for a separate functions backend: sending and verifying one-time passcodes,
 * requesting an RTC token for a uid, sending a notification and fetching banners. Each POST takes
 * its Content-Type header from the caller, and the Map or model body is serialised by the client's
 * converter.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.NotificationModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.banner.BannerModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IFCMService {
    @POST("sendOtpUsingTwilio/send-otp")
    Call<Object> sendOTPUsingTwillio(@Header("Content-Type") String contentType,
                                     @Body Map<String, Object> requestBody);

    @POST("sendOtpUsingTwilio/verify_otp")
    Call<Object> verifyOTP(@Header("Content-Type") String contentType,
                           @Body Map<String, Object> requestBody);

    @POST("getAgoraRtcTokenWithUid")
    Call<Object> getAgoraRtcTokenWithUid(@Header("Content-Type") String contentType,
                                         @Body Map<String, Object> requestBody);

    @POST("send_notification")
    Call<Object> sendNotification(@Header("Content-Type") String contentType,
                                   @Body NotificationModel notificationModel);

    /**
     * This is the only GET; the three filters go out as query parameters and the reply is parsed
     * into a list of banner models.
     */
    @GET("get_banner_details")
    Call<List<BannerModel>> get_banner_details(
                                   @Query("category_id") String categoryId,
                                   @Query("order") String order,
                                   @Query("lang") String lang);
}
