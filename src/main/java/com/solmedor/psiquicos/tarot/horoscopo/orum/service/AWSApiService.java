/*
 * Retrofit interface with two multipart POSTs, each sending a single file part to an upload path
 * and parsing the reply as a Gson JsonObject.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AWSApiService {
        @Multipart
        @POST("upload/audio")
        Call<JsonObject> uploadAudioFile(@Part MultipartBody.Part file);

        @Multipart
        @POST("upload/video")
        Call<JsonObject> uploadVideoFile(@Part MultipartBody.Part file);
}
