package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the chat-transaction API (ApiService: transcation/chat/*), served by the socket server's host (SocketHandler).
 * The system property "orum.socket.url" overrides the base URL (e.g. a local server in tests).
 */
public class RetrofitSocketClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("orum.socket.url", "https://api.socket-host.example/");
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
