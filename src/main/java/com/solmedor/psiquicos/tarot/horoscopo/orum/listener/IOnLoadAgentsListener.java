/*
 * Success and failure callbacks for loading agents: success hands over a list of OrumUser, failure
 * a message string.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import java.util.List;

public interface IOnLoadAgentsListener {
    void onLoadAgentSuccess(List<OrumUser> orumUserList);
    void onLoadAgentFailure(String message);
}
