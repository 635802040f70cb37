package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import retrofit2.Retrofit;

/**
 * Retrofit used for IFCMService pushes (gifted minutes): the same functions server as RetrofitFCMClient.
 */
public class RetrofitClient {

    public static Retrofit getClient() {
        return RetrofitFCMClient.getInstance();
    }
}
