/*
 * Pairs an account type with the country_id it belongs to, so a list of account types can be
 * narrowed to one country. It is a plain bean with getters and setters.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class AccountTypeModel {
    private String accountType;
    private String country_id;

    public AccountTypeModel() {
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
