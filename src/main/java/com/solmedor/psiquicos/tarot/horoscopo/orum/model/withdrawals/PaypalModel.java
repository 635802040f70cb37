/*
 * Mutable holder for a single payout address string, read and written through a plain getter and
 * setter.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class PaypalModel {
    private String paypalAddress;

    public String getPaypalAddress() {
        return paypalAddress;
    }

    public void setPaypalAddress(String paypalAddress) {
        this.paypalAddress = paypalAddress;
    }
}
