/*
 * Lists the signed-in user's support tickets and links to the ticket-creation screen.
 * onViewCreated looks up the views and wires the back and create buttons. It then queries
 * supportTicket for the user's documents, ordered by timestamp descending. The query callbacks do
 * not touch views directly. They pass results to the listener field, which is this fragment, and
 * onLoadTicketsSuccess and onLoadTicketsFailure then update the spinner, the message and the
 * adapter.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.TicketAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnTicketLoadListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TicketModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's support tickets, newest first; a button opens a new ticket.
 */
public class SupportFragment extends Fragment implements IOnTicketLoadListener {

    private RecyclerView ticketRecyclerView;
    private ProgressBar progressBar;
    private TextView messageTv;
    /**
     * Set to this in onViewCreated before loadTickets runs, because both query callbacks
     * dereference it.
     */
    private IOnTicketLoadListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ticketRecyclerView = view.findViewById(R.id.ticketRecyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        messageTv = view.findViewById(R.id.messageTv);
        ticketRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        view.findViewById(R.id.backBtn).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.createTicketBtn).setOnClickListener(v -> Navigation.findNavController(view)
                .navigate(R.id.action_navigation_support_to_navigation_create_ticket));
        // Must come before loadTickets, because the query callbacks call listener.
        listener = this;
        loadTickets();
    }

    private void loadTickets() {
        // Filters on userId and orders on timestamp in a single get(), so the list is fetched once
        // and does not update live.
        FirebaseFirestore.getInstance().collection("supportTicket")
                .whereEqualTo("userId", Common.currentUser.getId())
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(snapshots -> {
                    List<TicketModel> ticketModelList = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshots.getDocuments()) {
                        TicketModel ticket = doc.toObject(TicketModel.class);
                        // The chat screen needs the document id as "ticketDocId".
                        ticket.setId(doc.getId());
                        ticketModelList.add(ticket);
                    }
                    listener.onLoadTicketsSuccess(ticketModelList);
                })
                .addOnFailureListener(e -> listener.onLoadTicketsFailure(e.getMessage()));
    }

    @Override
    public void onLoadTicketsSuccess(List<TicketModel> ticketModelList) {
        // The result may arrive after the fragment has left its host. With no context it is
        // dropped, rather than letting requireContext throw.
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        // An empty list shows messageTv with the text it already holds.
        messageTv.setVisibility(ticketModelList.isEmpty() ? View.VISIBLE : View.GONE);
        ticketRecyclerView.setAdapter(new TicketAdapter(requireContext(), ticketModelList));
    }

    @Override
    public void onLoadTicketsFailure(String message) {
        progressBar.setVisibility(View.GONE);
        // The exception's message replaces the message text, and it may be null.
        messageTv.setText(message);
        messageTv.setVisibility(View.VISIBLE);
    }
}
