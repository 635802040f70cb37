/*
 * Mutable record of one chat message: its sender, kind, optional image and video thumbnail, the
 * agent and user ids, reply context and a seen flag. The four-argument constructor stamps the
 * creation time from the device clock. The empty constructor leaves timestamp at 0 for setters or
 * a mapper to fill. The reply fields hold the quoted message's text, author, kind and id alongside
 * the new message.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * A chat or support-chat message in the Realtime Database ("Chat/<key>/<id>", "support_chat/<ticket>/<id>").
 */
public class ChatMessage {
    /**
     * Neither constructor sets id; it stays null until setId is called.
     */
    private String id;
    private String message;
    private String sender;
    private String kind;
    private String imageUrl;
    private String videoThumbnail;
    private String agentId;
    private String userId;
    private String repliedMessage;
    private String repliedTo;
    private String replayKind;
    private String repliedMessageId;
    /**
     * Milliseconds since the epoch when set by the four-argument constructor; 0 when built empty
     * and never set.
     */
    private long timestamp;
    /**
     * Public, unlike the other fields, and also reachable through isSeen and setSeen; it defaults
     * to false, so a new message starts unseen.
     */
    public boolean isSeen;

    public ChatMessage() {
    }

    public ChatMessage(String message, String sender, String kind, String imageUrl) {
        this.message = message;
        this.sender = sender;
        this.kind = kind;
        this.imageUrl = imageUrl;
        // Uses the sending device's clock, so ordering messages from two devices by this value
        // depends on their clocks agreeing.
        this.timestamp = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRepliedMessage() {
        return repliedMessage;
    }

    public void setRepliedMessage(String repliedMessage) {
        this.repliedMessage = repliedMessage;
    }

    public String getRepliedTo() {
        return repliedTo;
    }

    public void setRepliedTo(String repliedTo) {
        this.repliedTo = repliedTo;
    }

    public String getReplayKind() {
        return replayKind;
    }

    public void setReplayKind(String replayKind) {
        this.replayKind = replayKind;
    }

    public String getRepliedMessageId() {
        return repliedMessageId;
    }

    public void setRepliedMessageId(String repliedMessageId) {
        this.repliedMessageId = repliedMessageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }
}
