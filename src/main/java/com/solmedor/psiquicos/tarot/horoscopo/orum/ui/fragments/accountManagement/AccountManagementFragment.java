/*
 * Shows the signed-in user's linked Google email and phone number, and lets them link or unlink
 * Google or go to the phone login screen to change the number. onResume reads the Firebase user's
 * provider list to set the two linked flags and the labels, then wires both rows to one dialog.
 * The dialog turns those flags into an actionType string, and its button acts on that string. The
 * Google link path runs the sign-in intent, then onActivityResult, FirebaseGoogleAuth and
 * updateUI, which writes google_email to Firestore and the Paper cache. The unlink path goes
 * through unlinkAccount. A single ProgressDialog is shown before the async work starts and
 * dismissed on each completion path.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.accountManagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.PhoneLoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentAccountManagmentBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Depends on Common.currentUser being set; when it is null, onResume skips all setup and the two
 * account rows get no click listeners.
 */
public class AccountManagementFragment extends Fragment {

    private FragmentAccountManagmentBinding binding;
    private FirebaseAuth mAuth;
    /**
     * Matched in onActivityResult to pick out the result of the Google sign-in intent started from
     * the dialog.
     */
    private static final int GOOGLE_REQ_CODE = 1003;
    private GoogleSignInClient mGoogleSignInClient;
    private ProgressDialog progressDialog;
    /**
     * onResume only sets these flags to true from the provider data; only a successful
     * unlinkAccount sets linkedGoogleAcc back to false, and a successful Firestore write in
     * updateUI sets it to true.
     */
    private boolean linkedGoogleAcc = false;
    private boolean linkedPhoneAcc = false;
    /**
     * Holds one of "simple_google_linked", "unlinked_google_account" or "change_phone_num". It is
     * set when the dialog is built and read later by the dialog button and by updateUI.
     */
    public String actionType = "";
    String android_id = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpGoogleSignIn runs here so that mAuth, progressDialog and mGoogleSignInClient exist
        // before onResume and any click handler use them.
        binding = FragmentAccountManagmentBinding.inflate(inflater, container, false);
        setUpGoogleSignIn();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paper must be initialised before updateUI writes the user into Paper.book().
        Paper.init(requireContext());
        android_id = Settings.Secure.getString(requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Common.currentUser != null) {
            // Each provider entry is checked by id: "google.com" fills the Google label with its
            // email, "phone" fills the phone label, and any other provider is ignored.
            for (UserInfo user : mAuth.getCurrentUser().getProviderData()) {
                if (user.getProviderId().equals("google.com")) {
                    binding.googleAccountTv.setText(user.getEmail());
                    linkedGoogleAcc = true;
                } else if (user.getProviderId().equals("phone")) {
                    linkedPhoneAcc = true;
                    binding.phoneNumberTv.setText(user.getPhoneNumber());
                }
            }

            // The email field stays visible only for a non-empty address that passes
            // isValidEmailID; for example, a phone-only user with an empty email has the field
            // hidden.
            if (Common.currentUser.getEmail() != null && !Common.currentUser.getEmail().isEmpty() && isValidEmailID(Common.currentUser.getEmail())) {
                binding.emailEt.setText(Common.currentUser.getEmail());
            } else {
                binding.emailEt.setVisibility(View.GONE);
            }

            // Listeners are set again on every resume, and each new one replaces the previous one
            // on the same view.
            binding.googleAccountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReviewDetailsDialog("google");
                }
            });

            binding.phoneAccountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReviewDetailsDialog("phone");
                }
            });
        }
    }

    private void showReviewDetailsDialog(String accountType) {
        // The background set just below is replaced by an inset version before the dialog is
        // shown.
        AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.account_management_dialog, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(true);

        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView contentTv = view.findViewById(R.id.contentTv);
        ImageView buttonIcon = view.findViewById(R.id.buttonIcon);
        TextView buttonTextTv = view.findViewById(R.id.buttonTextTv);
        LinearLayout linkedOrUnlinkedBtn = view.findViewById(R.id.linkedOrUnlinkedBtn);

        if (accountType.equals("google")) {
            // The first two branches differ only in the title text; both offer linking and set the
            // same action. For example, a user with a valid stored email and no google.com
            // provider gets the "swap email" title.
            if (!linkedGoogleAcc && Common.currentUser.getEmail() != null && isValidEmailID(Common.currentUser.getEmail())) {
                titleTv.setText(getString(R.string.swap_email_for_google_account));
                contentTv.setText(getString(R.string.you_don_t_have_google_email_linked_to_your_account));
                buttonTextTv.setText(getString(R.string.link_google));
                actionType = "simple_google_linked";
            } else if (!linkedGoogleAcc) {
                titleTv.setText(R.string.link_your_google_account);
                contentTv.setText(R.string.you_don_t_have_google_email_linked_to_your_account);
                buttonTextTv.setText(getString(R.string.link_google));
                actionType = "simple_google_linked";
            } else if (linkedGoogleAcc) {
                titleTv.setText(R.string.your_google_account_is);
                contentTv.setText(binding.googleAccountTv.getText().toString());
                buttonIcon.setVisibility(View.GONE);
                buttonTextTv.setText(R.string.unlink_google);
                actionType = "unlinked_google_account";
            }

        } else if (accountType.equals("phone")) {
            // If the phone provider is linked but the user record has no phone, the second
            // branch runs.
            if (linkedPhoneAcc && Common.currentUser.getPhone() != null) {
                titleTv.setText(getString(R.string.phone_number));
                contentTv.setText(binding.phoneNumberTv.getText().toString().trim() + getString(R.string.is_your_current_number));
                buttonTextTv.setText(R.string.change_phone);
                buttonIcon.setVisibility(View.GONE);
                actionType = "change_phone_num";
            } else {
                titleTv.setText(getString(R.string.phone_number));
                contentTv.setText(R.string.connect_with_phone_number);
                buttonTextTv.setText(getString(R.string.phone_number));
                buttonIcon.setVisibility(View.GONE);
                actionType = "change_phone_num";
            }
        }

        // Reads the actionType field at click time, so the value set by the most recently built
        // dialog decides what happens.
        linkedOrUnlinkedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionType.equals("simple_google_linked")) {
                    alertDialogBuilder.dismiss();
                    progressDialog.dismiss();
                    // The spinner stays up until sign-in fails in onActivityResult, linking fails
                    // in FirebaseGoogleAuth, or updateUI finishes its write.
                    progressDialog.show();
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, GOOGLE_REQ_CODE);
                } else if (actionType.equals("unlinked_google_account")) {
                    // The spinner is shown only when an unlink starts and is dismissed in unlinkAccount.
                    alertDialogBuilder.dismiss();
                    // The provider list is checked again at click time; if google.com is no longer
                    // present, no spinner is shown and nothing is unlinked.
                    List<? extends UserInfo> userList = mAuth.getCurrentUser().getProviderData();
                    for (UserInfo userInfo : userList) {
                        if (userInfo.getProviderId().equals("google.com")) {
                            progressDialog.show();
                            unlinkAccount("google.com");
                            break;
                        }
                    }

                } else if (actionType.equals("change_phone_num")) {
                    alertDialogBuilder.dismiss();
                    Intent intent = new Intent(requireContext(), PhoneLoginActivity.class);
                    // This static flag is set before PhoneLoginActivity starts.
                    Constants.update_phone_number = true;
                    startActivity(intent);
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBuilder.dismiss();
            }
        });

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // Surrounds the transparent background with a 30-pixel inset on every side, so the dialog
        // content sits away from the window edges.
        InsetDrawable inset = new InsetDrawable(back, 30);
        alertDialogBuilder.getWindow().setBackgroundDrawable(inset);
        alertDialogBuilder.show();
    }

    private boolean isValidEmailID(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void unlinkAccount(String providerId) {
        // Binding the listener to the activity means Firebase drops the callback if the activity
        // stops first.
        mAuth.getCurrentUser().unlink(providerId).addOnCompleteListener(requireActivity(),
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // On success it revokes and signs out the Google client session, then
                            // clears the label and the flag so that the dialog offers linking
                            // again.
                            mGoogleSignInClient.revokeAccess();
                            progressDialog.dismiss();
                            binding.googleAccountTv.setText("");
                            linkedGoogleAcc = false;
                            mGoogleSignInClient.signOut();
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /*
     * setup googlesingin option firebase instance and progress dialog with customise message.
     */
    private void setUpGoogleSignIn() {
        mAuth = FirebaseAuth.getInstance();
        // The dialog is not cancelable, so the user cannot dismiss the spinner while a sign-in,
        // link or write is still running.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.your_web_client_id))
                .requestEmail()
                .build();
        // The ID token requested with the web client id is what FirebaseGoogleAuth passes to
        // GoogleAuthProvider; without it acct.getIdToken() would be null.
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled or failed sign-in surfaces as an ApiException
        // from getResult, which dismisses the spinner.
        if (requestCode == GOOGLE_REQ_CODE) {
            // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The success snackbar appears as soon as Google sign-in returns, before the
                // Firebase link has finished.
                Constants.showSnackBar(getActivity(), getString(R.string.signin_successfully), false);
                FirebaseGoogleAuth(account);
            } catch (ApiException e) {
                progressDialog.dismiss();
            }
        }
    }

    /*
     * link the Google account credential to the current Firebase user.
     */
    private void FirebaseGoogleAuth(GoogleSignInAccount acct) {
        //getting the auth credential
        AuthCredential authCredential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        //link the credential to the signed-in user
        mAuth.getCurrentUser().linkWithCredential(authCredential)
                .addOnCompleteListener(requireActivity(), new OnCompleteListener<AuthResult>() {
                    // On failure, for example when this Google credential already belongs to
                    // another Firebase user, the error message is shown and the Google client is
                    // signed out.
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            // updateUI reads the email from the last signed-in Google account, not
                            // from this FirebaseUser.
                            updateUI(user);
                        } else {
                            progressDialog.dismiss();
                            Constants.showSnackBar(requireActivity(), task.getException().getLocalizedMessage(), true);
                            mGoogleSignInClient.signOut();
                        }
                    }
                });
    }

    /*
     * update the ui after signin
     */
    private void updateUI(FirebaseUser user) {
        // Returns the account from the sign-in that just succeeded; if it is null, the spinner is
        // simply dismissed.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(requireContext());
        if (acct != null) {
            String personEmail = acct.getEmail();
            // The link flow that leads here always sets actionType to this value in the dialog.
            if (actionType.equals("simple_google_linked")) {
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("google_email", personEmail);
                // Firestore update() changes fields on an existing document only. linkedGoogleAcc
                // changes only when the write succeeds.
                FirebaseFirestore.getInstance().collection("users").document(Common.currentUser.getId()).
                        update(userMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            progressDialog.dismiss();
                            linkedGoogleAcc = true;
                            // Caches Common.currentUser with the same google_email.
                            Common.currentUser.setGoogle_email(personEmail);
                            // Writes the updated user to Paper under the "user_info" key so that
                            // the cached copy matches Firestore.
                            Paper.book().write("user_info", Common.currentUser);
                            binding.googleAccountTv.setText(personEmail);
                        } else {
                            progressDialog.dismiss();
                            if (task.getException() != null) {
                                Constants.showSnackBar(getActivity(), task.getException().getLocalizedMessage(), true);
                            }
                        }
                    }
                });
            }
        } else {
            progressDialog.dismiss();
        }
    }
}
