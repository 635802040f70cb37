/*
 * Mutable record of one report: a text tied to a user and an agent, with both parties' ids and
 * names and a time value. The seven-argument constructor fills every field at once. The empty
 * constructor leaves the Strings null and timestamp at 0 for setters or a mapper.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class ReportModel {
    private String id;
    private String userId;
    private String agentId;
    private String userName;
    private String agentName;
    private String text;
    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long timestamp;

    public ReportModel() {
    }

    /**
     * The argument order is id, userId, agentId, userName, agentName, text, timestamp; the first
     * six are all Strings, so swapping two of them still compiles.
     */
    public ReportModel(String id, String userId, String agentId, String userName, String agentName, String text, long timestamp) {
        this.id = id;
        this.userId = userId;
        this.agentId = agentId;
        this.userName = userName;
        this.agentName = agentName;
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
