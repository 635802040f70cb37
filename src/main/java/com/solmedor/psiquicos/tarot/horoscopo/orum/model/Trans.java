/*
 * Pairs an agent id with a price and a time in seconds, both as doubles. It can be built empty or
 * with all three values.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class Trans {
    private String agentId;
    private double agentPrice, secondSpent;

    public Trans() {
    }

    /**
     * Order is agentId, agentPrice, secondSpent. Both numbers are double, so swapping them
     * compiles without error.
     */
    public Trans(String agentId, double agentPrice, double secondSpent) {
        this.agentId = agentId;
        this.agentPrice = agentPrice;
        this.secondSpent = secondSpent;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public double getSecondSpent() {
        return secondSpent;
    }

    public void setSecondSpent(double secondSpent) {
        this.secondSpent = secondSpent;
    }
}
