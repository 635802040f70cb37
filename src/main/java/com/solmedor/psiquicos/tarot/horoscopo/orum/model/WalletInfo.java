/*
 * Holds wallet figures as boxed Doubles: balance, money spent, minutes and free minutes. It can be
 * built empty or with the first three values.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class WalletInfo {
    /**
     * All four fields are boxed and start as null. Unboxing one that was never set throws
     * NullPointerException.
     */
    private Double wallet;
    private Double moneySpent;
    private Double minutes;
    private Double freeMinutes;

    public WalletInfo() {
    }

    /**
     * freeMinutes is not a parameter here, so it stays null until setFreeMinutes is called.
     */
    public WalletInfo(Double wallet, Double moneySpent, Double minutes) {
        this.wallet = wallet;
        this.moneySpent = moneySpent;
        this.minutes = minutes;
    }

    public Double getWallet() {
        return wallet;
    }

    public void setWallet(Double wallet) {
        this.wallet = wallet;
    }

    public Double getMoneySpent() {
        return moneySpent;
    }

    public void setMoneySpent(Double moneySpent) {
        this.moneySpent = moneySpent;
    }

    public Double getMinutes() {
        return minutes;
    }

    public void setMinutes(Double minutes) {
        this.minutes = minutes;
    }

    public Double getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(Double freeMinutes) {
        this.freeMinutes = freeMinutes;
    }
}
