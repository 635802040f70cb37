package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the upload API (AWSApiService: upload/audio, upload/video); the code names no host for it.
 * The system property "orum.aws.url" overrides the base URL (e.g. a local server in tests).
 */
public class RetrofitAWSClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("orum.aws.url", "http://127.0.0.1:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
