/*
 * Lets the user choose a payout method, PayPal or bank, and then opens the withdrawal-info screen.
 * The radio group keeps selectedPayoutMethod current. On Next, the user's document in
 * "agent_withdrawals_account_info" is fetched. The navigation bundle carries the chosen method
 * and, only when that document exists, its contents as JSON. During the fetch, the Next button is
 * disabled and shows the progress bar, and both are restored when the fetch completes either way.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.withdrawals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentWithdrawalMethodsBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.WithdrawalInfo;

public class WithdrawalMethodsFragment extends Fragment {

    private NavController navController;
    private FragmentWithdrawalMethodsBinding binding;

    /**
     * Defaults to "paypal", so tapping Next without touching the group sends "paypal". Only
     * "paypal" or "bank" is ever stored, and a checked id matching neither keeps the previous
     * value.
     */
    private String selectedPayoutMethod = "paypal";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentWithdrawalMethodsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field because the navigation happens later, inside the asynchronous fetch
        // callback.
        navController = Navigation.findNavController(view);

        binding.withdrawalsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.paypalRG) {
                    selectedPayoutMethod = "paypal";
                } else if (checkedId == R.id.bankRG) {
                    selectedPayoutMethod = "bank";
                }
            }
        });

        binding.backBtn.setOnClickListener(view1 -> {
            requireActivity().onBackPressed();
        });

        binding.nextBtn.setOnClickListener(view1 -> {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.nextBtn.setText("");
            // Disabling the button keeps a second tap from starting another fetch and navigation
            // while one is pending.
            binding.nextBtn.setEnabled(false);
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection("agent_withdrawals_account_info").document(Common.currentUser.getId()).get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot docs) {

                            // Both branches use the same navigation action. The only difference is
                            // that "accountInfo" is absent when no saved document exists, so the
                            // destination has to cope with a missing key.
                            if (docs.exists()) {
                                // The snapshot's fields are mapped onto WithdrawalInfo, and Gson
                                // then turns that object into a string, since only the string is
                                // put into the Bundle.
                                WithdrawalInfo info = docs.toObject(WithdrawalInfo.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("paymentInfoType", selectedPayoutMethod);
                                bundle.putString("accountInfo", new Gson().toJson(info));

                                navController.navigate(R.id.action_navigation_withdrawal_methods_to_navigation_withdrawal_info, bundle);

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("paymentInfoType", selectedPayoutMethod);

                                navController.navigate(R.id.action_navigation_withdrawal_methods_to_navigation_withdrawal_info, bundle);
                            }
                            // The button state is restored after navigate() is called, so it is
                            // usable again if the user comes back to this screen.
                            binding.progressBar.setVisibility(View.GONE);
                            binding.nextBtn.setText(getString(R.string.next));
                            binding.nextBtn.setEnabled(true);

                        }
                    })
                    .addOnFailureListener(e -> {
                        // On failure nothing is navigated. Only the button and the progress bar
                        // are restored, so the user can tap Next again.
                        binding.progressBar.setVisibility(View.GONE);
                        binding.nextBtn.setText(getString(R.string.next));
                        binding.nextBtn.setEnabled(true);
                    });
        });

    }
}
