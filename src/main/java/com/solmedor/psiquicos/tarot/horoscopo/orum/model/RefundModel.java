/*
 * Describes a refund: user and agent ids, a number of minutes, the agent's name, and a timestamp
 * that the server fills in. An id is kept beside these fields but is marked with Exclude on the
 * field and on both of its accessors.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

import com.google.firebase.Timestamp;
import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

public class RefundModel {
    /**
     * No constructor takes the id, so it can only be set through setId.
     */
    @Exclude
    private String id;
    private String userId;
    private String agentId;
    private int minutes;
    private String agentName;

    /**
     * If this field is null when the object is written to Firestore, the server fills in its own
     * write time.
     */
    @ServerTimestamp
    private Timestamp timestamp;

    /**
     * Firestore's object mapper needs this no-argument constructor to rebuild instances when it
     * reads them.
     */
    public RefundModel() {
    }

    /**
     * Sets only user, agent and minutes. agentName, id and timestamp stay null, so the server
     * fills in the timestamp on write.
     */
    public RefundModel(String userId, String agentId, int minutes) {
        this.userId = userId;
        this.agentId = agentId;
        this.minutes = minutes;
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

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Exclude
    public String getId() {
        return id;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * Lets the mapper fill in the stored time when it reads a record back.
     */
    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    @Exclude
    public void setId(String id) {
        this.id = id;
    }
}
