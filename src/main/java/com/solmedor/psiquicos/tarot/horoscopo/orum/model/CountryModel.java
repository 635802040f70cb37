package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * A row of the country picker: a country, or a letter header when isSection is set (then name is
 * the letter).
 */
public class CountryModel {
    public String name;
    public boolean isSection;
    private String iso;
    private String phoneCode;
    private String countryFlag;

    public CountryModel(String iso, String name, String phoneCode, String countryFlag) {
        this.iso = iso;
        this.name = name;
        this.phoneCode = phoneCode;
        this.countryFlag = countryFlag;
    }

    public CountryModel(String name, boolean isSection) {
        this.name = name;
        this.isSection = isSection;
    }

    public String getIso() {
        return iso;
    }

    public String getCountryName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getCountryFlag() {
        return countryFlag;
    }
}
