/*
 * Holds the fields of a server reply: a message, two chat identifiers kept as strings, and an int
 * free-minutes value. The class has only a no-argument constructor, so every value arrives through
 * the setters. On a fresh instance the three strings are null and is_free_minutes is 0.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class ApiResponse {
    private String message;
    private String node_chat_started_id;
    private String chat_register_id;
    /**
     * This is an int, not a boolean, so callers have to compare its value; a new instance holds 0
     * here.
     */
    private int is_free_minutes;

    public ApiResponse() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNode_chat_started_id() {
        return node_chat_started_id;
    }

    public void setNode_chat_started_id(String node_chat_started_id) {
        this.node_chat_started_id = node_chat_started_id;
    }

    public String getChat_register_id() {
        return chat_register_id;
    }

    public void setChat_register_id(String chat_register_id) {
        this.chat_register_id = chat_register_id;
    }

    public int getIs_free_minutes() {
        return is_free_minutes;
    }

    public void setIs_free_minutes(int is_free_minutes) {
        this.is_free_minutes = is_free_minutes;
    }
}
