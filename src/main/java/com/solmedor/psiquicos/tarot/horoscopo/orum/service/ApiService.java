/*
 * Retrofit interface for the app's backend: ending, starting and registering chats, searching
 * agents, and creating or reading referral links. Each method only declares a request; callers
 * must enqueue or execute the returned Call, and GET arguments travel as URL query parameters.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import com.google.gson.JsonObject;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatEndModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatStartModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.SearchApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The two endChat overloads differ in path and arguments; this one also sends the transaction
     * flag, which Retrofit writes as true or false.
     */
    @GET("transcation/chat/end")
    Call<ChatEndModel> endChat(
            @Query("chat_id") String chatId,
            @Query("transaction") boolean transaction,
            @Query("close_user_type") String closeUserType
    );

    @GET("transcation/chat/just_end")
    Call<ApiResponse> endChat(@Query("chat_id") String chatId);

    @POST("transcation/chat/start")
    Call<ApiResponse> startChat(@Body ChatStartModel startModel);


    /**
     * The double goes out in its toString form, so a value of 90 is sent as paid_seconds=90.0.
     */
    @GET("transcation/chat/new_chat_register")
    Call<ApiResponse> newChatRegister(@Query("chat_id") String chatId, @Query("paid_seconds") double paidMinutes);

    @GET("search/agent")
    Call<SearchApiResponse> searchAgent(@Query("q") String q);


    /**
     * The map is sent as the JSON request body, and the reply is kept as a raw JsonObject with no
     * fixed model.
     */
    @POST("referral")
    Call<JsonObject> generateReferralLink(@Body Map<String, Object> payload);

    @GET("referral")
    Call<ReferralModel> getReferralLink(
            @Query("agent_id") String agentId
    );
}
