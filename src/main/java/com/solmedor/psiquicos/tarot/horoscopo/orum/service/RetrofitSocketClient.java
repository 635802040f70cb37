package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import retrofit2.Retrofit;

/**
 * Retrofit for the chat-transaction API (ApiService: transcation/chat/*), served by the socket server's host (SocketHandler).
 * The system property "orum.socket.url" overrides the base URL (e.g. a local server in tests).
 */
public class RetrofitSocketClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("orum.socket.url", "https://api.socket-host.example/");
        retrofit = RetrofitFCMClient.forUrl(retrofit, baseUrl);
        return retrofit;
    }
}
