/*
 * Signs a person in with email and password or with a Google account, then sends them to the user
 * home, the agent home or the phone sign-in screen, based on their Firestore document users/<uid>.
 * Each path reads the Firebase Auth user and loads that document into an OrumUser. When the auth
 * user has a phone provider linked, the record is saved with Paper under "user_info" before a home
 * screen starts. The email path and the phone-linked Google path first write this device's
 * ANDROID_ID to login_status/<uid>/deviceId in the Realtime Database. onCreate must run initView
 * and setUpGoogleSignIn before any click handler, because those handlers use the views, the
 * progress dialog and the Google client that the two methods create.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.util.Locale;
import java.util.Objects;

/**
 * Its public methods that take a single View match the signature of android:onClick handlers.
 * State lives in instance fields, while the loaded account is kept in the static
 * Common.currentUser.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound in initView to the layout ids cardNumberEt and expiryMonthEt; loginAccount reads their
     * raw text, and only the reset dialog trims its address.
     */
    private EditText userEmailEt, userPasswordEt;
    private FirebaseAuth mAuth;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate from Settings.Secure.ANDROID_ID. It is compared with, and then written
     * as, deviceId under login_status/<uid> on the email path and on the phone-linked Google path.
     */
    String android_id = null;
    /**
     * Blocking, non-cancelable dialog created in setUpGoogleSignIn and shown by LoginWithGoogle;
     * the Google failure branches dismiss it, and on success it stays up until the activity
     * finishes.
     */
    private ProgressDialog progressDialog;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int GOOGLE_REQ_CODE = 1003;
    private BeginSignInRequest signInRequest;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces the configuration to the locale in Constants.APP_LANGUAGE.
        // applyOverrideConfiguration has to run here, before super.attachBaseContext and before
        // any resources are read, because Android throws once the activity's resources exist.
        Locale lang = new Locale(Constants.APP_LANGUAGE);
        newBase.getResources().getConfiguration().setLocale(lang);
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }

    private TextView welcomeTv, signUpTv;
    /**
     * While a sign-in runs, its text is blanked and progressBar is shown in its place; each
     * failure path puts R.string.login back.
     */
    private Button loginAccountBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ADJUST_PAN makes the window slide up with the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getSupportActionBar().hide();
        // Paper must be initialised before performLogin writes "user_info" with Paper.book().
        Paper.init(this);

        mAuth = FirebaseAuth.getInstance();
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // initView needs the layout from setContentView above, and loginAccountBtn only gets its
        // value there, so the click listener below has to be set after this call.
        initView();

        // Creates progressDialog and mGoogleSignInClient; LoginWithGoogle and the Google callbacks
        // fail with a null reference if this has not run.
        setUpGoogleSignIn();
        loginAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginAccount();
            }
        });
    }

    private void setUpGoogleSignIn() {
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // requestIdToken with the web client id is what later gives account.getIdToken() a value
        // for FirebaseGoogleAuth's credential; requestEmail makes getEmail() available to
        // updateUI.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.your_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }
    private void showAlertDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog alertDialogBuilder1 = alertDialogBuilder.create();
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.transaction_pending_layout, null);
        alertDialogBuilder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder1.setView(dialogView);
        alertDialogBuilder1.setCancelable(false);
        TextView title=dialogView.findViewById(R.id.titleTv);
        title.setText("Login Error");
        TextView content=dialogView.findViewById(R.id.contentTv);
        Button okBtn=dialogView.findViewById(R.id.okBtn);
        content.setText(message);
        alertDialogBuilder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBuilder1.dismiss();
            }
        });
        if (!isFinishing() && !alertDialogBuilder1.isShowing()){
            alertDialogBuilder1.show();
        }else if (!isFinishing() && alertDialogBuilder1.isShowing()){
            alertDialogBuilder1.dismiss();
            alertDialogBuilder1.show();
        }
    }

    /**
     * Checks that both fields are filled, then signs in with Firebase email/password. On success
     * it records this device under login_status/<uid> and hands over to performLogin; on failure
     * it shows the error and restores the button.
     */
    private void loginAccount() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Closes the keyboard with the button's window token before any snackbar or spinner
        // appears.
        imm.hideSoftInputFromWindow(loginAccountBtn.getWindowToken(), 0);

        final String email = userEmailEt.getText().toString();
        final String password = userPasswordEt.getText().toString();
        // Only emptiness is tested here; a malformed address still goes to Firebase and comes back
        // through the failure listener below.
        if (TextUtils.isEmpty(email)) {
            Constants.showSnackBar(LoginActivity.this, getString(R.string.email_error), true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            // The empty-password message comes from the string resource only when the language is
            // "en"; every other language gets the fixed Spanish text.
            if (Constants.APP_LANGUAGE.equals("en")){
                Constants.showSnackBar(LoginActivity.this, getString(R.string.password_error), true);
            }else {
                Constants.showSnackBar(LoginActivity.this, "Ingresa una contraseña.", true);
            }

            return;
        }

        // Blank text lets the progress bar show in the button's place until a callback restores
        // the label.
        loginAccountBtn.setText("");
        progressBar.setVisibility(View.VISIBLE);

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> {
                    // A task that did not succeed does nothing in this branch; its error is
                    // handled only by the failure listener attached below.
                    if (task.isSuccessful()) {
                        final FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("login_status");
                        // Single read of login_status/<uid>. All three branches of onDataChange
                        // leave deviceId equal to android_id and then call performLogin, so an id
                        // stored by another device is replaced. For example, stored "A" with this
                        // device "B" removes "A" and then writes "B".
                        ref.child(fbUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                if (snapshot.exists()){
                                    String deviceId=(String) snapshot.child("deviceId").getValue();
                                    if (deviceId!=null && !deviceId.equals(android_id)){
                                        snapshot.getRef().child("deviceId").removeValue();
                                        snapshot.getRef().child("deviceId").setValue(android_id);
                                        performLogin(task.getResult().getUser().getUid(), fbUser);
                                    }else {
                                        snapshot.getRef().child("deviceId").setValue(android_id);
                                        performLogin(task.getResult().getUser().getUid(), fbUser);
                                    }
                                }else {
                                    snapshot.getRef().child("deviceId").setValue(android_id);
                                    performLogin(task.getResult().getUser().getUid(), fbUser);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                                loginAccountBtn.setText(getResources().getString(R.string.login));
                                progressBar.setVisibility(View.GONE);
                                Constants.showSnackBar(LoginActivity.this, error.getMessage(), true);
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The raw localized message is always shown as a toast first; the snackbar
                        // below only adds text for two kinds of message.
                        Toast.makeText(LoginActivity.this, e.getLocalizedMessage()+"", Toast.LENGTH_SHORT).show();
                        // The case is chosen by substring of the exception message: "badly
                        // formatted" takes the first branch, and otherwise "password" takes the
                        // second. In "es" each branch shows fixed Spanish text, in any other
                        // language the message itself; a message matching neither gets only the
                        // toast.
                        if (e.getMessage().contains("badly formatted")) {
                            if (Constants.APP_LANGUAGE.equals("es")){
                                Constants.showSnackBar(LoginActivity.this, "El correo no está escrito correctamente", true);
                            }else {
                                Constants.showSnackBar(LoginActivity.this, e.getMessage(), true);
                            }

                        } else if (e.getMessage().contains("password")) {
                            if (Constants.APP_LANGUAGE.equals("es")){
                                Constants.showSnackBar(LoginActivity.this, "La contraseña es incorrecta o no ha ingresado la contraseña.", true);
                            }else {
                                Constants.showSnackBar(LoginActivity.this, e.getMessage(), true);
                            }

                        }
                        // Reached for every failure, whichever snackbar was shown, so the button
                        // is usable again.
                        loginAccountBtn.setText(getResources().getString(R.string.login));
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads users/<key>, where key is the auth uid, and routes by the record's type. Unverified
     * "user" accounts get a verification dialog. "user" or "agent" accounts without a phone
     * provider go to PhoneLoginActivity with their profile. Phone-linked ones are saved to Paper
     * and opened at MainActivity or AgentHomeActivity.
     */
    private void performLogin(String key, final FirebaseUser user) {

        FirebaseFirestore.getInstance().collection("users")
                .document(key)
                .get()
                .addOnSuccessListener(snapshot -> {
                    // toObject gives null when the document does not exist, which leads to the
                    // failed_to_get_user_information branch at the end.
                    OrumUser userInfo = snapshot.toObject(OrumUser.class);
                    if (userInfo != null) {
                        Common.currentUser = userInfo;
                        if (Common.currentUser.getType() != null) {
                            if (Common.currentUser.getType().equals("user")) {
                                // Email verification is required only for type "user"; the "agent"
                                // branch further down has no such check.
                                if (!user.isEmailVerified()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.AlertDialogCustom)
                                            .setTitle(R.string.email_verification)
                                            .setMessage(R.string.please_verify_your_email)
                                            .setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Sends the verification link and gives the login
                                                    // button back so the person can try again after
                                                    // verifying; the Firebase session is left signed in.
                                                    user.sendEmailVerification();
                                                    progressBar.setVisibility(View.GONE);
                                                    loginAccountBtn.setText(getString(R.string.login));
                                                    loginAccountBtn.setEnabled(true);
                                                    Constants.showSnackBar(LoginActivity.this, getString(R.string.email_sent_verification_link_has_been_sent_to_your_email), false);
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel only restores the login button; no email is
                                                    // sent.
                                                    progressBar.setVisibility(View.GONE);
                                                    loginAccountBtn.setText(getString(R.string.login));
                                                    loginAccountBtn.setEnabled(true);
                                                }
                                            });
                                    if (!builder.create().isShowing()) {
                                        builder.show();
                                    } else {
                                        builder.create().dismiss();
                                    }
                                } else {
                                    if (Common.currentUser.getType().equals("user")) {
                                        // isPhoneSignIn becomes true only if one of the auth
                                        // user's linked providers has the id
                                        // PhoneAuthProvider.PROVIDER_ID ("phone").
                                        boolean isPhoneSignIn = false;
                                        for (UserInfo profile : mAuth.getCurrentUser().getProviderData()) {
                                            // Id of the provider (ex: google.com)
                                            String providerId = profile.getProviderId();
                                            if (providerId.equals(PhoneAuthProvider.PROVIDER_ID)) {
                                                isPhoneSignIn = true;
                                                break;
                                            }
                                        }
                                        if (isPhoneSignIn) {
                                            // For users, the app language follows the device; a
                                            // device set to Spanish gives "es".
                                            Constants.APP_LANGUAGE = Locale.getDefault().getLanguage();
                                            Intent intent;
                                            {
                                                // The record is persisted before MainActivity
                                                // starts.
                                                Paper.book().write("user_info", userInfo);
                                                intent = new Intent(getApplicationContext(), MainActivity.class);
                                            }

                                            // Together with finish(), this leaves no login screen
                                            // behind, so Back from the home screen does not return
                                            // here.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Common.currentUser = userInfo;
                                            // Accounts without a linked phone continue at
                                            // PhoneLoginActivity. The stored image, name, email
                                            // and the uid are passed as extras, with loginType
                                            // "email" where goToLogin passes "phone".
                                            Intent intent = new Intent(getApplicationContext(), PhoneLoginActivity.class);
                                            intent.putExtra("loginType", "email");
                                            intent.putExtra("imageUrl", Common.currentUser.getImg());
                                            intent.putExtra("userName", Common.currentUser.getName());
                                            intent.putExtra("userEmail", Common.currentUser.getEmail());
                                            intent.putExtra("uid", key);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }

                                }

                            } else if (Common.currentUser.getType().equals("agent")) {
                                // Same provider scan as the user branch, for agents.
                                boolean isPhoneSignIn=false;
                                for (UserInfo profile : mAuth.getCurrentUser().getProviderData()) {
                                    // Id of the provider (ex: google.com)
                                    String providerId = profile.getProviderId();
                                    if (providerId.equals(PhoneAuthProvider.PROVIDER_ID)) {
                                        isPhoneSignIn=true;
                                        break;
                                    }
                                }
                                if (isPhoneSignIn) {
                                    // Saved before the language is chosen and AgentHomeActivity
                                    // starts.
                                    Paper.book().write("user_info", userInfo);
                                    // agent_language "english" maps to "en" and "spanish" to "es";
                                    // null or any other value keeps the current
                                    // Constants.APP_LANGUAGE.
                                    if (Common.currentUser.getAgent_language() != null) {

                                        if (Common.currentUser.getAgent_language().equals("english")) {
                                            Constants.APP_LANGUAGE = "en";
                                        } else if (Common.currentUser.getAgent_language().equals("spanish")) {
                                            Constants.APP_LANGUAGE = "es";
                                        }
                                    }


                                    Intent intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Common.currentUser = userInfo;
                                    Intent intent = new Intent(getApplicationContext(), PhoneLoginActivity.class);
                                    intent.putExtra("loginType", "email");
                                    intent.putExtra("imageUrl", Common.currentUser.getImg());
                                    intent.putExtra("userName", Common.currentUser.getName());
                                    intent.putExtra("userEmail", Common.currentUser.getEmail());
                                    intent.putExtra("uid",key);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } else {
                        // No document under this uid: the sign-in stays on this screen with the
                        // button restored.
                        loginAccountBtn.setText(getResources().getString(R.string.login));
                        progressBar.setVisibility(View.GONE);
                        Constants.showSnackBar(LoginActivity.this, getString(R.string.failed_to_get_user_information), false);
                    }

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed Firestore read shows its message and gives the button back.
                        Constants.showSnackBar(LoginActivity.this, e.getMessage(), true);
                        loginAccountBtn.setText(getResources().getString(R.string.login));
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }

    private void initView() {
        // Tapping the sign-up text goes through goToSingup, which opens the phone sign-in screen.
        signUpTv = (TextView) findViewById(R.id.signUpTv);
        signUpTv.setOnClickListener(this::goToSingup);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        userEmailEt = (EditText) findViewById(R.id.cardNumberEt);


        userPasswordEt = (EditText) findViewById(R.id.expiryMonthEt);


        loginAccountBtn = (Button) findViewById(R.id.loginBtn);


        updateView(Constants.APP_LANGUAGE);
    }

    private void updateView(String lang) {
        Context context = LocalHelper.setLocale(this, lang);
        Resources resources = context.getResources();
    }

    @Override
    protected void onStart() {
        // Status bar styling is reapplied on every start, before super.onStart.
        transparentStatusAndNavigation();
        super.onStart();
    }

    /** A new account starts with its phone number; PhoneLoginActivity then opens SignupActivity. */
    public void goToSingup(View view) {
        goToLogin(view);
    }

    public void resetPassword(View view) {
        // View-taking wrapper so the reset dialog can be opened from a click.
        showResetPasswordDialog();
    }

    /**
     * Shows forget_password_layout. OK checks the address, closes the dialog and asks Firebase for
     * a reset email while a blocking progress dialog is shown; the close icon and Cancel only
     * dismiss.
     */
    public void showResetPasswordDialog() {
        // This local ProgressDialog hides the progressBar field inside this method; the login
        // button's spinner is not touched here.
        ProgressDialog progressBar = new ProgressDialog(LoginActivity.this);
        progressBar.setMessage(getString(R.string.please_wait));
        progressBar.setCancelable(false);
        final AlertDialog alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this).create();
        final LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
        final View dialogView = inflater.inflate(R.layout.forget_password_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(dialogView);
        final EditText emailEt = (EditText) dialogView.findViewById(R.id.emailEt);
        emailEt.setVisibility(View.VISIBLE);
        final Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        final Button okBtn = (Button) dialogView.findViewById(R.id.okBtn);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.closeBtn);
        imageView.setOnClickListener(view -> alertDialogBuilder.dismiss());
        cancelBtn.setOnClickListener(view -> alertDialogBuilder.dismiss());
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks show the same email_error. Surrounding spaces are trimmed before the
                // pattern test and before sending, so only the inner text has to match
                // Patterns.EMAIL_ADDRESS.
                if (TextUtils.isEmpty(emailEt.getText().toString())) {
                    Constants.showSnackBar(LoginActivity.this, getResources().getString(R.string.email_error), true);
                    return;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString().trim()).matches()) {
                    Constants.showSnackBar(LoginActivity.this, getResources().getString(R.string.email_error), true);
                    return;
                }
                // The input dialog closes before the request goes out and is not reopened on
                // failure, so a new attempt starts from resetPassword again.
                alertDialogBuilder.dismiss();
                progressBar.show();
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                // The reset email is requested in Spanish whatever Constants.APP_LANGUAGE holds.
                mAuth.setLanguageCode("es");
                // The complete listener acts only on success; an unsuccessful task also reaches
                // the failure listener, which dismisses the progress dialog and shows the error.
                mAuth.sendPasswordResetEmail(emailEt.getText().toString().trim()).addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                progressBar.dismiss();
                                Constants.showSnackBar(LoginActivity.this, getString(R.string.password_reset_link_send), false);
                            }


                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressBar.dismiss();
                                Constants.showSnackBar(LoginActivity.this, e.getMessage(), true);

                            }
                        });
            }
        });
        alertDialogBuilder.show();
    }

    public void goToLogin(View view) {
        // Opens PhoneLoginActivity in "phone" mode without finishing, so Back returns to this
        // screen.
        Intent intent = new Intent(getApplicationContext(), PhoneLoginActivity.class);
        intent.putExtra("loginType", "phone");
        startActivity(intent);
    }

    private void transparentStatusAndNavigation() {
        // setSystemUiVisibility replaces any earlier visibility flags with this single one, which
        // asks for dark status bar icons; the next line paints the bar colorPrimaryDark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void goToBack(View view) {
        finish();
    }

    public void openPrivacyUrl(View view) {
        // Hands the fixed privacy page address to whichever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://privacy-site.example/privacy/"));
        startActivity(intent);
    }
    /**
     * Entry point of the Google path: LoginWithGoogle, then onActivityResult, FirebaseGoogleAuth
     * and updateUI, each handing over to the next.
     */
    public void LoginWithGoogle(View view) {
        progressDialog.show();
        // Signing out of the Google client first clears its cached account, so the sign-in intent
        // asks which account to use. The intent starts only after sign-out completes, whether or
        // not that succeeded, and its result returns under GOOGLE_REQ_CODE.
        mGoogleSignInClient.signOut().addOnCompleteListener(task -> {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, GOOGLE_REQ_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_REQ_CODE) {
            // getResult(ApiException.class) throws when sign-in failed or was cancelled, for
            // instance when the account chooser is backed out of, and that lands in the catch
            // below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign-In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // Hands the account, with the ID token requested in setUpGoogleSignIn, to
                // Firebase.
                FirebaseGoogleAuth(account);
            } catch (ApiException e) {
                progressDialog.dismiss();
                Constants.showSnackBar(LoginActivity.this, "Sign In Failed", true);
            }
        }
    }

    /**
     * Turns the Google ID token into a Firebase credential. An anonymous session is upgraded by
     * linking, which keeps its uid; otherwise the credential signs in on its own. Both successes
     * continue in updateUI, whose second argument says whether linking happened.
     */
    private void FirebaseGoogleAuth(GoogleSignInAccount account) {

        // Only the ID token is passed; the access-token argument is null.
        AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(account.getIdToken(),null);
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser!=null && currentUser.isAnonymous()){
            //Anonymous User

            currentUser.
                    linkWithCredential(firebaseCredential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                Constants.showSnackBar(LoginActivity.this, getString(R.string.signin_successfully), false);
                FirebaseUser user = task.getResult().getUser();
                updateUI(user,true);
                Log.d("FirebaseAuth", "Anonymous account linked to Google: " + user.getUid());
            } else {
                // Linking fails, for example, when the Google account already belongs to another
                // Firebase user. The progress dialog is closed, the error is shown and the choice
                // dialog follows.
                progressDialog.dismiss();
                Constants.showSnackBar(LoginActivity.this, Objects.requireNonNull(task.getException()).getLocalizedMessage(), true);
                showAccountLinkedDialog();
                Log.e("FirebaseAuth", "Linking failed", task.getException());

            }
        });
        }

        else {
            mAuth.signInWithCredential(firebaseCredential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                FirebaseUser user = mAuth.getCurrentUser();
                                Constants.showSnackBar(LoginActivity.this, getString(R.string.signin_successfully), false);
                                updateUI(user,false);
                            } else {
                                progressDialog.dismiss();
                                Constants.showSnackBar(LoginActivity.this, getString(R.string.failed_to_login), true);
                                // With null, updateUI returns at its first check, so this branch
                                // ends after the snackbar.
                                updateUI(null,false);
                            }
                        }
                    });
        }


    }
    /**
     * Cannot be cancelled, so it closes only through its buttons. Continue signs the current
     * anonymous user out of Firebase; the other button just closes the dialog and leaves the
     * session as it was.
     */
    private void showAccountLinkedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.account_linked_title);
        String message = getString(R.string.account_linked_message);
        String positiveButtonText = getString(R.string.continue_login);
        String negativeButtonText = getString(R.string.try_different_account);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mAuth.signOut();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Allow user to try different account
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        // Button colours are applied on show, because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(LoginActivity.this,R.color.colorPrimary));

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(LoginActivity.this,R.color.colorAccent));
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Runs after Google sign-in or linking and does nothing unless both the last signed-in Google
     * account and user are present. It loads users/<uid> and refreshes the profile when an
     * anonymous account was just linked. Phone-linked accounts then go through the device record
     * to AgentHomeActivity or MainActivity; every other case goes to PhoneLoginActivity with the
     * Google profile.
     */
    private void updateUI(FirebaseUser user, boolean anonymousAccountLinked) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
        if (googleSignInAccount != null && user != null) {
            // The Google profile supplies the values used both for the linked-account update and
            // for the PhoneLoginActivity extras.
            final String personName = googleSignInAccount.getDisplayName();
            String personGivenName = googleSignInAccount.getGivenName();
            String personFamilyName = googleSignInAccount.getFamilyName();
            final String personEmail = googleSignInAccount.getEmail();
            String personId = googleSignInAccount.getId();
            // The full photo URL is kept as a string, including scheme, host and query.
            final String personPhoto = googleSignInAccount.getPhotoUrl() != null
                    ? googleSignInAccount.getPhotoUrl().toString() : null;
            // The Firebase uid, not the Google id, names both the Firestore document and the
            // login_status entry.
            final String key=user.getUid();
            firestore.collection("users").document(key).get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot snapshot) {
                            // Null here means no document yet for this uid, which leads to the
                            // final else branch.
                            OrumUser userInfo = snapshot.toObject(OrumUser.class);
                            if (userInfo!=null) {
                                // Only after linking: the record takes the Google email, name and
                                // photo, in the local copy and in Firestore. The Firestore update
                                // is not waited for, so routing carries on with the local values.
                                if (anonymousAccountLinked){
                                    userInfo.setEmail(personEmail);
                                    userInfo.setName(personName);
                                    userInfo.setImg(personPhoto);
                                    // update takes alternating field names and values, here three
                                    // pairs.
                                    firestore.collection("users").document(key)
                                            .update("email",personEmail, "name",personName, "img",personPhoto);
                                }
                                boolean isPhoneSignIn=false;
                                for (UserInfo profile : mAuth.getCurrentUser().getProviderData()) {
                                    // Id of the provider (ex: google.com)
                                    String providerId = profile.getProviderId();
                                    if (providerId.equals(PhoneAuthProvider.PROVIDER_ID)) {
                                        isPhoneSignIn=true;
                                        break;
                                    }
                                }
                                if (isPhoneSignIn) {


                                    // Paper is initialised again with the application context
                                    // before the record is written.
                                    Paper.init(getApplicationContext());
                                    Common.currentUser = userInfo;
                                    Paper.book().write("user_info", Common.currentUser);


                                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference("login_status");
                                    // Same login_status/<uid> record as in loginAccount. Each
                                    // branch leaves deviceId equal to android_id, then routes by
                                    // type: "agent" goes to AgentHomeActivity, any other type to
                                    // MainActivity.
                                    ref.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (snapshot.exists()){
                                                String deviceId=(String) snapshot.child("deviceId").getValue();
                                                if (deviceId!=null && !deviceId.equals(android_id)){
                                                    snapshot.getRef().child("deviceId").removeValue();
                                                    snapshot.getRef().child("deviceId").setValue(android_id);
                                                    // Unlike performLogin, a non-agent goes straight to
                                                    // MainActivity here, without an email-verification
                                                    // check and without changing Constants.APP_LANGUAGE.
                                                    if (Common.currentUser.getType().equals("agent")) {

                                                        // Same mapping as in performLogin: "english" gives
                                                        // "en", "spanish" gives "es", and anything else
                                                        // keeps the current language.
                                                        if (Common.currentUser.getAgent_language() != null) {
                                                            if (Common.currentUser.getAgent_language().equals("english")) {
                                                                Constants.APP_LANGUAGE = "en";
                                                            } else if (Common.currentUser.getAgent_language().equals("spanish")) {
                                                                Constants.APP_LANGUAGE = "es";
                                                            }
                                                        }


                                                        Intent intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();

                                                    } else {
                                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }else {
                                                    // Reached when the stored deviceId is null or
                                                    // already equals android_id; writing it again leaves
                                                    // the same result as the branch above.
                                                    snapshot.getRef().child("deviceId").setValue(android_id);
                                                    if (Common.currentUser.getType().equals("agent")) {

                                                        if (Common.currentUser.getAgent_language() != null) {
                                                            if (Common.currentUser.getAgent_language().equals("english")) {
                                                                Constants.APP_LANGUAGE = "en";
                                                            } else if (Common.currentUser.getAgent_language().equals("spanish")) {
                                                                Constants.APP_LANGUAGE = "es";
                                                            }
                                                        }


                                                        Intent intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();

                                                    } else {
                                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }else {
                                                // No entry yet for this uid: it is created with this
                                                // device's id before routing.
                                                snapshot.getRef().child("deviceId").setValue(android_id);
                                                if (Common.currentUser.getType().equals("agent")) {

                                                    if (Common.currentUser.getAgent_language() != null) {
                                                        if (Common.currentUser.getAgent_language().equals("english")) {
                                                            Constants.APP_LANGUAGE = "en";
                                                        } else if (Common.currentUser.getAgent_language().equals("spanish")) {
                                                            Constants.APP_LANGUAGE = "es";
                                                        }
                                                    }


                                                    Intent intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();

                                                } else {
                                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {
                                            // The read failed, so no screen starts; the progress
                                            // dialog closes and the database error is shown.
                                            progressDialog.dismiss();
                                            Constants.showSnackBar(LoginActivity.this, error.getMessage(), true);
                                        }
                                    });

                                } else {
                                    // An existing record without a phone provider still goes to
                                    // phone sign-in, with the Google name, email and photo rather
                                    // than the stored ones.
                                    Intent intent = new Intent(getApplicationContext(), PhoneLoginActivity.class);
                                    intent.putExtra("loginType", "email");
                                    intent.putExtra("imageUrl", personPhoto);
                                    intent.putExtra("userName", personName);
                                    intent.putExtra("userEmail", personEmail);
                                    intent.putExtra("uid",key);
                                    startActivity(intent);
                                    finish();
                                }
                            }else {
                                // A Google account with no Firestore record continues at
                                // PhoneLoginActivity with its Google profile and uid, as in the
                                // branch above.
                                Intent intent = new Intent(getApplicationContext(), PhoneLoginActivity.class);
                                intent.putExtra("loginType", "email");
                                intent.putExtra("imageUrl", personPhoto);
                                intent.putExtra("userName", personName);
                                intent.putExtra("userEmail", personEmail);
                                intent.putExtra("uid",key);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

        }
    }
}
