/*
 * Mutable record of one credit movement for a user: the credits, an order id, a time, and whether
 * credits were spent, along with an agent name, an agent price and a seconds count. Only the empty
 * constructor exists.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class TransactionModel {
    private String id;
    private String userId;
    /**
     * credits and agentPrice are Strings, so any sum or comparison needs a parse first.
     */
    private String credits;
    private String orderId;
    private long timestamp;
    /**
     * False until set, so a record without the flag counts as not spending.
     */
    private boolean spending;
    private String agentName;
    private String agentPrice;
    /**
     * Primitive long; 0 until set.
     */
    private long seconds;

    public TransactionModel() {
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

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Named getSpending rather than isSpending; the get prefix still lets bean-style mappers
     * derive the property name spending.
     */
    public boolean getSpending() {
        return spending;
    }

    public void setSpending(boolean spending) {
        this.spending = spending;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(String agentPrice) {
        this.agentPrice = agentPrice;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }
}
