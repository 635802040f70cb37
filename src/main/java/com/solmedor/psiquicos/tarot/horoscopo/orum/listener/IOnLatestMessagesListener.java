/*
 * Reports how a load of LatestChatMessage items ended. Success passes the list, and failure passes
 * a message string.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;

import java.util.List;

public interface IOnLatestMessagesListener {
    void onLoadLatestMessageSuccess(List<LatestChatMessage> latestChatMessageList);
    void onLoadLatestMessageFailure(String message);
}
