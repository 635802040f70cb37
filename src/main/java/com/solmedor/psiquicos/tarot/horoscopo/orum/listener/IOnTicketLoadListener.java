/*
 * Success and failure callbacks for loading tickets: success hands over a list of TicketModel,
 * failure a message string.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TicketModel;

import java.util.List;

public interface IOnTicketLoadListener {
    void onLoadTicketsSuccess(List<TicketModel> ticketModelList);
    void onLoadTicketsFailure(String message);
}
