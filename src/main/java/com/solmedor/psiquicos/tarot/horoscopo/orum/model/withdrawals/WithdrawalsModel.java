/*
 * Records one withdrawal: when it happened, the agentWallet amount, and the bank and account it
 * was paid to.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals;

import com.google.firebase.Timestamp;

public class WithdrawalsModel {
    /**
     * Stored as a Firebase Timestamp rather than epoch milliseconds, unlike the long timestamp in
     * ReferralRewardTrackingModel.
     */
    private Timestamp timestamp;
    private double agentWallet;
    private String bank;
    private String account;

    public WithdrawalsModel() {
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public double getAgentWallet() {
        return agentWallet;
    }

    public void setAgentWallet(double agentWallet) {
        this.agentWallet = agentWallet;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
