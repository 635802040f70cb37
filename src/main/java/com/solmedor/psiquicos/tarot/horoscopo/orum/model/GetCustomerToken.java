/*
 * Wraps one GetCustomerTokenData under a data field. The only constructor takes that value, so the
 * class has no no-argument constructor.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class GetCustomerToken {
    private GetCustomerTokenData data;

    public GetCustomerToken(GetCustomerTokenData data) {
        this.data = data;
    }

    public GetCustomerTokenData getData() {
        return data;
    }

    public void setData(GetCustomerTokenData data) {
        this.data = data;
    }
}
