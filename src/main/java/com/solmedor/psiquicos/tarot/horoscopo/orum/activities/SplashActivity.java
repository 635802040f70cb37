/*
 * Shows a full-screen splash for two seconds and then decides where the user goes. onCreate
 * restores the cached user from Paper's "user_info" entry into Common.currentUser and starts a
 * background thread that, after sleeping, checks the Firebase Auth uid. A signed-in user with a
 * cached profile goes straight to MainActivity or AgentHomeActivity by type. Every other case
 * looks up this device's ANDROID_ID in the Firestore "devices" collection. A known device opens
 * MainActivity; an unknown one runs the chain anonymousSignIn, loginAndCreateAnonymousUser and
 * createWallet. The shared progressDialog is shown before the lookup and dismissed by the callback
 * that ends the chain.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.DeviceInfoModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.util.Locale;
import java.util.Objects;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate before the thread starts. The thread reads its uid, and anonymousSignIn
     * uses it to sign in.
     */
    private FirebaseAuth mAuth;
    /**
     * Non-cancelable, so the user cannot dismiss it while the Firestore and Auth calls run. Each
     * failure branch and each navigation branch dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in onCreate before any callback runs. It is the document id in the "devices" collection
     * and is stored on newly created users, so free minutes are tracked per device rather than per
     * account.
     */
    private String android_id;

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied before super.attachBaseContext, so this activity's resources
        // resolve in Constants.APP_LANGUAGE. Later changes to that constant in this activity do
        // not change its own strings.
        base.getResources().getConfiguration().setLocale(new Locale(Constants.APP_LANGUAGE));
        applyOverrideConfiguration(base.getResources().getConfiguration());

        super.attachBaseContext(LocalHelper.onAttach(base, Constants.APP_LANGUAGE));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the window
        // feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_splash);

        getSupportActionBar().hide();
        // Paper must be initialised before the Paper.book() read two lines below.
        Paper.init(this);
        android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Null when no profile has been cached yet. That sends the thread to the device lookup
        // even if a Firebase uid exists.
        Common.currentUser = Paper.book().read("user_info");
        mAuth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        Common.CALL_STATUS = false;

        // The sleep runs off the main thread so the splash layout stays responsive. Routing sits
        // in finally, so it still happens if the sleep is interrupted.
        new Thread() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Three outcomes: a uid plus a cached user routes by type; a uid without a
                    // cache, or no uid at all, both fall through to the same device lookup.
                    if (mAuth.getUid() != null) {
                        if (Common.currentUser != null) {
                            // Only "user" and "agent" are handled. A cached user with any other
                            // type starts no activity and the splash stays open.
                            if (Common.currentUser.getType().equals("user")) {
                                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

                                // Copies the launching intent's extras and data URI, so whatever
                                // opened the splash reaches MainActivity unchanged.
                                if (getIntent().getExtras() != null) {
                                    mainIntent.putExtras(getIntent().getExtras());
                                }
                                mainIntent.setData(getIntent().getData());

                                startActivity(mainIntent);
                                finish();
                            } else if (Common.currentUser.getType().equals("agent")) {
                                if (Common.currentUser.getAgent_language() != null) {
                                    // Maps "english" to "en" and "spanish" to "es" before
                                    // AgentHomeActivity starts. Any other value, or null, leaves
                                    // APP_LANGUAGE as it was.
                                    if (Common.currentUser.getAgent_language().equals("english")) {
                                        Constants.APP_LANGUAGE = "en";
                                    } else if (Common.currentUser.getAgent_language().equals("spanish")) {
                                        Constants.APP_LANGUAGE = "es";
                                    }
                                }
                                Intent agentIntent = new Intent(SplashActivity.this, AgentHomeActivity.class);
                                startActivity(agentIntent);
                                finish();
                            }

                        } else {
                            // Switches to the main thread because the dialog must be shown there.
                            // The Firestore listener, registered without an executor, also calls
                            // back on the main thread.
                            runOnUiThread(() -> {
                                progressDialog.show();
                                FirebaseFirestore.getInstance().collection("devices").document(android_id).get().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        // A missing device document means this device has never
                                        // been registered, so a new anonymous account is made. An
                                        // existing document skips sign-in and opens MainActivity
                                        // directly.
                                        if (!task.getResult().exists()) {
                                            anonymousSignIn();
                                        } else {
                                            progressDialog.dismiss();
                                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                            mainIntent.setData(getIntent().getData());
                                            startActivity(mainIntent);
                                            finish();
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        // The failure branch shows the exception message and
                                        // leaves the user on the splash screen with no retry.
                                        Constants.showSnackBar(SplashActivity.this, Objects.requireNonNull(task.getException()).getMessage(), true);
                                    }
                                });
                            });
                        }
                    } else {
                        // Same lookup as the cached-but-no-profile branch, reached here when
                        // Firebase Auth has no current user.
                        runOnUiThread(() -> {
                            progressDialog.show();
                            FirebaseFirestore.getInstance().collection("devices").document(android_id).get().addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    if (!task.getResult().exists()) {
                                        anonymousSignIn();
                                    } else {
                                        progressDialog.dismiss();
                                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                        mainIntent.setData(getIntent().getData());
                                        startActivity(mainIntent);
                                        finish();
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Constants.showSnackBar(SplashActivity.this, Objects.requireNonNull(task.getException()).getMessage(), true);
                                }
                            });
                        });
                    }
                }
            }
        }.start();

    }

    /**
     * The completion listener is bound to this activity, so it is not called after the activity
     * stops. A successful sign-in with a non-null user passes it to loginAndCreateAnonymousUser.
     * Any failure shows the exception message.
     */
    public void anonymousSignIn() {
        mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    progressDialog.dismiss();
                    Constants.showSnackBar(SplashActivity.this, Objects.requireNonNull(task.getException()).getMessage(), true);
                } else {
                    FirebaseUser fbUser = task.getResult().getUser();
                    if (fbUser != null) {
                        loginAndCreateAnonymousUser(fbUser);
                    } else {
                        Constants.showSnackBar(SplashActivity.this, getString(R.string.failed_to_login), true);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Constants.showSnackBar(SplashActivity.this, e.getLocalizedMessage(), true);
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Reads users/{uid}. If the document is absent, it builds a default "user" profile tagged with
     * this device id, writes it, caches it, then calls createWallet. If the document exists, it
     * caches that profile and opens MainActivity. Either way the cached copy in Common.currentUser
     * and Paper matches what is stored in Firestore.
     */
    private void loginAndCreateAnonymousUser(FirebaseUser fbUser) {
        final FirebaseFirestore instance = FirebaseFirestore.getInstance();

        instance.collection("users").document(fbUser.getUid()).get()
                .addOnSuccessListener(documentSnapshot -> {
                    // toObject returns null when the document does not exist, so null here means
                    // the account has no profile yet.
                    OrumUser firestoreUser = documentSnapshot.toObject(OrumUser.class);

                    if (firestoreUser == null) {
                        final OrumUser orumUser = new OrumUser(fbUser.getUid(), "Anonymous", "anonymous@gmail.com",
                                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/imp%20images%2Fprofile_picture_none.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                        orumUser.setType("user");
                        orumUser.setDeviceId(android_id);

                        //anonymous user created
                        Constants.showSnackBar(this, getString(R.string.user_created), false);
                        instance.collection("users").document(fbUser.getUid())
                                .set(orumUser)
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        // The cache is updated only after the Firestore write
                                        // succeeds, so a failed write leaves no half-created user
                                        // in Paper.
                                        Common.currentUser = orumUser;

                                        Paper.init(getApplicationContext());
                                        Paper.book().write("user_info", Common.currentUser);

                                        // Wallet creation starts only after the profile write
                                        // succeeds. A user document therefore exists before its
                                        // wallet document.
                                        createWallet(fbUser.getUid());
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    progressDialog.dismiss();
                                    Constants.showSnackBar(SplashActivity.this, e.getMessage(), true);
                                });
                    } else {
                        progressDialog.dismiss();
                        Paper.init(getApplicationContext());
                        Common.currentUser = firestoreUser;
                        Paper.book().write("user_info", Common.currentUser);

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TOP with NEW_TASK starts MainActivity as a fresh task, and finish
                        // removes the splash behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(e -> {
                    progressDialog.dismiss();
                    Constants.showSnackBar(SplashActivity.this, e.getMessage(), true);
                });
    }

    /**
     * Free minutes are granted once per device. If the "devices" document is missing, the device
     * is registered and then given a wallet with 180 free minutes. If it already exists, for
     * example after reinstalling on the same device, the new account gets a wallet with 0.0 free
     * minutes. Either path opens MainActivity once the wallet write succeeds.
     */
    private void createWallet(String uid) {
        FirebaseFirestore instance = FirebaseFirestore.getInstance();
        instance.collection("devices").document(android_id).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (!task.getResult().exists()) {
                    DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                    deviceInfoModel.setFreeMinutes(true);
                    deviceInfoModel.setDeviceId(android_id);
                    // serverTimestamp is a sentinel that Firestore replaces with the server's time
                    // at write, so the registration time does not depend on the device clock.
                    deviceInfoModel.setTimestamp(FieldValue.serverTimestamp());

                    WalletInfo walletInfo = new WalletInfo();
                    walletInfo.setWallet(0.00);
                    walletInfo.setFreeMinutes(180.00);
                    walletInfo.setMinutes(0.00);
                    walletInfo.setMoneySpent(0.00);

                    // The device document is written before the wallet. If registration fails, no
                    // wallet with free minutes is created, and the device can still qualify on a
                    // later attempt.
                    instance.collection("devices").document(android_id).set(deviceInfoModel).addOnCompleteListener(task2 -> {
                        if (task2.isSuccessful()) {
                            instance.collection("wallet").document(uid).set(walletInfo).addOnCompleteListener(task4 -> {
                                if (task4.isSuccessful()) {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }).addOnFailureListener(e -> {
                                progressDialog.dismiss();
                                Constants.showSnackBar(SplashActivity.this, e.getMessage(), true);
                            });
                        } else {
                            progressDialog.dismiss();
                            Constants.showSnackBar(SplashActivity.this, "Error adding device", true);
                        }
                    }).addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Constants.showSnackBar(SplashActivity.this, e.getMessage(), true);
                    });
                } else {
                    // Known device: the wallet starts with every balance at zero, so a new account
                    // on this device gets no second free-minute grant.
                    WalletInfo walletInfo = new WalletInfo();
                    walletInfo.setWallet(0.00);
                    walletInfo.setFreeMinutes(0.00);
                    walletInfo.setMinutes(0.00);
                    walletInfo.setMoneySpent(0.00);

                    instance.collection("wallet").document(uid).set(walletInfo)
                            .addOnCompleteListener(task3 -> {
                                if (task3.isSuccessful()) {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }).addOnFailureListener(e -> Constants.showSnackBar(SplashActivity.this, e.getMessage(), true));
                }
            }
        }).addOnFailureListener(e -> Constants.showSnackBar(SplashActivity.this, e.getMessage(), true));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
