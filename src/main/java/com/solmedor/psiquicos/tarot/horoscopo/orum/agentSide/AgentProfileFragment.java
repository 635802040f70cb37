/*
 * Builds the advisor's profile tab from the cached Common.currentUser, which must be set before
 * the view is created because the name, email, price and id are read at once. The wallet document
 * is fetched into Common.currentWallet for the balance text and is read again later by the minutes
 * dialog. Each row leads to a navigation destination, an activity, a share sheet or a dialog.
 * Sign-out marks the advisor offline, ends the Firebase session, drops the cached user and
 * restarts the task at LoginActivity. The price dialog is static and takes the label to refresh,
 * so it needs no fragment instance.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.EditProfileActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.AgentPriceUpdateLayoutBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentAgentProfileBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.MinutesLayoutBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

public class AgentProfileFragment extends Fragment {

    private FragmentAgentProfileBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAgentProfileBinding.inflate(inflater, container, false);
        NavController navController = NavHostFragment.findNavController(this);
        // The id keys the wallet document and the referral text.
        String uid = Common.currentUser.getId();

        binding.userNameTv.setText(Common.currentUser.getName());
        binding.userEmailTv.setText(Common.currentUser.getEmail());
        // The stored price string plus a unit, so "3" becomes "3 $/min".
        binding.agentPriceTv.setText(Common.currentUser.getPrice() + " $/min");
        Glide.with(this).load(Common.currentUser.getImg()).placeholder(R.drawable.blank_img).into(binding.userImageView);
        // Asynchronous; a missing document sets Common.currentWallet to null, and this cached
        // wallet is what showMinutesDialog reads later.
        FirebaseFirestore.getInstance().collection("wallet").document(uid).get().addOnSuccessListener(doc -> {
            WalletInfo wallet = Common.currentWallet = doc.toObject(WalletInfo.class);
            // The view may be destroyed before the fetch returns, hence the binding check. The
            // amount is rounded to cents: 7.456 becomes 745.6, then 746, then 7.46.
            if (wallet != null && binding != null)
                binding.walletAmountTv.setText("$" + Math.round(wallet.getWallet() * 100.0) / 100f);
        });

        binding.withdrawalMethodLayout.setOnClickListener(v -> navController.navigate(R.id.navigation_withdrawal_methods));
        binding.withdrawalsLayout.setOnClickListener(v -> navController.navigate(R.id.navigation_withdrawals));
        binding.languageOptionLayout.setOnClickListener(v -> navController.navigate(R.id.navigation_spoken_language));
        binding.chatHistoryLayout.setOnClickListener(v -> {
            // Set just before navigating so the chat screen sees it; AgentHomeActivity's tab
            // listener resets it to false.
            Constants.IS_FROM_PROFILE = true;
            navController.navigate(R.id.navigation_agent_chat);
        });
        binding.editImageView.setOnClickListener(v -> startActivity(new Intent(requireContext(), EditProfileActivity.class)));
        binding.creditosLayout.setOnClickListener(v -> showMinutesDialog());
        binding.purchaseHistoryLayout.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Passes userType = agentId as the destination's argument.
            bundle.putString("userType", "agentId");
            navController.navigate(R.id.navigation_purchase_history, bundle);
        });
        binding.supportLayout.setOnClickListener(v -> navController.navigate(R.id.navigation_support));
        binding.updateAccountInfo.setOnClickListener(v -> navController.navigate(R.id.navigation_account_management));
        binding.priceLayout.setOnClickListener(v -> showPriceDialog(requireContext(), binding.agentPriceTv));
        binding.referralLayout.setOnClickListener(v -> ShareCompat.IntentBuilder.from(requireActivity())
                .setType("text/plain")
                .setChooserTitle("Share Profile")
                .setText("https://links.example/expert/" + uid)
                .startChooser());
        binding.signOutLayout.setOnClickListener(v -> {
            // Runs before signOut and before the cached user is deleted, while this session still
            // holds the account.
            AgentChatList.setOnlineOfflineStatus(false);
            FirebaseAuth.getInstance().signOut();
            Paper.book().delete("user_info");
            Intent intent = new Intent(requireContext(), LoginActivity.class);
            // The fragment does not finish its activity; CLEAR_TASK removes it along with the rest
            // of the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Released so a wallet callback arriving later finds null and skips the text update.
        binding = null;
        super.onDestroyView();
    }

    /**
     * The wallet's paid and free minutes as the client's profile shows them (from 60 s together). No buy button: buying
     * runs through MainActivity's billing client, which the advisor's home does not start.
     */
    private void showMinutesDialog() {
        MinutesLayoutBinding dialogBinding = MinutesLayoutBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogBinding.getRoot()).create();
        WalletInfo wallet = Common.currentWallet;
        // Both values must exist and add up to at least 60: 30 paid plus 45 free gives 75 and
        // shows the balances. Otherwise the layout's default content stays.
        if (wallet != null && wallet.getMinutes() != null && wallet.getFreeMinutes() != null && wallet.getMinutes() + wallet.getFreeMinutes() >= 60) {
            dialogBinding.walletInfoLayout.setVisibility(View.VISIBLE);
            dialogBinding.infoImage.setVisibility(View.GONE);
            dialogBinding.titleTv.setText(R.string.your_wallet_balances);
            dialogBinding.contentTv.setText(R.string.review_your_wallet);
            // The stored values are divided by 60 for display.
            dialogBinding.paidMinTv.setText(getString(R.string.paid_text) + wallet.getMinutes() / 60 + " \uD83D\uDCB0");
            dialogBinding.freeMinTv.setText(getString(R.string.free_text) + wallet.getFreeMinutes() / 60 + getString(R.string.minutes_text));
        }
        dialogBinding.closeBtn.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.cancelBtn.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.buyCoinsBtn.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Price per minute in whole dollars (1 to 10) from the seek bar, saved to users/<uid>.price.
     */
    static void showPriceDialog(Context context, TextView priceTv) {
        AgentPriceUpdateLayoutBinding dialogBinding = AgentPriceUpdateLayoutBinding.inflate(LayoutInflater.from(context));
        AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogBinding.getRoot()).create();
        dialogBinding.walletInfoLayout.setVisibility(View.GONE);
        // The bar runs from 0 to 10; 0 is shown and saved as 1, so the price ends up between 1 and
        // 10.
        dialogBinding.priceSeekBar.setMax(10);
        dialogBinding.priceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dialogBinding.agentPriceTv.setText(Math.max(progress, 1) + " $/min");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        String current = Common.currentUser.getPrice();
        // Set after the listener is attached, so a change updates the label; a stored "4.75"
        // truncates to 4, and a missing price starts at 1.
        dialogBinding.priceSeekBar.setProgress(current == null ? 1 : (int) Double.parseDouble(current));
        dialogBinding.cancelBtn.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.closeBtn.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.okBtn.setOnClickListener(v -> {
            // Saved as a whole-number string, so progress 6 saves "6".
            String price = String.valueOf(Math.max(dialogBinding.priceSeekBar.getProgress(), 1));
            FirebaseFirestore.getInstance().collection("users").document(Common.currentUser.getId())
                    .update("price", price)
                    .addOnSuccessListener(unused -> {
                        Common.currentUser.setPrice(price);
                        // priceTv may be null when a caller has no label to refresh.
                        if (priceTv != null)
                            priceTv.setText(price + " $/min");
                        dialog.dismiss();
                    });
        });
        dialog.show();
    }
}
