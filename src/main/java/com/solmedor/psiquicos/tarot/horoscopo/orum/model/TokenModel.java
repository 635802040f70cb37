/*
 * Single-field bean wrapping one token string, with an empty constructor for mappers and a
 * one-argument constructor for direct use.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class TokenModel {
    private String token;

    public TokenModel() {
    }

    public TokenModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
