/*
 * Carries one LatestChatMessage as an event payload. Instances can be built empty and filled
 * later, or built with the message.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.events;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;

public class ChatEvent {
    /**
     * The field is public and also has accessors, so callers may read or replace the message
     * either way.
     */
    public LatestChatMessage latestChatMessage;

    /**
     * Leaves the message null until the setter or a direct field write fills it.
     */
    public ChatEvent() {
    }

    public ChatEvent(LatestChatMessage latestChatMessage) {
        this.latestChatMessage = latestChatMessage;
    }

    public LatestChatMessage getLatestChatMessage() {
        return latestChatMessage;
    }

    public void setLatestChatMessage(LatestChatMessage latestChatMessage) {
        this.latestChatMessage = latestChatMessage;
    }
}
