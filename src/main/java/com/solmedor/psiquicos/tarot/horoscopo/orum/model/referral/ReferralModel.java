/*
 * Holds one referral-code record: its id, the code, the owning agent_id and an is_user flag.
 * ReferralProgramFragment loads these with toObject, matching documents on agent_id, and then uses
 * getCode for its reward query.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral;

public class ReferralModel {
    private String id;
    private String code;
    private String agent_id;
    private boolean is_user;

    public ReferralModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public boolean getIs_user() {
        return is_user;
    }

    public void setIs_user(boolean is_user) {
        this.is_user = is_user;
    }
}
