/*
 * Mutable record of one support ticket: its number, status code, time, key, owner id and query
 * text. Only the empty constructor exists.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class TicketModel {
    private String id;
    private String ticketNo;
    /**
     * Primitive int status code, so an unset status reads as 0 and cannot be told apart from a
     * stored 0.
     */
    private int ticketStatus;
    /**
     * Primitive long; 0 until set.
     */
    private long timestamp;
    private String key;
    private String userId;
    private String query;

    public TicketModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
