/*
 * Holds one reward paid on a referral code: the code, the user's name, a whole-number amount and a
 * long timestamp. ReferralProgramFragment selects these by referral_code and sorts them on
 * timestamp, newest first.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral;

public class ReferralRewardTrackingModel {
    private String referral_code;
    private String userName;
    /**
     * Whole units only, unlike the double earning in ReferralRedeemModel.
     */
    private int amount;
    private long timestamp;

    public ReferralRewardTrackingModel() {
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
