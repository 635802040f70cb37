/*
 * Pairs an identity document type with the country_id where it applies, so document choices can be
 * filtered per country. It is a plain bean with getters and setters.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class DocumentTypeModel {
    private String documentType;
    private String country_id;

    public DocumentTypeModel() {
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
