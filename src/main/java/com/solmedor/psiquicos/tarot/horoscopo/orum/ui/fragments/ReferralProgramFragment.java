/*
 * Lists referral data for the signed-in user in one of two modes, chosen by the referral_type
 * argument. In the default "user" mode, loadRewards finds the user's code in REFERRAL_CODE_REF and
 * then loads that code's reward-tracking entries, newest first. Any other value makes loadEarnings
 * list the REFERRAL_REDEEM_REF entries whose agent_id is the user. Both paths end in show, which
 * tells the modes apart by which list is non-null. The fragment reuses the purchase-history
 * layout, and binding is cleared in onDestroyView so late results are ignored.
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
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.MyReferralsAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentPurchaseHistoryBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRedeemModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRewardTrackingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Referral program: for "referral_type" user, the purchase rewards paid on the user's own referral code;
 * otherwise the earnings of every sign-up made with the current user's code.
 */
public class ReferralProgramFragment extends Fragment {

    private FragmentPurchaseHistoryBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPurchaseHistoryBinding.inflate(inflater, container, false);
        binding.messageTv.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.backBtn.setOnClickListener(v -> requireActivity().onBackPressed());
        // Missing arguments or a missing key fall back to "user", which means the rewards view.
        String referralType = getArguments() != null ? getArguments().getString("referral_type", "user") : "user";
        if (referralType.equals("user")) {
            loadRewards();
        } else {
            loadEarnings();
        }
        return binding.getRoot();
    }

    /**
     * Passes a non-null earnings list and a null reward list; that pairing is what makes show
     * choose the earnings mode. No ordering is requested here.
     */
    private void loadEarnings() {
        FirebaseFirestore.getInstance().collection(Common.REFERRAL_REDEEM_REF)
                .whereEqualTo("agent_id", Common.currentUser.getId())
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    List<ReferralRedeemModel> list = new ArrayList<>();
                    for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                        list.add(doc.toObject(ReferralRedeemModel.class));
                    }
                    show(list, null);
                });
    }

    /**
     * The two queries must run in sequence because the second one needs the code found by the
     * first. If several code documents match, only the first one returned is used.
     */
    private void loadRewards() {
        FirebaseFirestore.getInstance().collection(Common.REFERRAL_CODE_REF)
                .whereEqualTo("agent_id", Common.currentUser.getId())
                .get()
                .addOnSuccessListener(codes -> {
                    // When the user has no code there are no rewards. Passing an empty reward list
                    // still puts show in rewards mode, and the empty message is displayed.
                    if (codes.getDocuments().isEmpty()) {
                        show(null, new ArrayList<>());
                        return;
                    }
                    FirebaseFirestore.getInstance().collection(Common.REFERRAL_REWARD_TRACKING)
                            .whereEqualTo("referral_code", codes.getDocuments().get(0).toObject(ReferralModel.class).getCode())
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .get()
                            .addOnSuccessListener(queryDocumentSnapshots -> {
                                List<ReferralRewardTrackingModel> list = new ArrayList<>();
                                for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                                    list.add(doc.toObject(ReferralRewardTrackingModel.class));
                                }
                                show(null, list);
                            });
                });
    }

    /**
     * Exactly one of the two lists is expected to be non-null, and earnings != null selects
     * earnings mode. For example, loadRewards passes (null, a list of 3). isReferralPoints is then
     * false, and messageTv is hidden because rewards is not empty.
     */
    private void show(List<ReferralRedeemModel> earnings, List<ReferralRewardTrackingModel> rewards) {
        // Drops results that arrive after onDestroyView has cleared binding.
        if (binding == null) return;
        boolean isReferralPoints = earnings != null;
        binding.recyclerView.setAdapter(new MyReferralsAdapter(requireContext(), earnings, rewards, isReferralPoints));
        binding.progressBar.setVisibility(View.GONE);
        binding.messageTv.setVisibility((isReferralPoints ? earnings.isEmpty() : rewards.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
