/*
 * Holds one country as an id plus a country_name, read and written through plain getters and
 * setters.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class WireCountryModel {
    private String id;
    private String country_name;

    public WireCountryModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
