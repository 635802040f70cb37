/*
 * Holds one redemption of a referral code. It records which referral and code were used, the agent
 * who owns the code, and the user who signed up with it along with that user's name and platform.
 * It also holds the referral_earning credited for it. ReferralProgramFragment loads these by
 * agent_id and passes the list to MyReferralsAdapter.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral;

public class ReferralRedeemModel {
    private String referral_id;
    private String referral_code;
    private String agent_id;
    private String user_id;
    private String user_name;
    private String platform;
    /**
     * Kept as a double, so fractional earnings are preserved. If the setter is never called, the
     * value stays 0.0.
     */
    private double referral_earning;

    public ReferralRedeemModel() {
    }

    public String getReferral_id() {
        return referral_id;
    }

    public void setReferral_id(String referral_id) {
        this.referral_id = referral_id;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public double getReferral_earning() {
        return referral_earning;
    }

    public void setReferral_earning(double referral_earning) {
        this.referral_earning = referral_earning;
    }
}
