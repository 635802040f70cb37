package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import retrofit2.Retrofit;

/**
 * Retrofit for the upload API (AWSApiService: upload/audio, upload/video); the code names no host for it.
 * The system property "orum.aws.url" overrides the base URL (e.g. a local server in tests).
 */
public class RetrofitAWSClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = System.getProperty("orum.aws.url", "http://127.0.0.1:8080/");
        retrofit = RetrofitFCMClient.forUrl(retrofit, baseUrl);
        return retrofit;
    }
}
