/*
 * Bundles the data for starting a chat: user, agent and chat identifiers as strings, plus two
 * flags, is_refund and has_message_count. It can be built empty and filled through setters, or
 * built in one call with all five values.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class ChatStartModel {
    private String user_id, agent_id, chat_id;
    /**
     * Both flags default to false when the no-argument constructor is used.
     */
    private boolean is_refund, has_message_count;

    public ChatStartModel() {
    }

    /**
     * Arguments go in the order user_id, agent_id, chat_id, is_refund, has_message_count; the
     * three strings and the two booleans are each interchangeable by type, so order mistakes
     * compile.
     */
    public ChatStartModel(String user_id, String agent_id, String chat_id, boolean is_refund, boolean has_message_count) {
        this.user_id = user_id;
        this.agent_id = agent_id;
        this.chat_id = chat_id;
        this.is_refund = is_refund;
        this.has_message_count = has_message_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    /**
     * The getter is named isIs_refund because the field already starts with is_ and boolean
     * getters get an is prefix. The same holds for isHas_message_count.
     */
    public boolean isIs_refund() {
        return is_refund;
    }

    public void setIs_refund(boolean is_refund) {
        this.is_refund = is_refund;
    }

    public boolean isHas_message_count() {
        return has_message_count;
    }

    public void setHas_message_count(boolean has_message_count) {
        this.has_message_count = has_message_count;
    }
}
