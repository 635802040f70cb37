/*
 * Retrofit interface declaring four POST calls, relative to the client's base URL, to the
 * card_token, create_customer, make_trans and delete_card endpoints. Responses are typed Object,
 * so callers get back whatever untyped structure the converter builds.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.remote;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.MakeTransaction;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RegisterCard;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IORUMService {

    @POST("card_token")
    Call<Object> getCustomerCardToken(@Header("Content-Type") String contentType,
                                      @Body RegisterCard registerCard);


    /**
     * A raw OkHttp RequestBody carries its own media type, so this call and deleteCardToken take
     * no Content-Type header parameter.
     */
    @POST("create_customer")
    Call<Object> createCustomer(@Body RequestBody requestBody);

    @POST("make_trans")
    Call<Object> makeTransaction(@Header("Content-Type") String contentType,
                                 @Body MakeTransaction obj);

    @POST("delete_card")
    Call<Object> deleteCardToken(@Body RequestBody requestBody);
}
