/*
 * Registers a new account after an earlier phone or email sign-in has supplied a uid. The user
 * enters a display name, plus an email in email mode, and may pick a profile picture. The flow
 * runs registerNewUser, then UploadDataToFirebase, then createWallet. Along the way it uploads the
 * picture to Firebase Storage, writes users/{userId}, creates wallet/{userId} with free minutes
 * only for an unseen device, and may record a referral redemption. It then reloads the user,
 * caches it with Paper and opens MainActivity. State is shared through the instance fields set in
 * onCreate and onActivityResult, and through the statics Constants.referral_code and
 * Common.currentUser.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.DeviceInfoModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRedeemModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * Each registration step runs in an async Firebase callback, so the progress bar and the emptied
 * button text stay up until a failure listener restores them or MainActivity starts.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Shows the decoded preview of the picked picture; it stays as laid out until onActivityResult
     * sets a bitmap.
     */
    private RoundedImageView profileImageView;
    /**
     * Overlay prompting for a picture; hidden once a picture has been previewed.
     */
    private ImageView addImageView;
    /**
     * Null until a picture is picked; registerNewUser uploads this original Uri when set,
     * otherwise it stores a fixed default picture URL.
     */
    private Uri imageUri;
    private Button registerBtn;
    private ProgressBar loadingProgress;
    private EditText userNameEt, userEmailEt, userPasswordEt, confirmPasswordEt;
    private TextInputLayout passwordLayout, confirmPasswordLayout;
    /**
     * Must match the request code checked in onActivityResult so only the picker's result is
     * handled.
     */
    private static final int IMAGE_REQ_CODE = 1001;
    /**
     * Root of the default Storage bucket, assigned in onCreate; uploads go under profile_images/.
     */
    StorageReference storageReference;

    /**
     * Defaults to "email" when the intent carries no loginType. A value that is neither "email"
     * nor "phone" takes the email branch in registerNewUser but the phone branch in
     * UploadDataToFirebase.
     */
    private String loginType = "email";
    /**
     * ANDROID_ID of this device, read at the end of onCreate; it keys the devices document that
     * decides whether the wallet gets free minutes.
     */
    private String deviceId;
    /**
     * Phone number from the intent; stored on the user only by the phone branch of
     * UploadDataToFirebase.
     */
    private String phoneNum =  "";
    /**
     * Uid handed over by the sign-in screen; it is the document id for both users and wallet, so
     * the two records stay linked.
     */
    private String userId = "";

    /**
     * Forces Constants.APP_LANGUAGE in two ways: the override configuration is applied before
     * super.attachBaseContext, and the base context is wrapped by LocalHelper, so strings load in
     * that language whatever the device locale is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        Locale locale = new Locale(Constants.APP_LANGUAGE);
        configuration.setLocale(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // ADJUST_PAN moves the window rather than resizing it, so the focused field stays visible
        // above the keyboard without relaying out the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getSupportActionBar().hide();
        initView();

        // With no loginType extra, every field stays visible and editable and loginType keeps its
        // "email" default.
        if(getIntent().getStringExtra("loginType") != null){
            loginType = getIntent().getStringExtra("loginType");
            // Phone mode reuses the email field to show the phone number, read-only, and hides
            // both password inputs; no password is collected on this screen.
            if(loginType.equals("phone")){
                phoneNum = getIntent().getStringExtra("phoneNumber");
                userId = getIntent().getStringExtra("uid");
                userEmailEt.setEnabled(false);
                userEmailEt.setText(phoneNum);
                userPasswordEt.setVisibility(View.GONE);
                confirmPasswordEt.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                confirmPasswordLayout.setVisibility(View.GONE);
            }
            else if(loginType.equals("email")){
                phoneNum = getIntent().getStringExtra("phoneNumber");

                String name = getIntent().getStringExtra("userName");
                String email = getIntent().getStringExtra("userEmail");
                getIntent().getStringExtra("userName");
                userId = getIntent().getStringExtra("uid");

                userNameEt.setText(name);
                userEmailEt.setText(email);
                userEmailEt.setEnabled(false);
                userPasswordEt.setVisibility(View.GONE);
                confirmPasswordEt.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                confirmPasswordLayout.setVisibility(View.GONE);
            }
        }

        storageReference = FirebaseStorage.getInstance().getReference();

        //signup
        registerBtn.setOnClickListener(view -> {
            registerNewUser();
        });

        // Read after the listener is attached but still inside onCreate, so it is set before any
        // click can be handled.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void registerNewUser(){
        // Hides the keyboard first so the snackbar and progress bar are not covered.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(registerBtn.getWindowToken(), 0);

        String userName = userNameEt.getText().toString();
        // Phone users get an empty email, and that empty string is what gets stored on their user
        // document.
        String userEmail = loginType.equals("email") ? userEmailEt.getText().toString() : "";

        // The name is checked before the email, and only one error is shown per click.
        // TextUtils.isEmpty rejects only a zero length, so a name made only of spaces passes.
        if(TextUtils.isEmpty(userName)){
            Constants.showSnackBar(this, getString(R.string.name_error), true);
            return;
        }
        else if(loginType.equals("email") && TextUtils.isEmpty(userEmail)){
            Constants.showSnackBar(this,  getResources().getString(R.string.email_error), true);
            return;
        }
        else{
            // The phone and email branches upload the same way and differ only in the email value
            // passed on; the login type matters again in UploadDataToFirebase.
            if(loginType.equals("phone")){
                //phone login
                registerBtn.setText("");
                // Progress replaces the emptied button text; every failure listener below hides it
                // and restores R.string.register so the user can retry.
                loadingProgress.setVisibility(View.VISIBLE);
                if(imageUri != null){
                    // A random UUID name keeps each upload from overwriting another user's picture
                    // under profile_images/.
                    UUID uuid = UUID.randomUUID();
                    String imageName = uuid.toString();
                    StorageReference reference = storageReference.child("profile_images/" + imageName);

                    // Two steps are chained: putFile uploads the bytes, then getDownloadUrl
                    // fetches a URL for that object. Only that URL is stored on the user, and
                    // either step failing restores the button.
                    reference.putFile(imageUri).addOnSuccessListener(taskSnapshot -> {
                        reference.getDownloadUrl().addOnSuccessListener(uri -> {
                            String imageURL = uri.toString();
                            UploadDataToFirebase(userName, userEmail, "", imageURL);
                        }).addOnFailureListener(e -> {
                            Constants.showSnackBar(this, e.getMessage(), true);
                            loadingProgress.setVisibility(View.GONE);
                            registerBtn.setText(getResources().getString(R.string.register));
                        });
                    })
                            .addOnProgressListener(snapshot -> {
                            })
                            .addOnFailureListener(e -> {
                                Constants.showSnackBar(this, e.getMessage(), true);
                                loadingProgress.setVisibility(View.GONE);
                                registerBtn.setText(getResources().getString(R.string.register));
                            });
                  }
                else {
                    //register with default image
                    UploadDataToFirebase(userName, userEmail, "", "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/imp%20images%2Fprofile_picture_none.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                }
            }
            else{
                //email login
                registerBtn.setText("");
                loadingProgress.setVisibility(View.VISIBLE);
                // Same upload chain as the phone branch, here with the entered email passed on.
                if(imageUri != null){
                    UUID uuid = UUID.randomUUID();
                    String imageName = uuid.toString();
                    StorageReference reference = storageReference.child("profile_images/" + imageName);

                    reference.putFile(imageUri).addOnSuccessListener(taskSnapshot -> {
                        reference.getDownloadUrl().addOnSuccessListener(uri -> {
                            String imageURL = uri.toString();
                            UploadDataToFirebase(userName, userEmail, "", imageURL);
                        }).addOnFailureListener(e -> {
                            Constants.showSnackBar(this, e.getMessage(), true);
                            loadingProgress.setVisibility(View.GONE);
                            registerBtn.setText(getResources().getString(R.string.register));
                        });
                    })
                            .addOnProgressListener(snapshot -> {
                            })
                            .addOnFailureListener(e -> {
                                Constants.showSnackBar(this, e.getMessage(), true);
                                loadingProgress.setVisibility(View.GONE);
                                registerBtn.setText(getResources().getString(R.string.register));
                            });

                }
                else {
                    //register with default image
                    UploadDataToFirebase(userName, userEmail, "", "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/imp%20images%2Fprofile_picture_none.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                }

            }
        }

    }

    /**
     * Builds the OrumUser from the uid, name, email and picture URL and writes it with set,
     * replacing any existing users/{userId} document. Only a successful write continues to
     * createWallet.
     */
    private void UploadDataToFirebase(String name, String email, String firebaseToken, String imageURL) {
        if(loginType.equals("email")){

            // The email variant sets no deviceId or phone on the user; the phone variant below
            // sets both.
            OrumUser user = new OrumUser(userId, name, email, imageURL);

            // A referral code whose getIs_user is true belongs to another user and goes to
            // user_referral_code. Otherwise it goes to referral_code, and createWallet later
            // records a redemption for the agent.
            if(Constants.referral_code != null){
                if(Constants.referral_code.getIs_user())
                    user.setUser_referral_code(Constants.referral_code.getCode());
                else
                    user.setReferral_code(Constants.referral_code.getCode());
            }
            // Every account made here gets the type "user".
            user.setType("user");

            // The success snackbar is shown before the Firestore write has completed.
            Constants.showSnackBar(this, getString(R.string.user_created), false);
            FirebaseFirestore
                    .getInstance()
                    .collection("users")
                    .document(userId)
                    .set(user)
                    .addOnCompleteListener(task1 -> {
                        // An unsuccessful task does nothing here; the failure listener chained
                        // after it resets the progress UI.
                        if(task1.isSuccessful()){
                            // Set now so the user is available while the wallet is created; it is
                            // replaced later by the reloaded document.
                            Common.currentUser = user;
                            createWallet(userId, user.getName());
                        }
                    }).addOnFailureListener(e -> {
                Constants.showSnackBar(this, e.getMessage(), true);
                loadingProgress.setVisibility(View.GONE);
                registerBtn.setText(getResources().getString(R.string.register));
            });
        }
        else{
            //phone login
            OrumUser user = new OrumUser(userId, name, email, imageURL);
            if(Constants.referral_code != null){
                if(Constants.referral_code.getIs_user())
                    user.setUser_referral_code(Constants.referral_code.getCode());
                else
                    user.setReferral_code(Constants.referral_code.getCode());
            }
            user.setType("user");
            // The device id and phone number are stored for phone sign-ups only.
            user.setDeviceId(deviceId);
            user.setPhone(phoneNum);

            Constants.showSnackBar(this, getString(R.string.user_created), false);
            FirebaseFirestore
                    .getInstance()
                    .collection("users")
                    .document(userId)
                    .set(user)
                    .addOnCompleteListener(task1 -> {
                        if(task1.isSuccessful()){
                            Common.currentUser = user;
                            createWallet(userId, user.getName());
                        }
                    }).addOnFailureListener(e -> {
                Constants.showSnackBar(this, e.getMessage(), true);
                loadingProgress.setVisibility(View.GONE);
                registerBtn.setText(getResources().getString(R.string.register));
            });
        }

    }

    /**
     * Creates wallet/{userId} with every balance at 0.0. Free minutes depend on whether
     * devices/{deviceId} exists: an unseen device gets 180.0, so a second account on the same
     * phone gets 0.0. Each branch then finishes through one of three referral endings.
     */
    private void createWallet(String userId, String name) {
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    // This lookup must finish before the wallet is built, because its result picks the
    // free-minutes amount.
    firestore.collection("devices").document(deviceId)
            .get()
            .addOnCompleteListener(task -> {
                // A failed lookup skips both branches; the failure listener at the end restores
                // the button.
                if(task.isSuccessful()){
                    //check if device document exists

                    if(!task.getResult().exists()){
                        //device not seen before, so the wallet starts with free minutes
                        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                        // Records the device with a server timestamp so the next signup from this
                        // ANDROID_ID takes the no-free-minutes branch.
                        deviceInfoModel.setFreeMinutes(true);
                        deviceInfoModel.setDeviceId(deviceId);
                        deviceInfoModel.setTimestamp(FieldValue.serverTimestamp());

                        WalletInfo walletInfo = new WalletInfo();
                        walletInfo.setWallet(0.0);
                        // 180.0 free minutes is the starting grant for a device with no devices
                        // document.
                        walletInfo.setFreeMinutes(180.0);
                        walletInfo.setMinutes(0.0);
                        walletInfo.setMoneySpent(0.0);

                        // The device write is not awaited or checked; the wallet write below
                        // starts at once.
                        firestore.collection("devices").document(deviceId).set(deviceInfoModel);

                        // set replaces any existing wallet for this uid, so a retried registration
                        // resets its balances.
                        firestore.collection("wallet")
                                .document(userId)
                                .set(walletInfo)
                                .addOnCompleteListener(task1 -> {
                                    if(task1.isSuccessful()){
                                        // There are three endings. A user code reloads and
                                        // navigates. An agent code first writes a referral_redeem
                                        // record, then reloads. No code reloads directly.
                                        if(Constants.referral_code != null){
                                            if(Constants.referral_code.getIs_user()){
                                                // Reloads the stored user instead of reusing the
                                                // local object, so the cached copy is what Firestore
                                                // holds; it is written to Paper under "user_info"
                                                // before MainActivity starts.
                                                firestore.collection("users").document(userId).get().addOnSuccessListener(documentSnapshot -> {
                                                    Common.currentUser = documentSnapshot.toObject(OrumUser.class);
                                                    Paper.book().write("user_info", Common.currentUser);
                                                    Intent intent = new Intent(this, MainActivity.class);
                                                    // NEW_TASK with CLEAR_TASK empties the back stack,
                                                    // so Back from MainActivity does not return to
                                                    // signup.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                });

                                            }else{
                                                //redeem referral code
                                                ReferralRedeemModel model = new ReferralRedeemModel();
                                                // The redemption links the referral id, agent and
                                                // new user. Earnings start at 0.0 and the platform
                                                // is fixed to "Android".
                                                model.setReferral_id(Constants.referral_code.getId());
                                                model.setAgent_id(Constants.referral_code.getAgent_id());
                                                model.setUser_id(userId);
                                                model.setPlatform("Android");
                                                model.setUser_name(name);
                                                model.setReferral_earning(0.0);
                                                model.setReferral_code(Constants.referral_code.getCode());
                                                firestore.collection("referral_redeem")
                                                        .document()
                                                        .set(model)
                                                        .addOnCompleteListener(task12 -> {
                                                            if(task12.isSuccessful()){
                                                                firestore.collection("users").document(userId).get().addOnSuccessListener(documentSnapshot -> {
                                                                    Common.currentUser = documentSnapshot.toObject(OrumUser.class);
                                                                    Paper.book().write("user_info", Common.currentUser);
                                                                    Intent intent = new Intent(this, MainActivity.class);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    startActivity(intent);
                                                                });
                                                            }
                                                        });

                                            }
                                        }
                                        else{
                                            //No referral code
                                            firestore.collection("users").document(userId).get().addOnSuccessListener(documentSnapshot -> {
                                                Common.currentUser = documentSnapshot.toObject(OrumUser.class);
                                                Paper.book().write("user_info", Common.currentUser);
                                                Intent intent = new Intent(this, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            });

                                        }
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    Constants.showSnackBar(this, e.getMessage(), true);
                                    loadingProgress.setVisibility(View.GONE);
                                    registerBtn.setText(getResources().getString(R.string.register));
                                });


                    }
                    else{
                        //No free call, so commit wallet creation in firebase
                        WalletInfo walletInfo = new WalletInfo();
                        walletInfo.setWallet(0.0);
                        walletInfo.setFreeMinutes(0.0);
                        walletInfo.setMinutes(0.0);
                        walletInfo.setMoneySpent(0.0);

                        // Same write and three referral endings as the new-device branch,
                        // differing only in the zero free minutes.
                        firestore.collection("wallet")
                                .document(userId)
                                .set(walletInfo)
                                .addOnCompleteListener(task1 -> {
                                    if(task1.isSuccessful()){
                                        if(Constants.referral_code != null){
                                            if(Constants.referral_code.getIs_user()){
                                                firestore.collection("users").document(userId).get().addOnSuccessListener(documentSnapshot -> {
                                                    Common.currentUser = documentSnapshot.toObject(OrumUser.class);
                                                    Paper.book().write("user_info", Common.currentUser);
                                                    Intent intent = new Intent(this, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                });


                                            }else{
                                                //redeem referral code
                                                ReferralRedeemModel model = new ReferralRedeemModel();
                                                // Same redemption fields as in the new-device
                                                // branch.
                                                model.setReferral_id(Constants.referral_code.getId());
                                                model.setAgent_id(Constants.referral_code.getAgent_id());
                                                model.setUser_id(userId);
                                                model.setPlatform("Android");
                                                model.setUser_name(name);
                                                model.setReferral_earning(0.0);
                                                model.setReferral_code(Constants.referral_code.getCode());
                                                firestore.collection("referral_redeem")
                                                        .document()
                                                        .set(model)
                                                        .addOnCompleteListener(task12 -> {
                                                            if(task12.isSuccessful()){
                                                                // Reloads the user from Firestore after the
                                                                // redemption is stored, then caches and navigates as
                                                                // in the other endings.
                                                                firestore.collection("users")
                                                                        .document(userId)
                                                                        .get()
                                                                        .addOnSuccessListener(documentSnapshot -> {
                                                                            Common.currentUser = documentSnapshot.toObject(OrumUser.class);
                                                                            Paper.book().write("user_info", Common.currentUser);
                                                                            Intent intent = new Intent(this, MainActivity.class);
                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            startActivity(intent);
                                                                        });
                                                            }
                                                        });

                                            }
                                        }
                                        else{
                                            //No referral code
                                            firestore.collection("users")
                                                    .document(userId)
                                                    .get()
                                                    .addOnSuccessListener(documentSnapshot -> {
                                                        // The no-referral ending reloads, caches under
                                                        // "user_info" and starts MainActivity with a cleared
                                                        // task.
                                                        Common.currentUser = documentSnapshot.toObject(OrumUser.class);
                                                        Paper.book().write("user_info", Common.currentUser);
                                                        Intent intent = new Intent(this, MainActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(intent);
                                                    });
                                        }

                                    }
                                })
                                .addOnFailureListener(e -> {
                                    Constants.showSnackBar(this, e.getMessage(), true);
                                    loadingProgress.setVisibility(View.GONE);
                                    registerBtn.setText(getResources().getString(R.string.register));
                                });
                    }

                }

            })
            .addOnFailureListener(e -> {
                Constants.showSnackBar(this, e.getMessage(), true);
                loadingProgress.setVisibility(View.GONE);
                registerBtn.setText(getResources().getString(R.string.register));
            });


    }


    /**
     * Binds views from activity_signup. The name, email, password and confirm inputs come from the
     * ids cardHolderNameEt, cardNumberEt, expiryMonthEt and expiryYearEt; the password layouts are
     * bound too so onCreate can hide them.
     */
    private void initView() {
        profileImageView = findViewById(R.id.profile_image);
        addImageView = findViewById(R.id.addImageView);
        registerBtn = findViewById(R.id.loginBtn);
        loadingProgress = findViewById(R.id.progressBar);
        userNameEt = findViewById(R.id.cardHolderNameEt);
        userEmailEt = findViewById(R.id.cardNumberEt);
        userPasswordEt = findViewById(R.id.expiryMonthEt);
        confirmPasswordEt = findViewById(R.id.expiryYearEt);
        passwordLayout = findViewById(R.id.text_input_layout_password);
        confirmPasswordLayout = findViewById(R.id.text_input_layout_confirm_password);
    }

    /**
     * Public with a View parameter, the shape of a layout onClick handler; finishing reveals
     * whatever activity launched this one.
     */
    public void goToLogin(View view){
        finish();
    }

    /**
     * Public handler that opens the picture chooser.
     */
    public void pickImageFromStorage(View view) {
        chooseImageFromPhone();
    }


    private void chooseImageFromPhone(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Profile Picture"), IMAGE_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for this picker's request, a RESULT_OK result and a non-null Uri; a cancelled
        // pick leaves any earlier imageUri in place.
        if(requestCode == IMAGE_REQ_CODE && resultCode == RESULT_OK
                && data != null && data.getData() != null){
            // Stored before decoding, so the upload uses the original file even if the preview
            // fails to decode.
            imageUri = data.getData();

            try {
                // Decodes the full image for the preview; this bitmap is only shown locally and is
                // never uploaded.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                //compress image to reduce the size.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value 70. The round trip through
                // bytes re-encodes the preview without shrinking it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                Bitmap compressedImageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));

                profileImageView.setImageBitmap(compressedImageBitmap);
                addImageView.setVisibility(View.GONE);

            } catch (IOException e) {
                // On an IOException the preview and overlay stay unchanged while imageUri remains
                // set, so registration still uploads the picked file.
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onStart() {
        // Runs on every start, so the status bar styling is reapplied each time the screen becomes
        // visible.
        transparentStatusAndNavigation();
        super.onStart();
    }

    private void transparentStatusAndNavigation() {
        // setSystemUiVisibility replaces all the flags rather than adding one, leaving only the
        // light-status-bar flag that draws dark icons on the colorPrimaryDark bar.
        getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Sets or clears the given bits in the window's layout flags and reapplies the attributes. For
     * example, bits 0x4 with on false turns flags 0x6 into 0x2.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }

        window.setAttributes(layoutParams);
    }
}
