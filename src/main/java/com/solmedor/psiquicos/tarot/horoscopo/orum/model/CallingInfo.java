/*
 * Plain getter/setter bean describing one call: the other party's id and name, a status, a call
 * type, a channel name and a token. NotificationModel holds it as its data member, so renaming a
 * field here changes what is sent.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * Data payload of a calling push: its field names are the FCM data keys MyFCMService reads.
 */
public class CallingInfo {
    private String userId;
    private String userName;
    private String callingStatus;
    private String callType;
    private String channelName;
    private String agoraToken;

    /**
     * Leaves every field null until the setters fill them.
     */
    public CallingInfo() {
    }

    /**
     * Sets only the caller's identity; status, call type, channel and token stay null until they
     * are set separately.
     */
    public CallingInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCallingStatus() {
        return callingStatus;
    }

    public void setCallingStatus(String callingStatus) {
        this.callingStatus = callingStatus;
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
