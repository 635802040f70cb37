/*
 * Records the details of one agent session: transaction, user and agent identifiers, the agent's
 * name, a price, time spent and per-side message counts. It implements Serializable so instances
 * can pass through Java object serialization. No serialVersionUID is declared, so the computed
 * default applies and changes when the fields change.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

import java.io.Serializable;

public class PendingTask implements Serializable {
    private String userId, agentId, agentName, transactionId;
    /**
     * These two doubles are package-private, unlike the other fields, so classes in this package
     * can also read and write them directly.
     */
    double agentPrice, timeSpent;
    private int userMessageCount, agentMessageCount;

    /**
     * Leaves the strings null and the numbers zero for filling through the setters.
     */
    public PendingTask() {
    }

    /**
     * transactionId comes first here but is assigned last; the other arguments follow field order.
     * For example, new PendingTask("t1","u1","a1","Ana",2.5,60,3,4) sets agentPrice 2.5, timeSpent
     * 60, userMessageCount 3 and agentMessageCount 4.
     */
    public PendingTask(String transactionId, String userId, String agentId, String agentName, double agentPrice, double timeSpent, int userMessageCount, int agentMessageCount) {
        this.userId = userId;
        this.agentId = agentId;
        this.agentName = agentName;
        this.agentPrice = agentPrice;
        this.timeSpent = timeSpent;
        this.userMessageCount = userMessageCount;
        this.agentMessageCount = agentMessageCount;
        this.transactionId = transactionId;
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

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public double getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(double timeSpent) {
        this.timeSpent = timeSpent;
    }

    public int getUserMessageCount() {
        return userMessageCount;
    }

    public void setUserMessageCount(int userMessageCount) {
        this.userMessageCount = userMessageCount;
    }

    public int getAgentMessageCount() {
        return agentMessageCount;
    }

    public void setAgentMessageCount(int agentMessageCount) {
        this.agentMessageCount = agentMessageCount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
