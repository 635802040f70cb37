/*
 * Collects a star rating and optional comment for an agent after a chat and stores them in
 * Firestore in one atomic batch. onCreate reads the agent details from the intent, builds a
 * RatingModel and keeps it in Paper under "pendingRating". The rating bar listener enables the
 * continue button. The click handler then commits three writes: the agent's counters, the chat
 * register and a new rating document. On success it clears the pending entry and restarts
 * MainActivity. Separately, loadInAppReview may show the Play in-app review prompt, throttled by a
 * timestamp kept in Paper.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class RateReviewActivity extends AppCompatActivity {

    private EditText commentEt;
    private TextView agentNameTv;
    private CircleImageView agentImageView;
    private Button continueBtn;
    private AppCompatRatingBar ratingBar;
    private String agentId;
    /**
     * Stays null unless agentName, agentImage and agentId extras are all present, and a null value
     * makes the continue button do nothing.
     */
    RatingModel ratingModel = null;
    private String chatRegisterId;
    /**
     * Days since the review prompt was last shown, filled in by loadInAppReview; it stays 0 when
     * there is no stored timestamp or it cannot be parsed.
     */
    int days = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_review);
        getSupportActionBar().hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        Paper.init(this);
        // chatRegisterId is not part of this check, so it can still be null here; the click
        // handler then refuses to submit.
        if (getIntent().hasExtra("agentName") && getIntent().hasExtra("agentImage") && getIntent().hasExtra("agentId")) {
            agentNameTv.setText(getIntent().getStringExtra("agentName"));
            Glide.with(RateReviewActivity.this).load(getIntent().getStringExtra("agentImage")).placeholder(R.drawable.blank_img).into(agentImageView);
            agentId = getIntent().getStringExtra("agentId");
            chatRegisterId = getIntent().getStringExtra("chatRegisterId");
            ratingModel = new RatingModel(agentId, agentNameTv.getText().toString(), getIntent().getStringExtra("agentImage"), chatRegisterId);
            // Kept until the rating is submitted successfully
            Paper.book().write("pendingRating", ratingModel);
        }
        // Runs whether or not the extras were present, so the review prompt does not depend on a
        // valid rating target.
        loadInAppReview();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A zero rating disables the button again, so at least a partial star must be
                // chosen before submitting.
                if (rating > 0) {
                    continueBtn.setEnabled(true);
                    continueBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.skyBlueColor)));
                    continueBtn.setTextColor(getResources().getColor(R.color.purpleColor));
                } else {
                    continueBtn.setEnabled(false);
                    continueBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextColor)));
                    continueBtn.setTextColor(Color.parseColor("#E5E5E5"));
                }
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When any of these is missing, the click is silently ignored: no dialog and no
                // write.
                if (Common.currentUser != null && ratingModel != null && agentId != null && chatRegisterId != null) {
                    final ProgressDialog progressDialog = new ProgressDialog(RateReviewActivity.this);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.show();
                    // The float rating is widened once so the same value goes into the agent
                    // increment, the chat register and the rating document.
                    double ratingStars = ratingBar.getRating();

                    WriteBatch writeBatch = FirebaseFirestore.getInstance().batch();

                    DocumentReference agentDocumentReference = FirebaseFirestore.getInstance().collection("users")
                            .document(agentId);
                    DocumentReference chatRegisterReference = FirebaseFirestore.getInstance().collection("chatRegister").
                            document(chatRegisterId);
                    // The document ID is generated on the client so it can be stored in the
                    // model's docId before the batch writes it.
                    String ratingId = FirebaseFirestore.getInstance().collection("ratings").document().getId();
                    DocumentReference ratingReference = FirebaseFirestore.getInstance().collection("ratings").document(ratingId);
                    Map<String, Object> updateRatingNumber = new HashMap<>();
                    // The agent keeps a count and a running sum rather than an average: with 3
                    // ratings totalling 12, a 4-star rating leaves 4 and 16. Server-side
                    // increments keep concurrent ratings from overwriting each other.
                    updateRatingNumber.put("numberOfRating", FieldValue.increment(1L));
                    updateRatingNumber.put("rating", FieldValue.increment(ratingStars));
                    // update requires the agent document to exist; if it does not, the whole batch
                    // fails and none of the three writes happen.
                    writeBatch.update(agentDocumentReference, updateRatingNumber);

                    Map<String, Object> map = new HashMap<>();
                    map.put("rating", ratingStars);
                    writeBatch.update(chatRegisterReference, map);
                    ratingModel.setDocId(ratingId);
                    ratingModel.setRatingValue(ratingStars);
                    ratingModel.setUserId(Common.currentUser.getId());
                    ratingModel.setUserName(Common.currentUser.getName());
                    ratingModel.setUserImage(Common.currentUser.getImg());
                    ratingModel.setComment("" + commentEt.getText().toString());
                    ratingModel.setTimeStamp(System.currentTimeMillis());
                    writeBatch.set(ratingReference, ratingModel);
                    // On failure the pending entry is kept and the user can press again; each
                    // press generates a new ratingId, so a retry never reuses the old one.
                    writeBatch.commit().addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            progressDialog.dismiss();
                            showSnackBar(e.getMessage(), true);
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            progressDialog.dismiss();
                            // Cleared only after the commit succeeds, so an interrupted submit
                            // leaves the pending rating stored.
                            Paper.book().delete("pendingRating");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // Clearing the task removes this screen from the back stack, so the
                            // user cannot return to rate the same chat again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "Thanks for your feedback!", Toast.LENGTH_SHORT).show();
                        }
                    });


                }

            }
        });


    }

    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    // Shows the in-app review flow the first time, then again once 30 days have passed
    private void loadInAppReview() {

        reviewManager = ReviewManagerFactory.create(this);
        // The request is issued immediately even when neither branch below ends up using it.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        Long timeStamp = null;
        timeStamp = Paper.book().read("review_timestamp", null);
        if (timeStamp != null) {
            try {
                // The string from getTimeAgo is parsed as a whole number; any non-numeric result
                // falls back to 0, which keeps the prompt from showing.
                days = Integer.parseInt(Constants.getTimeAgo(timeStamp));
            } catch (Exception e) {
                days = 0;
            }
        }

        // No stored timestamp means the prompt has never been shown on this device.
        if (timeStamp == null) {
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    if (reviewInfo != null) {
                        // The timestamp is saved before launching the flow, so the interval
                        // restarts even if Play decides not to display the dialog.
                        Paper.book().write("review_timestamp", System.currentTimeMillis());
                        Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                        // The flow's result is not acted on; completion just ends the review
                        // attempt.
                        flow.addOnCompleteListener(task1 -> task1.isSuccessful());
                    }
                }
            });
        } else if (days >= 30) {
            // Same steps as the first-time branch, so the stored timestamp is refreshed each time
            // the prompt is launched.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    if (reviewInfo != null) {
                        Paper.book().write("review_timestamp", System.currentTimeMillis());
                        Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(task1 -> task1.isSuccessful());
                    }
                }
            });
        }
    }

    private void initView() {
        commentEt = findViewById(R.id.commentEt);
        agentNameTv = findViewById(R.id.agentNameTv);
        agentImageView = findViewById(R.id.agentImageView);
        continueBtn = findViewById(R.id.continueBtn);
        // Starts disabled so the continue button cannot submit until the rating listener sees a
        // value above zero.
        continueBtn.setEnabled(false);
        ratingBar = findViewById(R.id.ratingBar);
    }

    @Override
    protected void onStart() {
        // Applied on every start so the status bar keeps dark icons over this screen's light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onStart();
    }

    /**
     * super is not called, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The "" + concatenation turns a null message, such as an exception without one, into the text
     * "null" instead of passing null to the Snackbar.
     */
    public void showSnackBar(String message, boolean isError) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_LONG);
        if (isError) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));
        }
        snackbar.show();
    }
}
