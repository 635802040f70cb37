/*
 * Pairs a bank name with the country_id it serves, so bank choices can be filtered by country. It
 * is a plain bean with getters and setters.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class BankModel {
    private String bankName;
    private String country_id;

    public BankModel() {
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
