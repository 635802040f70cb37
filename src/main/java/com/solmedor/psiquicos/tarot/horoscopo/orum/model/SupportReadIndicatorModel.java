/*
 * Mutable record of support-message state for one user: a support id, message text, sender id and
 * sender, the user's id, name and image, and two read flags, one for the admin side and one for
 * the user side. Only the empty constructor exists, so each value comes from setters or a mapper.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class SupportReadIndicatorModel {
    private String id;
    private String supportId;
    private String message;
    private String senderId;
    private String sender;
    private String userId;
    private String userName;
    private String userImage;
    /**
     * Both read flags are primitive booleans, so an unset flag reads as false.
     */
    private boolean admin_read_status;
    private boolean user_read_status;
    /**
     * Primitive long; 0 until set.
     */
    private long timestamp;

    public SupportReadIndicatorModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupportId() {
        return supportId;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * The accessor keeps the snake-case field name after the is prefix, so bean-style mappers
     * derive the property name admin_read_status.
     */
    public boolean isAdmin_read_status() {
        return admin_read_status;
    }

    public void setAdmin_read_status(boolean admin_read_status) {
        this.admin_read_status = admin_read_status;
    }

    public boolean isUser_read_status() {
        return user_read_status;
    }

    public void setUser_read_status(boolean user_read_status) {
        this.user_read_status = user_read_status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
