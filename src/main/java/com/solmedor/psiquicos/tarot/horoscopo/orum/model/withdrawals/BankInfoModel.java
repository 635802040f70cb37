/*
 * Collects the details of one bank payout destination: country, bank, recipient name, account
 * number, account type, and the type and id of an identity document. Every field is a free string
 * set one at a time. Nothing here checks that a field is filled, or that the bank, account type or
 * document type fit the chosen country.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

public class BankInfoModel {
    private String country;
    private String bank;
    private String recipientName;
    /**
     * Kept as a String, so leading zeros and separators in the number stay intact.
     */
    private String accountNumber;
    private String accountType;
    private String documentType;
    private String documentId;

    public BankInfoModel() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}
