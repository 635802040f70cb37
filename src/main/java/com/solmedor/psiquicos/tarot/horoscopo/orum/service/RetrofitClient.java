package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.os.Handler;
import android.os.Looper;

import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit used for IFCMService pushes (gifted minutes), so by default the same functions base URL as RetrofitFCMClient.
 * The system property "orum.api.url" overrides the base URL (e.g. a local server in tests).
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("orum.api.url", System.getProperty("orum.functions.url", Common.BASE_URL));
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
