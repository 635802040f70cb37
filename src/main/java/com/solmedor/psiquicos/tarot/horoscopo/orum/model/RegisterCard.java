/*
 * Holds a card number, expiry year, expiry month and CVC as strings. The constructor sets them and
 * no accessors are declared.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class RegisterCard {
    private String number, year, month, cvc;

    /**
     * The order is number, year, month, cvc, with year before month.
     */
    public RegisterCard(String number, String year, String month, String cvc) {
        this.number = number;
        this.year = year;
        this.month = month;
        this.cvc = cvc;
    }
}
