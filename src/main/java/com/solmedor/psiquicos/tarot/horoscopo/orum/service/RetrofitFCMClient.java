package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.os.Handler;
import android.os.Looper;

import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the cloud functions at Common.BASE_URL (IFCMService: send_notification, getAgoraRtcTokenWithUid, get_banner_details, OTP).
 * The system property "orum.functions.url" overrides the base URL (e.g. a local server in tests).
 */
public class RetrofitFCMClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("orum.functions.url", Common.BASE_URL);
        retrofit = forUrl(retrofit, baseUrl);
        return retrofit;
    }

    /** The given Retrofit while it still serves baseUrl, else a new one; answers reach the main thread as on a device. */
    static Retrofit forUrl(Retrofit current, String baseUrl) {
        if (current != null && current.baseUrl().toString().equals(baseUrl)) {
            return current;
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
