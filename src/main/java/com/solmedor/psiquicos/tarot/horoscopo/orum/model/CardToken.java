/*
 * Holds a masked card number together with a card token and a customer token. It has an empty
 * constructor and a full one, plus a getter and setter for each field.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class CardToken {
    private String cardMask;
    private String epayCardToken;
    private String epayCustomerToken;

    /**
     * Leaves all three fields null so they can be filled later through the setters.
     */
    public CardToken() {
    }

    /**
     * Arguments go in the order mask, card token, customer token. All three are String, so
     * swapping the two tokens still compiles and silently stores them in the wrong fields.
     */
    public CardToken(String cardMask, String epayCardToken, String epayCustomerToken) {
        this.cardMask = cardMask;
        this.epayCardToken = epayCardToken;
        this.epayCustomerToken = epayCustomerToken;
    }

    public String getCardMask() {
        return cardMask;
    }

    public void setCardMask(String cardMask) {
        this.cardMask = cardMask;
    }

    public String getEpayCardToken() {
        return epayCardToken;
    }

    public void setEpayCardToken(String epayCardToken) {
        this.epayCardToken = epayCardToken;
    }

    public String getEpayCustomerToken() {
        return epayCustomerToken;
    }

    public void setEpayCustomerToken(String epayCustomerToken) {
        this.epayCustomerToken = epayCustomerToken;
    }
}
