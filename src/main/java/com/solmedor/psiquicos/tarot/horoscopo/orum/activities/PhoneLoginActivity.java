/*
 * Drives phone sign-in in a fixed order: sendCode checks and assembles the number, a Retrofit call
 * sends the code, showVerification swaps in the code screen, verifyCode has the server check the
 * six digits, linkPhone attaches the phone in Firebase Auth, and openAccount routes by whether
 * users/<uid> exists. sendCode sets phoneNumber before validating it, and every later step reads
 * it for request bodies, the credential, Firestore writes and extras. Both layouts stay alive, so
 * the code screen's back button only puts the phone layout back. All three OTP calls report
 * through Reply, which runs an optional error step and shows a snackbar on a non-2xx answer or a
 * network failure.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.account.PickCountry;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityPhoneLoginBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityVerificationBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import io.paperdb.Paper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone number step of every sign-in: picks the country, sends a code through the functions' OTP
 * calls, checks it, links the phone to the Firebase account (or signs in with it), then opens
 * SignupActivity for a new account or the home screen for a known one. With
 * Constants.update_phone_number it only replaces the signed-in account's phone.
 */
public class PhoneLoginActivity extends AppCompatActivity {

    /**
     * Phone-entry layout; kept after the code screen replaces it, so the code screen's back button
     * can restore it with setContentView.
     */
    private ActivityPhoneLoginBinding binding;
    /**
     * Null until showVerification runs; failed() checks it before touching its spinner.
     */
    private ActivityVerificationBinding verificationBinding;
    private IFCMService ifcmService;
    /**
     * loginType defaults to "phone", and "email" makes linkPhone link to the signed-in user.
     * userName and userEmail are only passed on to SignupActivity. phoneNumber is rebuilt on each
     * send.
     */
    private String loginType, userName, userEmail, uid, phoneNumber;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before any resource is read, so every string on both
        // layouts resolves in Constants.APP_LANGUAGE.
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhoneLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
        // Paper must be initialised before linkPhone and openAccount write the cached user.
        Paper.init(this);
        ifcmService = RetrofitFCMClient.getInstance().create(IFCMService.class);

        loginType = getIntent().getStringExtra("loginType") != null ? getIntent().getStringExtra("loginType") : "phone";
        userName = getIntent().getStringExtra("userName");
        userEmail = getIntent().getStringExtra("userEmail");
        uid = getIntent().getStringExtra("uid");
        setCountry(getIntent());

        // Made unfocusable so a tap opens PickCountry instead of the keyboard; the choice comes
        // back through onNewIntent.
        View.OnClickListener pickCountry = view -> startActivity(new Intent(this, PickCountry.class));
        for (EditText field : new EditText[]{binding.countryCodeEt, binding.countryFlagEt, binding.countryNameEt}) {
            field.setFocusable(false);
            field.setOnClickListener(pickCountry);
        }
        binding.backBtn.setOnClickListener(view -> finish());
        binding.sendCodeBtn.setOnClickListener(view -> sendCode());
    }

    /** PickCountry's adapter comes back here (CLEAR_TOP | SINGLE_TOP) with the picked country only. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the country fields change; the login extras read in onCreate keep their values.
        setCountry(intent);
    }

    private void setCountry(Intent intent) {
        // An intent without countryCode leaves the fields untouched, as on a plain start with no
        // preselected country.
        if (intent.getStringExtra("countryCode") == null) return;
        binding.countryCodeEt.setText(intent.getStringExtra("countryCode"));
        binding.countryFlagEt.setText(intent.getStringExtra("countryFlag"));
        binding.countryNameEt.setText(intent.getStringExtra("countryName"));
    }

    private void sendCode() {
        // Removes spaces, parentheses and hyphens before the country code is put in front: "(555)
        // 123-4567" with "+1" gives "+15551234567".
        String number = binding.phoneNumberEt.getText().toString().replaceAll("[\\s()-]", "");
        phoneNumber = binding.countryCodeEt.getText().toString() + number;
        // A plus sign, a non-zero digit, then 6 to 14 more digits, so 7 to 15 digits in all; the
        // example passes with 11. A country code without its leading + fails here.
        if (!phoneNumber.matches("\\+[1-9]\\d{6,14}")) {
            Constants.showSnackBar(this, getString(R.string.invalid_phone_number), true);
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        // The send body carries only phoneNumber; the code screen appears only after a 2xx answer,
        // and an error just hides the spinner.
        ifcmService.sendOTPUsingTwillio("application/json", body(null)).enqueue(new Reply(() -> {
            binding.progressBar.setVisibility(View.GONE);
            showVerification();
        }, () -> binding.progressBar.setVisibility(View.GONE)));
    }

    private void showVerification() {
        verificationBinding = ActivityVerificationBinding.inflate(getLayoutInflater());
        // Replaces the whole content view; a fresh binding is inflated each time a code is sent,
        // so the six boxes start empty.
        setContentView(verificationBinding.getRoot());
        verificationBinding.smsNumberTv.setText(phoneNumber);
        verificationBinding.backBtn.setOnClickListener(view -> setContentView(binding.getRoot()));
        // Resend reuses the current phoneNumber; with no error step, a failure only shows the
        // snackbar.
        verificationBinding.resendPasscodeTv.setOnClickListener(view -> ifcmService
                .sendOTPUsingTwillio("application/json", body(null))
                .enqueue(new Reply(() -> Constants.showSnackBar(this, getString(R.string.code_sent), false), null)));
        verificationBinding.verifyCodeBtn.setOnClickListener(view -> verifyCode());
    }

    private void verifyCode() {
        StringBuilder code = new StringBuilder();
        for (EditText digit : new EditText[]{verificationBinding.inputCode1, verificationBinding.inputCode2,
                verificationBinding.inputCode3, verificationBinding.inputCode4, verificationBinding.inputCode5,
                verificationBinding.inputCode6}) {
            // Appends the trimmed text of each box in order; an empty box shortens the code, so
            // the check below rejects it.
            code.append(digit.getText().toString().trim());
        }
        // Exactly six digits are required: boxes "1","2","3","","5","6" give "12356" and fail
        // before any network call.
        if (!code.toString().matches("\\d{6}")) {
            Constants.showSnackBar(this, getString(R.string.verification_failed), true);
            return;
        }
        verificationBinding.progressBar.setVisibility(View.VISIBLE);
        // The spinner stays visible on success; it is hidden by failed() or by an error answer.
        ifcmService.verifyOTP("application/json", body(code.toString()))
                .enqueue(new Reply(() -> linkPhone(code.toString()),
                        () -> verificationBinding.progressBar.setVisibility(View.GONE)));
    }

    /** The code was checked by the OTP function; the phone now joins the Firebase account. */
    private void linkPhone(String code) {
        // Built from the same number and code the server has just accepted.
        AuthCredential credential = PhoneAuthProvider.getCredential(phoneNumber, code);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Update mode needs a signed-in user; without one the flow falls through to a normal
        // sign-in.
        if (Constants.update_phone_number && user != null) {
            // continueWithTask runs the link whether the unlink succeeded or not, so an account
            // with no phone yet still gets one.
            user.unlink(PhoneAuthProvider.PROVIDER_ID).continueWithTask(task -> user.linkWithCredential(credential))
                    .addOnSuccessListener(result -> {
                        // Cleared only on success, so a failed attempt leaves the screen in update
                        // mode for a retry.
                        Constants.update_phone_number = false;
                        // The Firestore write is not awaited; the screen closes right after
                        // starting it.
                        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).update("phone", phoneNumber);
                        if (Common.currentUser != null) {
                            Common.currentUser.setPhone(phoneNumber);
                            Paper.book().write("user_info", Common.currentUser);
                        }
                        finish();
                    })
                    .addOnFailureListener(e -> failed(e.getMessage()));
            return;
        }
        // An email sign-in that reached this point adds the phone to its existing account; every
        // other case signs in by phone. Both give an AuthResult whose user id keys users/<id>.
        Task<AuthResult> signIn = "email".equals(loginType) && user != null
                ? user.linkWithCredential(credential)
                : FirebaseAuth.getInstance().signInWithCredential(credential);
        signIn.addOnSuccessListener(result -> openAccount(result.getUser().getUid()))
                .addOnFailureListener(e -> failed(e.getMessage()));
    }

    /** A known account goes home (this device becomes its session); a new one completes its profile. */
    private void openAccount(String key) {
        FirebaseFirestore.getInstance().collection("users").document(key).get()
                .addOnSuccessListener(snapshot -> {
                    // toObject gives null when the document does not exist, which marks a new
                    // account.
                    OrumUser userInfo = snapshot.toObject(OrumUser.class);
                    Intent intent;
                    if (userInfo == null) {
                        // No task flags here: SignupActivity goes on the existing stack while this
                        // screen finishes.
                        intent = new Intent(this, SignupActivity.class);
                        intent.putExtra("loginType", loginType);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("uid", key);
                        intent.putExtra("userName", userName);
                        intent.putExtra("userEmail", userEmail);
                    } else {
                        userInfo.setPhone(phoneNumber);
                        // The entered number replaces the stored one in memory, in Firestore and,
                        // below, in the Paper cache.
                        snapshot.getReference().update("phone", phoneNumber);
                        // Records this device's ANDROID_ID under login_status/<id>/deviceId, so
                        // the device that signed in last is the one stored.
                        FirebaseDatabase.getInstance().getReference("login_status").child(key).child("deviceId")
                                .setValue(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        Common.currentUser = userInfo;
                        Paper.book().write("user_info", userInfo);
                        if ("agent".equals(userInfo.getType())) {
                            // Only english and spanish change the app language; any other value
                            // keeps the current one.
                            if ("english".equals(userInfo.getAgent_language())) Constants.APP_LANGUAGE = "en";
                            else if ("spanish".equals(userInfo.getAgent_language())) Constants.APP_LANGUAGE = "es";
                            intent = new Intent(this, AgentHomeActivity.class);
                        } else {
                            intent = new Intent(this, MainActivity.class);
                        }
                        // Clears the task so Back cannot return to the login screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent);
                    finish();
                })
                .addOnFailureListener(e -> failed(e.getMessage()));
    }

    private void failed(String message) {
        // Hides the code screen's spinner only if that screen was built.
        if (verificationBinding != null) verificationBinding.progressBar.setVisibility(View.GONE);
        Constants.showSnackBar(this, message, true);
    }

    /**
     * Request body for both OTP calls: body("123456") gives phoneNumber plus otp, and body(null)
     * gives phoneNumber alone.
     */
    private Map<String, Object> body(String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("phoneNumber", phoneNumber);
        if (code != null) body.put("otp", code);
        return body;
    }

    /** Runs the outcome of an OTP call on the main thread; an error answer shows its text. */
    private class Reply implements Callback<Object> {

        /**
         * onError may be null, as for resend; onSuccess is run without a null check.
         */
        private final Runnable onSuccess, onError;

        Reply(Runnable onSuccess, Runnable onError) {
            this.onSuccess = onSuccess;
            this.onError = onError;
        }

        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            // Both callbacks touch views, so they go through runOnUiThread, which runs at once
            // when already on the main thread.
            runOnUiThread(() -> {
                // Any 2xx status counts as success; the response body is not read.
                if (response.isSuccessful()) {
                    onSuccess.run();
                    return;
                }
                // A non-2xx answer shows the generic verification_failed text, whatever the server
                // returned.
                if (onError != null) onError.run();
                Constants.showSnackBar(PhoneLoginActivity.this, getString(R.string.verification_failed), true);
            });
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            runOnUiThread(() -> {
                if (onError != null) onError.run();
                // Network or conversion failures show the throwable's own message.
                Constants.showSnackBar(PhoneLoginActivity.this, t.getMessage(), true);
            });
        }
    }
}
