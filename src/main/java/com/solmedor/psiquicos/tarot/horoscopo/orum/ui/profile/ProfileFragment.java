/*
 * Shows the signed-in user's profile screen, restoring the user from the Paper cache when the
 * shared Common state is empty and sending the user to login when neither holds one. Once a user
 * is known, initView wires every row to navigation, dialogs or external intents and starts a
 * Firestore read of the user's wallet, whose result fills the credits text and is cached in
 * Common.currentWallet. The minutes dialog later reads that cached wallet, so it shows the balance
 * breakdown only after the read has succeeded. Signing out clears remote tokens, the cache and the
 * Common fields, then restarts at login. Dialogs are kept in one field so onDestroyView can
 * dismiss whichever was opened last.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.profile;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.EditProfileActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.TicketAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentProfileBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;

import io.paperdb.Paper;

public class ProfileFragment extends Fragment {
    private TicketAdapter adapter;
    /**
     * Created only when still null, so the same binding is reused if the fragment's view is
     * recreated.
     */
    private FragmentProfileBinding binding;
    /**
     * Holds the most recently created dialog of either kind, sign-out or minutes, so onDestroyView
     * can dismiss it.
     */
    AlertDialog alertDialogBuilder;
    /**
     * Assigned in onViewCreated, after onCreateView has set the listeners; the listeners read it
     * only when clicked, by which point it is set.
     */
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (binding == null) {
            binding = FragmentProfileBinding.inflate(inflater, container, false);
        }

        // initView runs when a user is already in memory or is restored from the Paper cache.
        if (Common.currentUser == null) {
            // Paper must be initialised before the book is read; read returns the null default
            // when no user was saved.
            Paper.init(requireContext());
            Common.currentUser = Paper.book().read("user_info", null);

            if (Common.currentUser == null) {
                // With no user, initView is skipped, so no click listeners or profile fields are
                // set on the returned view.
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                initView();
            }
        } else {
            initView();
        }
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        navController = Navigation.findNavController(view);

        // An anonymous Firebase user has no real account, so the login button replaces the
        // sign-out row.
        if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
            binding.loginBtn.setVisibility(View.VISIBLE);
            binding.signOutLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        Paper.init(requireActivity());


        binding.editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EditProfileActivity.class);
                startActivity(intent);
            }
        });

        binding.buyMoreMinLayout.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putBoolean("fromProfile", true);
            navController.navigate(R.id.action_navigation_profile_to_navigation_price, args);
        });

        binding.creditosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMinutesDialog();
            }
        });

        binding.signOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOut();
            }
        });
        binding.purchaseHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userType", "userId");
                navController.navigate(R.id.action_navigation_profile_to_navigation_purchase_history, bundle);
            }
        });


        if (Common.currentUser != null) {
            if (getActivity() != null) {
                // Starts the asynchronous wallet read; the progress bar and scroll view stay in
                // their initial states until its success callback runs.
                getWalletInfo();

                Glide.with(this)
                        .load(Common.currentUser.getImg())
                        .placeholder(R.drawable.blank_img)
                        .into(binding.userImageView);


                binding.userNameTv.setText(Common.currentUser.getName());

                // TextUtils.isEmpty is true for both null and "", so users without an email see
                // their phone number instead.
                binding.userEmailTv.setText(!TextUtils.isEmpty(Common.currentUser.getEmail()) ? Common.currentUser.getEmail() : Common.currentUser.getPhone());
            }
        }


        binding.supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_navigation_profile_to_navigation_support);
            }
        });

        binding.referralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("referral_type", "user");
                navController.navigate(R.id.action_navigation_profile_to_navigation_referral_program, bundle);
            }
        });

        binding.updateAccountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_navigation_profile_to_navigation_account_management);
            }
        });

        binding.expertSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the survey page in whatever app handles web links.
                intent.setData(Uri.parse("https://www.psychic-app.example/survey"));
                startActivity(intent);
            }
        });

        binding.loginBtn.setOnClickListener((view -> {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }));

    }

    private void signOut() {
        // The sign-out dialog reuses the forget-password layout and only replaces its title and
        // message text.
        alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();

        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.forget_password_layout, null);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(dialogView);

        Button okBtn = dialogView.findViewById(R.id.okBtn);
        ImageView closeBtn = dialogView.findViewById(R.id.closeBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        TextView titleTv = dialogView.findViewById(R.id.titleTv);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);

        titleTv.setText(getString(R.string.sign_out));
        contentTv.setText(getString(R.string.signout_message));

        cancelBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
        });
        closeBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remote cleanup runs before Common.currentUser is cleared below, because it needs
                // the user id; the removeValue calls are not awaited.
                if (Common.currentUser != null) {
                    removeFirebaseToken(Common.currentUser.getId());
                    FirebaseDatabase.getInstance().getReference("login_status").child(Common.currentUser.getId()).child("deviceId")
                            .removeValue();
                }

                FirebaseAuth.getInstance().signOut();


                // The cached user is deleted so onCreateView cannot restore it on the next launch.
                Paper.book().delete("user_info");
                Common.currentWallet = null;
                Common.selectedAgent = null;
                Common.currentUser = null;
                Common.LatestChatMessage = null;
                // Google sign-in is signed out too, so the next Google login can ask for an
                // account again instead of reusing the previous one.
                GoogleSignIn.getClient(requireActivity(), new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .build()).signOut();

                Intent intent = new Intent(requireContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot
                // return to the signed-out profile.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);



            }
        });

        // Showing a dialog needs the fragment attached to its activity; when it is not, the dialog
        // is built but never shown.
        if (isAdded()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Deletes the user's entry under the "token" node of the Realtime Database.
     */
    private void removeFirebaseToken(String currentUserId) {
        FirebaseDatabase.getInstance().getReference("token")
                .child(currentUserId)
                .removeValue();
    }

    /**
     * Reads the wallet document keyed by the user id; only success is handled here.
     */
    private void getWalletInfo() {
        FirebaseFirestore.getInstance().collection("wallet")
                .document(Common.currentUser.getId())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(@NonNull DocumentSnapshot documentSnapshot) {

                        // A missing document leaves Common.currentWallet unchanged and reveals the
                        // content without setting the credits text.
                        if (!documentSnapshot.exists()) {
                            binding.scrollView.setVisibility(View.VISIBLE);
                            return;
                        }

                        WalletInfo wallet = documentSnapshot.toObject(WalletInfo.class);
                        // If the document does not map or a balance field is null, the wallet is
                        // not stored and the content is shown without the credits text.
                        if (wallet == null
                                || wallet.getMinutes() == null
                                || wallet.getFreeMinutes() == null) {
                            binding.progressBar.setVisibility(View.GONE);
                            binding.scrollView.setVisibility(View.VISIBLE);
                            return;
                        }
                        Common.currentWallet = wallet;


                        // Negative balances are reset to 0 in Firestore, but the cached wallet
                        // keeps its negative value for this session, which feeds the minutes
                        // dialog's total.
                        if (Common.currentWallet.getFreeMinutes() < 0) {
                            documentSnapshot.getReference().update("freeMinutes", 0);
                        }

                        if (Common.currentWallet.getMinutes() < 0) {
                            documentSnapshot.getReference().update("minutes", 0);

                        }

                        // Example: minutes of 150.7 is truncated to 150 and shown as "2.5";
                        // minutes of -5 is written as 0 remotely and shown as "0.0" through the
                        // else branch.
                        double minutes = Common.currentWallet.getMinutes();
                        if (minutes >= 0) {
                            binding.creditosTv.setText(getDurationString((long) minutes) + " \uD83D\uDCB0");
                        } else {
                            binding.creditosTv.setText(getDurationString(0) + " \uD83D\uDCB0");
                        }

                        binding.progressBar.setVisibility(View.GONE);
                        binding.scrollView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void showMinutesDialog() {
        // This local shadows the field; it is also stored in the field so onDestroyView can dismiss it.
        AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();
        this.alertDialogBuilder = alertDialogBuilder;

        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.minutes_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(dialogView);

        Button okBtn = dialogView.findViewById(R.id.buyCoinsBtn);
        ImageView closeBtn = dialogView.findViewById(R.id.closeBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        ImageView infoImage = dialogView.findViewById(R.id.infoImage);


        TextView titleTv = dialogView.findViewById(R.id.titleTv);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);
        LinearLayout walletInfoLayout = dialogView.findViewById(R.id.walletInfoLayout);
        TextView paidMinTv = dialogView.findViewById(R.id.paidMinTv);
        TextView freeMinTv = dialogView.findViewById(R.id.freeMinTv);


        if (Common.currentWallet != null) {
            double freeMin = Common.currentWallet.getFreeMinutes();
            double paidMin = Common.currentWallet.getMinutes();

            // Example: 30 free plus 45 paid gives 75, at least 60, so the breakdown appears with
            // paid "0.75" and free "0.5"; below 60, or with no wallet loaded yet, the layout's
            // default content is shown.
            double totalBalance = Common.currentWallet.getFreeMinutes() + Common.currentWallet.getMinutes();
            if (totalBalance >= 60) {
                walletInfoLayout.setVisibility(View.VISIBLE);
                infoImage.setVisibility(View.GONE);

                titleTv.setText(getString(R.string.your_wallet_balances));
                titleTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                contentTv.setText(getString(R.string.review_your_wallet));
                contentTv.setTextSize(13);
                // Paid minutes end with the same fixed suffix as the main credits text, while free
                // minutes use the minutes_text string.
                paidMinTv.setText(getString(R.string.paid_text) + getDurationString((long) paidMin) + " \uD83D\uDCB0");
                freeMinTv.setText(getString(R.string.free_text)  + getDurationString((long) freeMin) + getString(R.string.minutes_text));
            }
        }

        closeBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
        });

        cancelBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before navigating, so the dialog does not stay over the price screen;
                // the fromProfile flag matches the one sent by the buy-more row.
                alertDialogBuilder.dismiss();
                Bundle args = new Bundle();
                args.putBoolean("fromProfile", true);
                navController.navigate(R.id.action_navigation_profile_to_navigation_price, args);
            }
        });

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.show();
    }

    private void loadAppVersion() {
        // Load app version and code
        try {
            // Looks up this app's own package with flags 0; a lookup failure only prints the stack
            // trace.
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is reloaded on every resume, so an image URL changed in Common.currentUser,
        // for example after returning from EditProfileActivity, is shown again.
        if ((binding.userImageView != null) && (Common.currentUser != null)) {
            Glide.with(this)
                    .load(Common.currentUser.getImg())
                    .placeholder(R.drawable.blank_img)
                    .into(binding.userImageView);
        }

    }

    /**
     * The result is seconds divided by 60.0 and turned into text with string concatenation, so it
     * is a decimal number of minutes. Example: 90 gives "1.5" and 120 gives "2.0".
     */
    private String getDurationString(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 60);

        return (seconds / 60.0) + "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the dialog in the field is checked; dismissing it while the view is torn down keeps
        // a shown dialog from outliving its window.
        if (alertDialogBuilder != null && alertDialogBuilder.isShowing()) {
            alertDialogBuilder.dismiss();
        }
    }

}
