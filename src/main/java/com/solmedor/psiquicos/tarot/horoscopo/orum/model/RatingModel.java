/*
 * Mutable record of one rating of an agent by a user: both parties' ids, names and images, a chat
 * register id, a comment, a score and a time. The four-argument constructor fills only the agent
 * fields and the register id. ratingValue and timeStamp are boxed, so null means not set, which is
 * different from 0.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class RatingModel {
    /**
     * Neither constructor sets docId; it stays null until setDocId is called.
     */
    private String docId;
    private String agentId;
    private String agentName;
    private String agentImage;
    private String chatRegisterId;
    private String userId;
    private String userName;
    private String userImage;
    private String comment;
    /**
     * Boxed Double: null until set, and unboxing a null into a double throws NullPointerException.
     */
    private Double ratingValue;
    /**
     * Boxed Long spelled timeStamp with a capital S, unlike the timestamp fields of the other
     * models; null until set.
     */
    private Long timeStamp;

    public RatingModel() {
    }

    /**
     * Leaves userId, userName, userImage, comment, ratingValue and timeStamp null until they are
     * set separately.
     */
    public RatingModel(String agentId, String agentName, String agentImage, String chatRegisterId) {
        this.agentId = agentId;
        this.agentName = agentName;
        this.agentImage = agentImage;
        this.chatRegisterId = chatRegisterId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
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

    public String getAgentImage() {
        return agentImage;
    }

    public void setAgentImage(String agentImage) {
        this.agentImage = agentImage;
    }

    public String getChatRegisterId() {
        return chatRegisterId;
    }

    public void setChatRegisterId(String chatRegisterId) {
        this.chatRegisterId = chatRegisterId;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(Double ratingValue) {
        this.ratingValue = ratingValue;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
