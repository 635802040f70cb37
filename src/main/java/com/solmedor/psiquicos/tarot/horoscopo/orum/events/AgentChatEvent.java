/*
 * Holds a single LatestChatMessage as a mutable event object that can be handed around as one
 * value.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.events;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;

public class AgentChatEvent {
    private LatestChatMessage latestChatMessage;

    /**
     * Stores the given message as it is; getLatestChatMessage returns it until
     * setLatestChatMessage replaces it.
     */
    public AgentChatEvent(LatestChatMessage latestChatMessage) {
        this.latestChatMessage = latestChatMessage;
    }

    public LatestChatMessage getLatestChatMessage() {
        return latestChatMessage;
    }

    public void setLatestChatMessage(LatestChatMessage latestChatMessage) {
        this.latestChatMessage = latestChatMessage;
    }
}
