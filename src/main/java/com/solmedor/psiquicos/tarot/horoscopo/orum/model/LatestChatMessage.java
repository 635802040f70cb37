/*
 * Mutable summary of one conversation between a user and an agent: both parties' ids, names and
 * images, a message with its sender and time, a minutes count and call details. Only the
 * no-argument constructor exists, so every value comes from setters or a reflective mapper.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class LatestChatMessage {
    private String key;
    private String userId;
    private String agentId;
    private String userName;
    private String agentName;
    private String userImage;
    private String agentImage;
    private String message;
    private String sender;
    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long timestamp;
    /**
     * Primitive int: an unset count reads as 0, and values above 2,147,483,647 cannot be held.
     */
    private int minutes;
    /**
     * callType, channelName and agoraToken have the same names and String types as in CallingInfo,
     * so values can be copied across one field at a time.
     */
    private String callType;
    private String channelName;
    private String agoraToken;

    /**
     * Every String starts null and both numbers start at 0.
     */
    public LatestChatMessage() {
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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getAgentImage() {
        return agentImage;
    }

    public void setAgentImage(String agentImage) {
        this.agentImage = agentImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }
}
