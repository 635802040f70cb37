/*
 * Hosts the main screen: a chip bottom bar drives a navigation host and a tab pager, while
 * Firebase listeners keep the signed-in user's session, presence, unread-support flag, push token
 * and wallet banner current. onCreate wires things in order: views and session checks, deep-link
 * handling, navigation listeners, presence, the Play Billing client, the wallet observer and
 * fetch, the in-app update check, the notification permission request and any gift minutes in the
 * launch intent. A purchase goes from launchPurchaseFlow, or a leftover purchase, through
 * onPurchasesUpdated and verifySubPurchase, which consumes it and sets the shared price and amount
 * fields. saveTransaction and updateWalletInfo then read those fields to credit the wallet, pay a
 * referral reward and write a ledger entry. Most state is shared through static fields of Common,
 * Constants and this class, and Paper storage caches the user under "user_info".
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ViewPagerBottomNav;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.PendingTask;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.SupportReadIndicatorModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TransactionModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRedeemModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRewardTrackingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.remote.IORUMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.viewModel.MainViewModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.BannerManager;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.MyDatabase;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered as the PurchasesUpdatedListener of the billing client built in initBillingClient, so
 * results of any launchPurchaseFlow call arrive in onPurchasesUpdated on this instance.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult matches it to close the
     * activity when the in-app update is not completed.
     */
    private static final int APP_UPDATE_REQ_CODE = 23008;
    /**
     * Static so it can be reached as MainActivity.mainViewModel, as the wallet observer and the
     * gift dialog do; each run of onCreate replaces it.
     */
    public static MainViewModel mainViewModel;
    /**
     * Static because the static launchPurchaseFlow needs it; it is null until initBillingClient
     * runs in onCreate, so that method and onResume depend on onCreate having run first.
     */
    public static BillingClient billingClient;
    /**
     * The three in-app product ids, buy5min, buy21min and buy55min, built at the end of
     * initBillingClient.
     */
    ImmutableList<QueryProductDetailsParams.Product> productList;
    /**
     * Created in initBillingClient; shown when saveTransaction starts the wallet update and
     * dismissed by the billing error paths and at the ends of the updateWalletInfo chain.
     */
    ProgressDialog progressDialog;

    private AppCompatButton buyFiveMin, buyTwentyMin, buyFiftyMin;
    /**
     * Filled in updateWalletInfo from the referral_code document that matches the buyer's
     * user_referral_code, giving the agent id whose wallet receives the referral reward.
     */
    private ReferralModel referralModel = null;
    private ChipNavigationBar  navView;
    NavController navController;
    ImageView nav_view_btn;
    private DatabaseReference mUserStatusRef;
    private DatabaseReference mUserLoginStatusRef;
    /**
     * Kept together with mUserLoginStatusRef so onDestroy can detach the session listener added in
     * checkUserAccountLoginOnOtherDevice.
     */
    private ValueEventListener mLoginStatusListener;
    /**
     * Holds the current unread-support snapshot listener so supportMessageViewListener can remove
     * it before adding a new one, and onDestroy can remove it at the end.
     */
    private ListenerRegistration mSupportMessageRegistration;
    private ImageView messageIndicatorView;
    private ConstraintLayout rootView;
    private ViewPagerBottomNav adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String minutesText = "";
    /**
     * Dollar label such as "$20", set together with price in verifySubPurchase and written as the
     * price of the transactions document in updateWalletInfo.
     */
    private String amount = "";
    /**
     * Dollar tier of the last consumed purchase, 5, 20 or 50; updateWalletInfo and its nested
     * callbacks read it later to choose the wallet and referral increments, so it must be set
     * before saveTransaction runs.
     */
    private int price = 0;
    private IORUMService iorumService;


    /**
     * Forces the configuration locale to Constants.APP_LANGUAGE before the base context is
     * attached, so resources resolve in that language whatever the device setting;
     * LocalHelper.onAttach receives the same language for the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Resources res = newBase.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(new Locale(Constants.APP_LANGUAGE));
        applyOverrideConfiguration(config);
        super.attachBaseContext(LocalHelper.onAttach(newBase,  Constants.APP_LANGUAGE));
    }

    /**
     * Order matters here: the layout and view lookups come before initView and navigation setup,
     * the view model exists before its LiveData is observed, and initBillingClient runs before
     * onResume queries purchases through billingClient.
     */
    @SuppressLint("UnsafeIntentLaunch")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Paper must be initialised before checkPendingRating and the session code read or write
        // cached entries.
        Paper.init(this);

        // Gives the status bar an opaque white background; onStart then asks for dark status icons
        // so they stay visible against it.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(this,R.color.whiteColor));

        navView = findViewById(R.id.nav_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        // Starts with the advisors chip selected, matching pager page 0.
        navView.setItemSelected(R.id.navigation_asesores, true);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.purpleColor2));

        // Links the tabs to the pager; the adapter set just after supplies the pages the tabs
        // follow.
        tabLayout.setupWithViewPager(viewPager);
        adapter = new ViewPagerBottomNav(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Needs the inflated layout for messageIndicatorView and rootView and, for a signed-in
        // user, starts the session, device-id and support listeners.
        initView();
        checkPendingRating();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        PopupMenu popupMenu = new PopupMenu(this,null);
        popupMenu.inflate(R.menu.bottom_nav_menu);
        Menu menu = popupMenu.getMenu();

        // handle an incoming deep link
        Uri deepData = getIntent().getData();

        if(deepData!=null)  {
            // Kept in Constants.DEEP_LINK even when none of the branches below matches the link.
            Constants.DEEP_LINK = deepData;

            String scheme = deepData.getScheme(); // return https or http
            String host = deepData.getHost(); // return the host
            String path = deepData.getPath(); // return /expert
            String query = deepData.getQuery(); // return code=qwerty
            // Only http or https links on the app's link host are handled: a /signup link with a
            // code looks up the referral, and a /expert/<id> link opens that expert's profile.
            if(scheme!=null && (scheme.equals("https") || scheme.equals("http"))) {
                if(host!=null && host.contains("links.example")) {
                    if(path!=null && path.equals("/signup")) {
                        if(query!=null && query.contains("code=")) {
                            // For a link ending "/signup?code=abc" this passes "abc" to
                            // getReferralCodeInfo, which opens the login screen once the code is
                            // found.
                            String code =  deepData.getQueryParameter("code");
                            getReferralCodeInfo(code);
                        }
                    }  else if(path!=null && path.startsWith("/expert/")) {
                        // The last path segment is taken as the expert's users document id, e.g.
                        // "/expert/u42" gives "u42".
                        String expertId = deepData.getLastPathSegment();
                        if (!expertId.isEmpty()) {
                            FirebaseFirestore fs = FirebaseFirestore.getInstance();
                            CollectionReference reference = fs.collection("users");
                            reference.document(expertId)
                                    .get()
                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                        @Override
                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                            // Only an existing document becomes
                                            // Common.selectedAgent, so the profile-details
                                            // destination is reached only with a selected agent
                                            // set.
                                            if(documentSnapshot.exists()) {
                                                Common.selectedAgent = documentSnapshot.toObject(OrumUser.class);
                                                navController.navigate(R.id.navigation_profile_details);

                                            }
                                        }
                                    });


                        }
                    }else if(path!=null && path.equals("/login")) {

                    }else if(path!=null && path.equals("/signup")) {

                    }
                }
            }
        }

        // Hides the chip bar on the purchase-history and expert-signup screens; on any other
        // destination it shows the bar and marks the matching chip, keeping the bar in step with
        // back navigation.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                if(destination.getId() == R.id.navigation_purchase_history) {
                    navView.setVisibility(View.GONE);
                }
                else if(destination.getId() == R.id.navigation_expert_signup) {
                    navView.setVisibility(View.GONE);
                }else {
                    navView.setItemSelected(destination.getId(), true);
                    navView.setVisibility(View.VISIBLE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // Each chip navigates the host and moves the pager to its page, 0 to 3. Price, chat and
        // profile need a signed-in user; without one the login screen starts and the host returns
        // to advisors, while the pager still moves to that chip's page.
        navView.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {

                switch (i) {
                    case R.id.navigation_asesores:
                        navController.navigate(R.id.navigation_asesores);
                        viewPager.setCurrentItem(0);
                        break;

                    case R.id.navigation_price:
                        if(Common.currentUser!=null) {
                            navController.navigate(R.id.navigation_price);
                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            navController.navigate(R.id.navigation_asesores);
                        }
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.navigation_chat:
                        if(Common.currentUser!=null) {
                            navController.navigate(R.id.navigation_chat);
                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            navController.navigate(R.id.navigation_asesores);
                        }
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.navigation_profile:
                        if(Common.currentUser!=null) {
                            // Re-registers the unread-support listener each time profile is
                            // opened, so the indicator follows the current user; the previous
                            // registration is removed inside that method.
                            supportMessageViewListener();
                            navController.navigate(R.id.navigation_profile);
                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            navController.navigate(R.id.navigation_asesores);
                        }
                        viewPager.setCurrentItem(3);
                        break;

                }

            }
        });

        // Marks a signed-in regular user online and arranges the offline write for when the
        // connection drops.
        checkFriendOnlineStatusAndUpdateMine();

        // Must come before onResume, which queries purchases through the billingClient built here.
        initBillingClient();

        // The wallet dialog observer and the wallet fetch both read Common.currentUser, so they
        // are set up only for a signed-in user.
        if(Common.currentUser!=null) {
            if(MainActivity.mainViewModel!=null) {
                MainActivity.mainViewModel.getShowWalletUpdatedDialog().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // On true the gift dialog appears; showAlertDialog sets the flag back to
                        // false after its three-second timer, so a later redelivery of the value
                        // does not reopen it.
                        if(aBoolean) {
                            showAlertDialog(Constants.notificationMinType, Constants.notificationWalletMin );
                        }
                    }
                });
            }
            getWalletInfo();
        }

        // Checks for an immediate Play update; if one is started and not completed,
        // onActivityResult finishes the activity.
        setupForceUpdate();

        // Requests notification permission with request code 1 whenever it is currently denied.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }

        // a recreated activity (configuration change) must not credit the launch gift again
        if(savedInstanceState==null && getIntent().getExtras()!=null) {
            // Removes the notification with id 1000 whenever the activity is freshly launched with
            // extras.
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1000);
            // Each extra is read as a String and logged; only "freeMinutes" is acted on. Its value
            // is whole minutes and is stored times 60, e.g. "5" adds 300; a missing, non-numeric
            // or non-String value makes parseInt throw, which is caught so the remaining extras
            // are still read.
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
               if(key.equals("freeMinutes")) {
                   try {
                       updateWalletFreeMinutes("freeMinutes", Integer.parseInt(value)*60);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
                Log.d("testing", "Key: " + key + " Value: " + value);
            }
        }

    }

    /**
     * Looks up the referral_code document whose code field equals the link's code; only the first
     * match is used, stored in Constants.referral_code, and then the login screen opens. No match
     * opens nothing, and a failed query is only logged.
     */
    private void getReferralCodeInfo(String code) {
        FirebaseFirestore.getInstance().collection("referral_code")
                .whereEqualTo("code", code).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if (queryDocumentSnapshots.getDocuments().size() > 0) {
                            DocumentSnapshot doc = queryDocumentSnapshots.getDocuments().get(0);
                            Constants.referral_code = doc.toObject(ReferralModel.class);
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);

                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("error", e.getMessage());

                    }
                });
    }

    /**
     * Adds the amount to the wallet field named by type with an atomic Firestore increment, so
     * concurrent writes are not lost. Only after the write succeeds does the gift dialog appear,
     * with the amount divided by 60 back into minutes, e.g. 300 shows 5. Nothing happens without a
     * signed-in user.
     */
    private void updateWalletFreeMinutes(String type, int minutes) {
        if(Common.currentUser!=null) {
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update(type, FieldValue.increment(minutes))
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(type, minutes/60);
                                    }
                                });
                            }
                        }
                    });
        }
    }



    /**
     * Non-cancelable session-closed dialog. Its button clears login_status deviceId, signs out of
     * Firebase and Google, deletes the cached user_info and nulls the shared Common user, agent,
     * wallet and latest chat, then starts LoginActivity with NEW_TASK and CLEAR_TASK so no earlier
     * screen stays on the back stack.
     */
    private void showLoginErrorDialog(String message) {

        final AlertDialog alertDialogBuilder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.transaction_pending_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        TextView titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(R.string.session_closed);
        TextView contentTv = view.findViewById(R.id.contentTv);

        Button okBtn = view.findViewById(R.id.okBtn);

        contentTv.setText(message);

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okBtn.setOnClickListener(view1 -> {
            // The login_status entry can only be cleared while the user id is still known, so this
            // runs before Common.currentUser is nulled below.
            if (Common.currentUser != null) {
                mUserStatusRef = FirebaseDatabase.getInstance().getReference("login_status").child(Common.currentUser.getId()).child("deviceId");
                mUserStatusRef.removeValue();
            }

            // Logging out from Firebase
            FirebaseAuth.getInstance().signOut();
            Paper.book().delete("user_info");
            Common.currentUser = null;
            Common.selectedAgent = null;
            Common.currentWallet = null;
            Common.LatestChatMessage = null;
            // Clearing GoogleSignInClient signed in account
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(MainActivity.this, gso);
            googleSignInClient.signOut();

            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        // Showing a dialog for a finishing activity can fail with a window error, so it is shown
        // only while the activity is not finishing.
        if (!isFinishing() && !alertDialogBuilder.isShowing()) {
            alertDialogBuilder.show();
        } else if (!isFinishing() && alertDialogBuilder.isShowing()) {
            alertDialogBuilder.dismiss();
            alertDialogBuilder.show();
        }

    }

    /**
     * Non-cancelable message dialog reusing the pending-transaction layout without setting its
     * title; the button dismisses it and calls onBackPressed. verifySubPurchase uses it for the
     * developer-error consume result.
     */
    private void showAlertDialog(String message) {

        final AlertDialog alertDialogBuilder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.transaction_pending_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        TextView contentTv = view.findViewById(R.id.contentTv);

        Button okBtn = view.findViewById(R.id.okBtn);

        contentTv.setText(message);

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okBtn.setOnClickListener(view1 -> {
            alertDialogBuilder.dismiss();
            onBackPressed();
        });

        if (!isFinishing() && !alertDialogBuilder.isShowing()) {
            alertDialogBuilder.show();
        } else if (!isFinishing() && alertDialogBuilder.isShowing()) {
            alertDialogBuilder.dismiss();
            alertDialogBuilder.show();
        }

    }

    /**
     * Shows the gift dialog, "you got N minutes", and calls saveGiftMinTransaction first, so every
     * call writes one transactions document. It cancels all of the app's notifications and
     * dismisses itself after three seconds. Callers pass whole minutes, e.g. 5 from
     * updateWalletFreeMinutes after it credits 300.
     */
    public void showAlertDialog(String type, int minutes) {
        final AlertDialog alertDialogBuilder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.free_min_dialog_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);

        TextView titleTv = view.findViewById(R.id.notificationMinTitleTv);
        // The minute count is joined directly after the you_got string, so any space must come
        // from that resource.
        titleTv.setText(getString(R.string.you_got)+ minutes + " " +getString(R.string.minutes) +"\n" +getString(R.string.enjoy_it));

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        saveGiftMinTransaction(minutes, minutes, type);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.cancelAll();

        alertDialogBuilder.show();
        // Only onFinish does work; the one-second ticks are empty.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                // Resetting the flag stops the wallet observer in onCreate from showing this
                // dialog again for the same value.
                mainViewModel.setShowWalletUpdatedDialog(false);
                alertDialogBuilder.dismiss();
            }
        }.start();

    }

    /**
     * Writes a transactions document for a gift under a generated id: description from the type
     * plus " Campaign", price as "$" plus the minute count (5 becomes "$5"), order id "N/A". Needs
     * Common.currentUser to be non-null; the write result is not acted on.
     */
    private void saveGiftMinTransaction(int minutesText, int amount, String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("desc", type + " Campaign");
        map.put("name", Common.currentUser.getName());
        map.put("price", "$"+amount);
        map.put("uid", Common.currentUser.getId());
        map.put("timestamp", System.currentTimeMillis());
        map.put("orderId", "N/A");

        FirebaseFirestore.getInstance().collection("transactions")
                .document()
                .set(map)
                .addOnCompleteListener(task -> task.isSuccessful());
    }

    /**
     * Looks up the unread dot and the banner root, then for a signed-in user starts the session
     * watch, stores a missing device id and starts the unread-support listener.
     */
    private void initView() {
        messageIndicatorView = findViewById(R.id.messageIndicatorView);
        rootView = findViewById(R.id.rootView);
        if(Common.currentUser!=null) {
            checkUserAccountLoginOnOtherDevice(Common.currentUser.getId());
            // A cached user without a device id gets this device's ANDROID_ID written to
            // Firestore.
            if(Common.currentUser.getDeviceId()==null) {
                updateDeviceIdOnFirebase(Common.currentUser.getId());
            }
            supportMessageViewListener();
        }

    }

    /**
     * Writes this device's ANDROID_ID into the user's users document; the cached user is updated
     * and saved back to Paper only after that write succeeds, so a failed write leaves the cache
     * unchanged.
     */
    private void updateDeviceIdOnFirebase(String uid) {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("deviceId", android_id);
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(uid)
                .update(updateMap)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        Common.currentUser.setDeviceId(android_id);
                        Paper.book().write("user_info", Common.currentUser);
                    }
                });
    }

    /**
     * Refreshes the push token, then keeps a live listener on login_status/<uid>. When the stored
     * deviceId is present and differs from this device's ANDROID_ID, the session-closed dialog
     * appears; a missing node or deviceId leaves the session alone, and a cancelled listener is
     * ignored. onDestroy detaches it.
     */
    private void checkUserAccountLoginOnOtherDevice(String uid) {
        updateToken(false);

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Retrieve the current user's device ID from the Realtime Database
        mUserLoginStatusRef = FirebaseDatabase.getInstance().getReference("login_status").child(Common.currentUser.getId());
        mLoginStatusListener = mUserLoginStatusRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                if (dataSnapshot.exists()) {
                    // The value is cast to String, so deviceId is expected to be stored as text.
                    String deviceId = (String) dataSnapshot.child("deviceId").getValue();

                    // Check if the device ID matches the current device ID

                    if (deviceId!=null && !deviceId.equals(android_id)) {
                        showLoginErrorDialog(getString(R.string.your_session_is_closed_by_new_session_in_other_phone));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Listens to the support indicator documents of the signed-in user and drives both the message
     * dot and Common.IS_UNREAD_MESSAGE. The scan stops at the first document whose
     * user_read_status is false, so one unread document makes the flag true; when all are read the
     * last sets it false. No documents hide the dot; a null snapshot changes nothing.
     */
    private void supportMessageViewListener() {
        if (mSupportMessageRegistration != null) {
            mSupportMessageRegistration.remove();
        }
        mSupportMessageRegistration = FirebaseFirestore.getInstance()
                .collection(Common.SUPPORT_INDICATOR_MESSAGE_REF)
                .whereEqualTo("userId", Common.currentUser.getId())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        if(queryDocumentSnapshots!=null) {
                            if(!queryDocumentSnapshots.getDocuments().isEmpty()) {
                                for(DocumentSnapshot doc: queryDocumentSnapshots.getDocuments()) {
                                    SupportReadIndicatorModel status = doc.toObject(SupportReadIndicatorModel.class);
                                    if(!status.isUser_read_status()) {
                                        Common.IS_UNREAD_MESSAGE = true;
                                        break;
                                    }
                                    else {
                                        Common.IS_UNREAD_MESSAGE = false;
                                    }
                                }
                                if(Common.IS_UNREAD_MESSAGE) {
                                    messageIndicatorView.setVisibility(View.VISIBLE);
                                }
                                else {
                                    messageIndicatorView.setVisibility(View.GONE);
                                    Common.IS_UNREAD_MESSAGE = false;
                                }
                            }
                            else {
                                messageIndicatorView.setVisibility(View.GONE);
                                Common.IS_UNREAD_MESSAGE = false;
                            }
                        }

                    }
                });
    }

    /**
     * Options-menu counterpart of the chip bar: price, chat and profile need a signed-in user and
     * otherwise open LoginActivity. Advisors pops chat inclusive and chat pops advisors inclusive
     * before navigating, so switching between the two does not stack screens; the profile item
     * navigates to the chat destination.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_asesores:
                navController.popBackStack(R.id.navigation_chat, true); // bring you back to the original state on top level with a toolbar and all
                navController.navigate(R.id.navigation_asesores);
                nav_view_btn.setVisibility(View.VISIBLE);
                break;

            case R.id.navigation_price:
                if(Common.currentUser!=null) {
                    navController.navigate(R.id.navigation_price);
                    nav_view_btn.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.navigation_chat:
                if(Common.currentUser!=null) {
                    navController.popBackStack(R.id.navigation_asesores, true);
                    navController.navigate(R.id.navigation_chat);
                    nav_view_btn.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.navigation_profile:
                if(Common.currentUser!=null) {
                    navController.navigate(R.id.navigation_chat);
                    nav_view_btn.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * If a RatingModel is cached under "pendingRating", opens RateReviewActivity with its agent
     * id, name, image and chat register id; nothing here removes the entry, so the rating screen
     * opens again on each creation of this activity while it remains.
     */
    private void checkPendingRating() {
        RatingModel ratingModel = Paper.book().read("pendingRating", null);
        if (ratingModel != null) {
            Intent intent = new Intent(getApplicationContext(), RateReviewActivity.class);
            intent.putExtra("agentId", ratingModel.getAgentId());
            intent.putExtra("agentName", ratingModel.getAgentName());
            intent.putExtra("agentImage", ratingModel.getAgentImage());
            intent.putExtra("chatRegisterId", ratingModel.getChatRegisterId());

            startActivity(intent);
        }
    }

    /**
     * Asks Play for update info and, only when an update is available and the immediate type is
     * allowed, starts the full-screen update flow with APP_UPDATE_REQ_CODE. A failure to send the
     * update intent is only logged and the app keeps running.
     */
    private void setupForceUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        // For a flexible update, use AppUpdateType.FLEXIBLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Request the update.
                        appUpdateManager.startUpdateFlowForResult(
                                // Pass the intent that is returned by 'getAppUpdateInfo()'.
                                appUpdateInfo,
                                // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                                AppUpdateType.IMMEDIATE,
                                // The current activity making the update request.
                                MainActivity.this,
                                // Include a request code to later monitor this update request.
                                APP_UPDATE_REQ_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the update request, including backing out of it,
        // closes this activity, which makes the update mandatory.
        if (requestCode == APP_UPDATE_REQ_CODE) {
            // handle callbacks
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Returns a duration in seconds as total whole minutes, e.g. 3725 gives "62"; hours are not
     * split out of the result.
     */
    private String getDurationString(long duration) {

        long hosey = duration / 3600;
        long guite = duration / 60;
        long sec = duration % 60;

        String hour = String.valueOf(hosey);
        String minute = String.valueOf(guite);
        String seconds = String.valueOf(sec);

        return minute;
    }

    /**
     * Only for accounts of type "user": sets Users/<uid>/isOnline true now and registers
     * server-side onDisconnect writes that set it false and store the server time in
     * lastOnlineTime when the connection drops. Expects getType() to be non-null for a signed-in
     * user.
     */
    private void checkFriendOnlineStatusAndUpdateMine() {
        if(Common.currentUser != null) {
            if(Common.currentUser.getType().equals("user")) {
                DatabaseReference status_db = FirebaseDatabase.getInstance().getReference("Users")
                        .child(Common.currentUser.getId());

                status_db.child("isOnline").setValue(true);
                // onDisconnect writes are held by the database server, so they run even if the app
                // is killed without cleanup.
                status_db.child("isOnline").onDisconnect().setValue(false);

                status_db.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);
            }
        }
    }

    /**
     * Reloads Common.currentUser from the Paper cache on every start, so a login or logout done in
     * another activity is seen on return. onCreate runs before this, so its checks see whatever
     * Common already held. Dark status icons suit the white bar set in onCreate.
     */
    @Override
    protected void onStart() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Paper.init(this);
        Common.currentUser = Paper.book().read("user_info");
        super.onStart();

    }

    /**
     * Detaches both Firebase listeners so they stop calling into this activity and its views once
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mUserLoginStatusRef != null && mLoginStatusListener != null) {
            mUserLoginStatusRef.removeEventListener(mLoginStatusListener);
        }
        if (mSupportMessageRegistration != null) {
            mSupportMessageRegistration.remove();
        }
        super.onDestroy();

    }

    /**
     * Replays work cached in Paper: a PendingTask under "freetransactions" goes to
     * MyDatabase.removeFreeMinutes, and a JSON string under "transactions" is parsed by Gson into
     * a PendingTask for addMoneyInFirestore. Gson returns null for a null string, so a missing
     * entry is skipped by the null check.
     */
    private void updatePendingTask() {
        Paper.init(this);

        MyDatabase db = new MyDatabase(this);

        PendingTask freeTransaction = Paper.book().read("freetransactions", null);
        if (freeTransaction != null) {
            db.removeFreeMinutes(freeTransaction.getUserId(), freeTransaction.getTimeSpent(), freeTransaction.getAgentPrice(),
                    freeTransaction.getUserMessageCount(), freeTransaction.getAgentMessageCount());
        }

        String taskJSONString = Paper.book().read("transactions", null);
        Gson gson = new Gson();
        Type type = new TypeToken<PendingTask>() {}.getType();
        PendingTask task = gson.fromJson(taskJSONString, type);
        if (task != null) {
            db.addMoneyInFirestore(task.getTransactionId(), task.getUserId(), task.getAgentId(), task.getAgentName(), task.getAgentPrice(),
                    task.getTimeSpent(), task.getUserMessageCount(), task.getAgentMessageCount());
        }

    }

    /**
     * With isLogout the user's node under "token" is removed, which needs Common.currentUser still
     * set; otherwise the current FCM token is fetched and handed to Common.updateToken, and a
     * failed fetch is dropped without retry.
     */
    public void updateToken(boolean isLogout) {
        if (isLogout) {
            FirebaseDatabase.getInstance()
                    .getReference("token")
                    .child(Common.currentUser.getId())
                    .removeValue();
        } else {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if(!task.isSuccessful()) {
                        return;
                    }
                    Common.updateToken(MainActivity.this, task.getResult());
                }
                });

        }
    }

    /**
     * Builds the shared billing client with this activity as purchase listener and pending
     * purchases enabled, then connects. Once connected, every in-app purchase that is PURCHASED
     * but not acknowledged goes to verifySubPurchase, so an interrupted purchase is consumed and
     * credited on a later launch. A disconnect is not retried here.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Created before the connection starts so every later billing callback finds it non-null.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            (billingResult1, list) -> {
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (Purchase purchase : list){
                                        if ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) && !purchase.isAcknowledged()) {
                                            verifySubPurchase(purchase);
                                        }
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy5min")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy21min")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy55min")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );
    }

    /**
     * Every purchase in an OK result goes to verifySubPurchase. A user cancel only dismisses the
     * progress dialog; ITEM_UNAVAILABLE and BILLING_UNAVAILABLE also show an error snackbar; other
     * codes are not handled. UI work is posted to the main looper so it does not depend on the
     * thread the billing callback uses.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {

                verifySubPurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            findUiHandler().post(() -> {
                if (!(isFinishing())) {
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
            findUiHandler().post(() -> {
                if (!(isFinishing())) {
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }
                Constants.showSnackBar(MainActivity.this, getString(R.string.card_declined_please_try_again), true);


            });
        }
        else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
            findUiHandler().post(() -> {
                if (!(isFinishing())) {
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }
                Constants.showSnackBar(MainActivity.this, getString(R.string.card_declined), true);
            });
        }
    }

    /**
     * Consumes the purchase, which also acknowledges it and lets the product be bought again. On
     * success the product id picks the tier: buy5min sets price 5 and amount "$5", buy21min 20 and
     * "$20", buy55min 50 and "$50", then saveTransaction credits the wallet. An unknown id is
     * consumed but credits nothing.
     */
    void verifySubPurchase(Purchase purchases) {

        ConsumeParams acknowledgePurchaseParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("purchaseState", ""+purchases.getPurchaseState());
                findUiHandler().post(() -> {
                    Constants.showSnackBar(this, getString(R.string.purchase_success), false);

                });

                // Only the first product id is checked; buy5min is matched ignoring case, the
                // other two exactly.
                if (purchases.getProducts().get(0).equalsIgnoreCase("buy5min")) {
                    price = 5;
                    amount = "$"+price;
                    saveTransaction(purchases.getOrderId());
                } else if (purchases.getProducts().get(0).equals("buy21min")) {
                    price = 20;
                    amount = "$"+price;
                    saveTransaction(purchases.getOrderId());
                } else if (purchases.getProducts().get(0).equals("buy55min")) {
                    price = 50;
                    amount = "$"+price;
                    saveTransaction(purchases.getOrderId());
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                findUiHandler().post(() -> {
                    if (!(isFinishing())) {
                        if(progressDialog!=null) {
                            progressDialog.dismiss();
                        }
                    }
                    mainViewModel.setShowPendingTransactionDialog(true);
                    showAlertDialog(getString(R.string.pending_purchase_message_text));

                });

            }
        };
        billingClient.consumeAsync(acknowledgePurchaseParams, listener);

    }

    /**
     * Starts the Play purchase screen for one product. Needs initBillingClient to have run and a
     * signed-in user, whose id is sent as both account and profile id so the purchase is tied to
     * that user. The result arrives in onPurchasesUpdated of the activity that built
     * billingClient.
     */
    public static void launchPurchaseFlow(Activity activity, ProductDetails productDetails) {

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()

                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedProfileId(Common.currentUser.getId())
                .setObfuscatedAccountId(Common.currentUser.getId())
                .build();

        billingClient.launchBillingFlow(
                activity, // the activity from which the BillingFlow was called
                billingFlowParams
        );
    }


    /**
     * Posts to the main thread so the progress dialog is shown before the wallet writes start;
     * updateWalletInfo uses the price and amount already set by verifySubPurchase.
     */
    private void saveTransaction(String orderId) {
            findUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()) {
                        if(progressDialog!=null) {
                            progressDialog.show();
                        }
                    }
                    updateWalletInfo(orderId);
                }
            });
    }

    /**
     * Wallet balance before and after the purchase, kept as fields so the nested Firestore
     * callbacks in updateWalletInfo can pass them to generateLadger.
     */
    double newAmount = 0;
    double oldAmount = 0;

    /**
     * Records a sale in a fixed order: wallet minutes, moneySpent, a transactions document, at
     * most one referral reward, then a ledger entry. Minutes are stored in sixtieths as elsewhere:
     * $5 adds 300, $20 adds 1200 plus 60 free, $50 adds 3000 plus 300 free. The minute updates are
     * not awaited; the rest starts only after moneySpent succeeds.
     */
    private void updateWalletInfo(String orderId) {

        // Both start from the cached balance and newAmount gains the purchased minutes below, e.g.
        // 600 before a $5 purchase gives old 600 and new 900; a null minutes value counts as 0.
        if(Common.currentWallet != null) {
            oldAmount = Common.currentWallet.getMinutes()!=null?Common.currentWallet.getMinutes():0;
            newAmount = Common.currentWallet.getMinutes()!=null?Common.currentWallet.getMinutes():0;
        }


        if(price == 5){
            Map<String, Object> map = new HashMap<>();
            map.put("minutes", FieldValue.increment(300));
            newAmount+=300;
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update(map);
        }
        else if(price == 20) {
            Map<String, Object> map = new HashMap<>();
            map.put("minutes", FieldValue.increment(1200));
            map.put("freeMinutes", FieldValue.increment(60));
            newAmount+=1200;
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update(map);
        }
        else if(price == 50){
            Map<String, Object> map = new HashMap<>();
            map.put("minutes", FieldValue.increment(3000));
            map.put("freeMinutes", FieldValue.increment(300));
            newAmount+=3000;
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update(map);
        }

        // moneySpent grows by the dollar tier, e.g. 20; if this write fails the error is shown and
        // no transaction, reward or ledger entry is written.
        FirebaseFirestore.getInstance()
                .collection("wallet")
                .document(Common.currentUser.getId())
                .update("moneySpent", FieldValue.increment(price))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // now add transaction history
                            DocumentReference transactionDoc = FirebaseFirestore.getInstance()
                                    .collection("transactions")
                                    .document();
                            // The id is taken before the write so the ledger entry can point to
                            // this transaction.
                            String transactionDocId = transactionDoc.getId();
                            HashMap<String, Object> doc = new HashMap<>();
                            doc.put("desc", "Google");
                            doc.put("docId", transactionDocId);
                            doc.put("name", Common.currentUser.getName());
                            doc.put("price", amount);
                            doc.put("uid", Common.currentUser.getId());
                            doc.put("timestamp", System.currentTimeMillis());
                            doc.put("orderId", orderId);

                            transactionDoc.set(doc)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if(task.isSuccessful()) {
                                                // A buyer with user_referral_code rewards that
                                                // code's owner once; otherwise a buyer with
                                                // referral_code adds to the matching referral_redeem
                                                // earnings; a buyer with neither goes straight to
                                                // the ledger.
                                                if(Common.currentUser.getUser_referral_code() != null && !Common.currentUser.getUser_referral_code().isEmpty()) {
                                                    FirebaseFirestore.getInstance().collection("referral_code")
                                                            .whereEqualTo("code", Common.currentUser.getUser_referral_code())
                                                            .get()
                                                            .addOnSuccessListener(queryDocumentSnapshots -> {
                                                                if (queryDocumentSnapshots.getDocuments().size() > 0) {
                                                                    DocumentSnapshot document = queryDocumentSnapshots.getDocuments().get(0);
                                                                    MainActivity.this.referralModel = document.toObject(ReferralModel.class);
                                                                    Map<String, Object> map2 = new HashMap<>();
                                                                    // The referrer's freeMinutes grow by the same amount
                                                                    // the buyer bought: 300, 1200 or 3000.
                                                                    if(price == 5){
                                                                        map2.put("freeMinutes", FieldValue.increment(300));
                                                                    }
                                                                    else if(price == 20) {
                                                                        map2.put("freeMinutes", FieldValue.increment(1200));
                                                                    }
                                                                    else if(price == 50){
                                                                        map2.put("freeMinutes", FieldValue.increment(3000));
                                                                    }

                                                                    FirebaseFirestore.getInstance()
                                                                            .collection("wallet")
                                                                            .document(MainActivity.this.referralModel.getAgent_id())
                                                                            .update(map2);

                                                                    // Records the reward against the buyer's code with
                                                                    // the dollar tier as the amount.
                                                                    ReferralRewardTrackingModel userRewardTracking = new ReferralRewardTrackingModel();
                                                                    userRewardTracking.setTimestamp(System.currentTimeMillis());
                                                                    userRewardTracking.setAmount(price);
                                                                    userRewardTracking.setReferral_code(Common.currentUser.getUser_referral_code());
                                                                    userRewardTracking.setUserName(Common.currentUser.getName());
                                                                    FirebaseFirestore.getInstance().collection("referral_reward_tracking").document().set(userRewardTracking);

                                                                    DocumentReference refTransferDoc = FirebaseFirestore.getInstance().collection("transaction_history")
                                                                            .document();
                                                                    String docId = refTransferDoc.getId();
                                                                    TransactionModel transactionModel = new TransactionModel();
                                                                    // The referrer's history shows the dollar tier as
                                                                    // credits, e.g. "+20".
                                                                    transactionModel.setCredits("+"+price);
                                                                    transactionModel.setId(docId);
                                                                    transactionModel.setOrderId("Referral Reward - "+Common.currentUser.getName());
                                                                    transactionModel.setTimestamp(System.currentTimeMillis());
                                                                    transactionModel.setSpending(false);
                                                                    transactionModel.setUserId(referralModel.getAgent_id());
                                                                    refTransferDoc.set(transactionModel)
                                                                            .addOnCompleteListener(task1 -> {
                                                                                // Clearing the code in Firestore, in Common and in
                                                                                // the Paper cache after the reward is recorded is
                                                                                // what limits this reward to the buyer's first
                                                                                // purchase.
                                                                                if(task1.isSuccessful()) {
                                                                                    FirebaseFirestore.getInstance().collection("users")
                                                                                            .document(Common.currentUser.getId())
                                                                                            .update("user_referral_code", null);

                                                                                    Common.currentUser.setUser_referral_code(null);

                                                                                    Toast.makeText(MainActivity.this, ""+Common.currentUser.getUser_referral_code(), Toast.LENGTH_SHORT).show();
                                                                                    Paper.book().write("user_info", Common.currentUser);

                                                                                    progressDialog.dismiss();
                                                                                }

                                                                            });

                                                                } else {
                                                                    progressDialog.dismiss();
                                                                }
                                                                // Runs whether or not a matching code document was
                                                                // found, but only when the query succeeds.
                                                                generateLadger(transactionDocId, oldAmount, newAmount);

                                                            });
                                                }
                                                else if(Common.currentUser.getReferral_code() != null && !Common.currentUser.getReferral_code().isEmpty()) {
                                                    // 30% of the purchase price goes to the referrer's earnings
                                                    double percentAddition = ((double)price/100 *30);
                                                    FirebaseFirestore.getInstance().collection("referral_redeem")
                                                            .whereEqualTo("referral_code", Common.currentUser.getReferral_code())
                                                            .get()
                                                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                                @Override
                                                                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                                    if(queryDocumentSnapshots.getDocuments().size()>0) {

                                                                        DocumentSnapshot doc = queryDocumentSnapshots.getDocuments().get(0);
                                                                        ReferralRedeemModel model = doc.toObject(ReferralRedeemModel.class);
                                                                        if(model!=null) {
                                                                            // Earnings at or below 100 grow by the 30 percent
                                                                            // share; above 100 they are set to 100. E.g. 98 plus
                                                                            // a $50 purchase adds 15.0 to reach 113, and the
                                                                            // next purchase sets it to 100.
                                                                            if(model.getReferral_earning() <=100) {
                                                                                queryDocumentSnapshots.getDocuments().get(0).getReference().update("referral_earning", FieldValue.increment(percentAddition));
                                                                            } else {
                                                                                queryDocumentSnapshots.getDocuments().get(0).getReference().update("referral_earning", 100);
                                                                            }
                                                                        } else {
                                                                            // A document that maps to no model has its earning
                                                                            // set to 100.
                                                                            queryDocumentSnapshots.getDocuments().get(0).getReference().update("referral_earning", 100);
                                                                        }

                                                                            // Tracks the purchase against the referral code with
                                                                            // the dollar tier as amount; the progress dialog
                                                                            // closes once this write completes.
                                                                            ReferralRewardTrackingModel rewardTrackingModel = new ReferralRewardTrackingModel();
                                                                            rewardTrackingModel.setTimestamp(System.currentTimeMillis());
                                                                            rewardTrackingModel.setAmount(price);
                                                                            rewardTrackingModel.setReferral_code(Common.currentUser.getReferral_code());
                                                                            rewardTrackingModel.setUserName(Common.currentUser.getName());
                                                                            FirebaseFirestore.getInstance().collection("referral_reward_tracking").document()
                                                                                    .set(rewardTrackingModel)
                                                                                    .addOnCompleteListener(task -> progressDialog.dismiss()).addOnFailureListener(e -> {
                                                                                        Toast.makeText(MainActivity.this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                                                                progressDialog.dismiss();
                                                                                    });

                                                                    }
                                                                    else {
                                                                        progressDialog.dismiss();
                                                                    }
                                                                    // Runs after the referral_redeem query succeeds,
                                                                    // whether or not a record was found.
                                                                    generateLadger(transactionDocId, oldAmount, newAmount);

                                                                }
                                                            });

                                                } else {

                                                    generateLadger(transactionDocId, oldAmount, newAmount);
                                                    progressDialog.dismiss();
                                                }

                                            }
                                            else {
                                                // If the transactions write fails, the ledger entry
                                                // is still written and the dialog closed; the
                                                // failure listener below also shows the error.
                                                generateLadger(transactionDocId, oldAmount, newAmount);
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            findUiHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Constants.showSnackBar(MainActivity.this, e.getMessage(), true);

                                                }
                                            });

                                        }
                                    });
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        findUiHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Constants.showSnackBar(MainActivity.this, e.getMessage(), true);
                            }
                        });

                    }
                });
    }

    /**
     * Adds a "purchase" ledger document linking the user to the transactions document with the
     * balance before and after, e.g. userPreviousAmount 600 and userAmount 900 for a $5 purchase
     * on 600. Agent fields are stored as null for purchases. The toast appears only if the write
     * succeeds.
     */
    private void generateLadger(String transactionDocId, double oldAmount, double amount) {
        Map<String, Object> map1 =new HashMap<>();
        map1.put("agentId", null);
        map1.put("userId", Common.currentUser.getId());
        map1.put("agentTransaction", null);
        map1.put("userPurchase", transactionDocId);
        map1.put("type", "purchase");
        map1.put("timestamp", System.currentTimeMillis());
        map1.put("userAmount", amount);
        map1.put("userPreviousAmount", oldAmount);

        FirebaseFirestore.getInstance()
                .collection("ledger")
                .document()
                .set(map1)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        Toast.makeText(MainActivity.this, "Purchase Success!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the user's wallet into Common.currentWallet, then fetches the newest refund_minutes
     * document for the user and shows a banner built from both. Free minutes are stored in
     * sixtieths and rounded to whole units for display, e.g. 90 shows 2.
     */
    private void getWalletInfo() {
        FirebaseFirestore.getInstance()
                .collection("wallet")
                .document(Common.currentUser.getId()).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        Common.currentWallet = documentSnapshot.toObject(WalletInfo.class);

                        // Sorting by timestamp descending with limit 1 returns only the latest
                        // refund for this user.
                        FirebaseFirestore.getInstance()
                                .collection("refund_minutes")
                                .whereEqualTo("userId", Common.currentUser.getId()).orderBy("timestamp", Query.Direction.DESCENDING).limit(1).get()
                                .addOnSuccessListener(documentSnapshots -> {
                                    if (!documentSnapshots.isEmpty()) {
                                        DocumentSnapshot last = documentSnapshots.getDocuments().get(0);

                                        RefundModel model = last.toObject(RefundModel.class);

                                        // With a refund above zero minutes the banner has two
                                        // lines, the free-minute count and the agent's gift;
                                        // otherwise a single line about free minutes.
                                        if(Common.currentWallet.getFreeMinutes()>0) {
                                            if(model!=null && model.getMinutes()>0) {
                                                String bannerText = getString(R.string.you_have_text) +
                                                        Math.round(Common.currentWallet.getFreeMinutes() / 60.0) + " " + getString(R.string.expert_rewards) + " \uD83C\uDF89" + "\n";
                                                bannerText += model.getAgentName() + getString(R.string.is_giving_you) +Math.round(model.getMinutes()/60)+ " " +getString(R.string.expert_rewards) + " \uD83C\uDF89";

                                                BannerManager.showCustomSnackbar(MainActivity.this, rootView, bannerText);
                                            }
                                            else {
                                                String bannerText = getString(R.string.you_have_text) + Math.round(Common.currentWallet.getFreeMinutes()/60.0) + " " +getString(R.string.expert_rewards) + " \uD83C\uDF89";
                                                BannerManager.showCustomSnackbar(MainActivity.this, rootView, bannerText);
                                            }
                                        }
                                        else {
                                            // With no free minutes the banner appears only for a
                                            // positive refund, and its first line then shows a
                                            // count of 0.
                                            if(model!=null && model.getMinutes()>0) {
                                                String bannerText = getString(R.string.you_have_text) + Math.round(Common.currentWallet.getFreeMinutes()/60.0) + " " + getString(R.string.expert_rewards) + " \uD83C\uDF89" + "\n";
                                                bannerText += model.getAgentName() + getString(R.string.is_giving_you) +Math.round(model.getMinutes()/60)+ " " +getString(R.string.expert_rewards) + " \uD83C\uDF89";
                                                BannerManager.showCustomSnackbar(MainActivity.this, rootView, bannerText);
                                            }
                                        }

                                    }
                                    else {
                                        // Without any refund document a banner appears only when
                                        // free minutes are above zero.
                                        if(Common.currentWallet.getFreeMinutes()>0) {
                                            String bannerText = getString(R.string.you_have_text) + Math.round(Common.currentWallet.getFreeMinutes()/60.0) + " " +getString(R.string.expert_rewards)+ " \uD83C\uDF89";
                                            BannerManager.showCustomSnackbar(MainActivity.this, rootView, bannerText);
                                        }

                                    }
                                })
                                .addOnFailureListener(e -> Log.e("FirestoreError", "Error fetching documents", e));


                    }
                });
    }

    /**
     * A new Handler on the main looper per call, used to move billing and Firestore callback work
     * onto the UI thread.
     */
    private Handler findUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on every resume, so purchases completed while this screen was in the background, or
     * left unconsumed earlier, are consumed and credited now; relies on billingClient having been
     * built in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // consume any purchases that are still unacknowledged
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult1, list) -> {
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : list){
                            if ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) && !purchase.isAcknowledged()) {
                                verifySubPurchase(purchase);
                            }
                        }
                    }
                });

    }
}
