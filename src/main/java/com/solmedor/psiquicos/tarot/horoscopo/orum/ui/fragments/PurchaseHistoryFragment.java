/*
 * Shows the signed-in user's transaction history as a list. onCreateView inflates the layout,
 * shows the spinner and starts one Firestore query on TRANSACTION_HISTORY_REF. The query keeps
 * documents whose field, named by the userType argument, equals Common.currentUser's id, and
 * orders them by timestamp descending. The asynchronous result maps each document to
 * TransactionModel, installs a PurchaseHistoryAdapter, and replaces the spinner with either the
 * list or the empty message. The binding field is shared with those callbacks and cleared in
 * onDestroyView, so each callback checks it for null first.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.PurchaseHistoryAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentPurchaseHistoryBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TransactionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's transaction history, newest first; the "userType" argument names the field holding the user's id.
 */
public class PurchaseHistoryFragment extends Fragment {

    private FragmentPurchaseHistoryBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPurchaseHistoryBinding.inflate(inflater, container, false);
        binding.messageTv.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.backBtn.setOnClickListener(v -> requireActivity().onBackPressed());
        // With no arguments, or no "userType" key, the filter field is "userId". A caller can pass
        // another field name to list records where that field holds the current id.
        String userType = getArguments() != null ? getArguments().getString("userType", "userId") : "userId";
        loadTransactions(userType);
        return binding.getRoot();
    }

    private void loadTransactions(String userType) {
        FirebaseFirestore.getInstance().collection(Common.TRANSACTION_HISTORY_REF)
                .whereEqualTo(userType, Common.currentUser.getId())
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // The query can finish after the view has been destroyed; binding is then null
                    // and the result is dropped.
                    if (binding == null) return;
                    List<TransactionModel> transactionList = new ArrayList<>();
                    for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                        transactionList.add(doc.toObject(TransactionModel.class));
                    }
                    binding.recyclerView.setAdapter(new PurchaseHistoryAdapter(requireContext(), transactionList, null));
                    binding.progressBar.setVisibility(View.GONE);
                    // An empty result shows messageTv instead of a blank list.
                    binding.messageTv.setVisibility(transactionList.isEmpty() ? View.VISIBLE : View.GONE);
                })
                .addOnFailureListener(e -> {
                    // A failed query ends in the same message view as an empty result, without any
                    // error text.
                    if (binding == null) return;
                    binding.progressBar.setVisibility(View.GONE);
                    binding.messageTv.setVisibility(View.VISIBLE);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
