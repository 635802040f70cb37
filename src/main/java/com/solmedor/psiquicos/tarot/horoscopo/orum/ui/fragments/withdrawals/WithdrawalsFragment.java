/*
 * Lists the current user's payout records. A query on "agents_payout" filtered by agentId starts
 * from onCreateView, and its documents become WithdrawalsModel objects shown through a
 * PurchaseHistoryAdapter. onViewCreated sets up the RecyclerView's layout manager and the back
 * button. When the query returns no documents, messageTv is made visible.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.withdrawals;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.PurchaseHistoryAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentWithdrawalsBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.WithdrawalsModel;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsFragment extends Fragment {

    private FragmentWithdrawalsBinding binding;
    private PurchaseHistoryAdapter adapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentWithdrawalsBinding.inflate(inflater, container, false);
        // The query starts before the view is returned. Its success listener runs later on the
        // main thread, so onViewCreated has already set the layout manager by the time the adapter
        // is attached.
        loadWithdrawalsInfo();
        return binding.getRoot();
    }

    private void loadWithdrawalsInfo() {
        // A fresh list is created for each call and filled only inside the success callback, one
        // entry per returned document.
        List<WithdrawalsModel> withdrawalsModelList = new ArrayList<>();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        firebaseFirestore.collection("agents_payout")
                .whereEqualTo("agentId", Common.currentUser.getId())
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // The callback can arrive after the fragment has detached, and
                    // requireContext() below would then throw, so it returns early instead.
                    if (!isAdded()) return;

                    for (DocumentSnapshot docs: queryDocumentSnapshots.getDocuments()){

                        withdrawalsModelList.add(docs.toObject(WithdrawalsModel.class));

                    }

                    // The adapter is created only after every document has been added, with null
                    // in its second argument and the payout list in its third.
                    adapter = new PurchaseHistoryAdapter(requireContext(), null,withdrawalsModelList);
                    binding.recyclerView.setAdapter(adapter);
                    binding.progressBar.setVisibility(View.GONE);

                    // An empty result leaves the list blank, so the message view is shown in its
                    // place.
                    if (withdrawalsModelList.isEmpty()){
                        binding.messageTv.setVisibility(View.VISIBLE);
                    }

                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failure is only logged, and the view state set by the success path is
                        // not touched here.
                        Log.d("error", e.getMessage());
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setHasFixedSize lets the RecyclerView skip re-measuring itself when adapter contents
        // change.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        binding.backBtn.setOnClickListener(view1 -> {
            requireActivity().onBackPressed();
        });
    }
}
