/*
 * Loads one agent's Firestore "users" document, named by the "agentId" intent extra, and shows
 * that agent's profile. The profile covers status, photo, average rating, price and about text,
 * plus a horizontal list of commented reviews that loads more pages as the user scrolls. onCreate
 * must finish the fetch before initViews runs, because initViews reads selectedAgent, builds the
 * adapter over the shared ratingModels list and starts loadReviews. Review pages return through
 * this activity's own IOnLoadRatingListener methods. The wallet methods pass wallet, refund and
 * minute values to ChatActivity through static Common fields.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.report.AgentReportActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ReviewAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityAgentProfileBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLoadRatingListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own rating-load listener and as the review adapter's click listener, so page results
 * and item taps both come back into this activity.
 */
public class AgentProfileActivity extends AppCompatActivity implements IOnLoadRatingListener, IOnRecyclerClickListener {

    /**
     * Line count the about text shows while collapsed; the read-less handlers restore it after
     * read-more lifts the limit.
     */
    private static final int MAX_LINES_COLLAPSED = 5;
    private ActivityAgentProfileBinding binding;
    /**
     * Backing list shared with the adapter; onLoadRatingSuccess appends to it, and onClick indexes
     * it with adapter positions, so the two must stay in the same order.
     */
    private List<RatingModel> ratingModels;
    private ProgressDialog progressDialog;
    /**
     * Holds this activity, so review pages reach onLoadRatingSuccess through the listener
     * interface.
     */
    private IOnLoadRatingListener listener;
    /**
     * Last document of the most recent review page, used as the startAfter cursor for the next
     * page; it stays null until a first page with at least one document arrives.
     */
    private DocumentSnapshot lastVisible;
    private ReviewAdapter adapter;
    private boolean isScrolling = false;
    /**
     * Set once a page returns fewer than 10 documents or none, which stops all further page
     * requests.
     */
    private boolean isLastItemReached = false;
    /**
     * True while a next-page query is in flight, so repeated scroll-state changes don't start a
     * second overlapping request.
     */
    private boolean isLoadingMore = false;

    /**
     * Filled by the fetch in onCreate; initViews, the click handlers and onResume all depend on it
     * being set.
     */
    private OrumUser selectedAgent = null;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces the configured app language onto the incoming configuration and applies it as an
        // override. This must happen before the activity's resources are first created, because
        // applyOverrideConfiguration throws once they exist.
        newBase.getResources().getConfiguration().setLocale(
                new Locale(Constants.APP_LANGUAGE));
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityAgentProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The action bar is hidden because this screen uses its own back button.
        getSupportActionBar().hide();
        listener = this;

        // Without the extra, no fetch is made and none of the views below change.
        if (getIntent().hasExtra("agentId")) {
            String agentId = getIntent().getStringExtra("agentId");
            FirebaseFirestore.getInstance().collection("users")
                    .document(agentId)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            // An existing document is mapped to OrumUser and the content is
                            // revealed; a missing document shows the message view instead. Either
                            // way the progress bar is hidden.
                            if(documentSnapshot.exists()){
                                OrumUser user=documentSnapshot.toObject(OrumUser.class);
                                selectedAgent=user;
                                // selectedAgent is assigned first because initViews reads it to
                                // fill the views and build the review query.
                                initViews();
                                binding.nestedScrollView.setVisibility(View.VISIBLE);
                                binding.progressBar.setVisibility(View.GONE);
                                binding.chatImageView2.setVisibility(View.VISIBLE);
                            }else{
                                binding.messageTv.setVisibility(View.VISIBLE);
                                binding.progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        }


    }

    /**
     * Runs once after the agent fetch succeeds. It prepares the dialog and list, fills the header
     * from selectedAgent, starts the first review page and wires the buttons.
     */
    private void initViews() {
        // The placeholder text set here is replaced below by the agent's description, while the
        // line limit and the toggle listeners it installs stay in effect.
        setUpReadMoreText();
        progressDialog = new ProgressDialog(this);
        // Created before the adapter so that the adapter and onLoadRatingSuccess share this one
        // instance.
        ratingModels = new ArrayList<>();
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // A signed-in user of type "agent" gets no chat buttons on another agent's profile.
        if(Common.currentUser!=null){
            if(Common.currentUser.getType().equals("agent")){
                binding.chatImageView.setVisibility(View.GONE);
                binding.chatImageView2.setVisibility(View.GONE);
            }
        }


        if(selectedAgent!=null){

            // Busy is checked last, so it overrides Online or Offline; an agent who is both online
            // and busy shows "Busy".
            if(selectedAgent.isOnline()){
                binding.onlineStatusTv.setText("Online");
            }else{
                binding.onlineStatusTv.setText("Offline");
            }
            if(selectedAgent.isBusy()){
                binding.onlineStatusTv.setText("Busy");
            }


            Glide.with(this).load(selectedAgent.getImg()).into(binding.profileImageView);
            binding.userNameTv.setText(selectedAgent.getName());
            binding.categoryNameTv.setText(selectedAgent.getCategory());
            binding.numberOfReviewsTv.setText(selectedAgent.getNumberOfRating() + " " + getString(R.string.ratings));
            binding.totalReviewsTv.setText(selectedAgent.getNumberOfRating() + " " + getString(R.string.ratings));
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            // Average rating, rounded to two decimals
            double roundedNum = Math.round(selectedAgent.getRating() / selectedAgent.getNumberOfRating() * 100.0) / 100.0;

            // String concatenation prints the double as is, so 4.5 shows "4.5" and a whole 4 shows
            // "4.0".
            binding.ratingTv.setText(roundedNum + "");
            // Three leading tabs indent the first line of the description.
            binding.aboutTextTv.setText("\t\t\t"+selectedAgent.getDescription());
            binding.agentPriceTv.setText(selectedAgent.getPrice()+" $/min");

            // The adapter receives the same ratingModels list and this activity as its click
            // listener, which routes taps to onClick below.
            adapter = new ReviewAdapter(this, ratingModels, false, this);
            binding.reviewRecyclerView.setHasFixedSize(true);
            binding.reviewRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            binding.reviewRecyclerView.setAdapter(adapter);

            if (selectedAgent != null) {
                loadReviews();
            }
        }


        // Both chat icons only close this screen through onBackPressed.
        binding.chatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.chatImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Hands the agent to the review list through the static Common.selectedAgent field, not
        // through intent extras.
        binding.numberOfReviewsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.selectedAgent = selectedAgent;
                Intent intent = new Intent(getApplicationContext(), ReviewListActivity.class);
                startActivity(intent);
            }
        });

        // The report screen gets the agent's id and name as extras.
        findViewById(R.id.reportTv).setOnClickListener(v -> startActivity(new Intent(this, AgentReportActivity.class)
                .putExtra("agentId", selectedAgent.getId()).putExtra("agentName", selectedAgent.getName())));

        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears selectedAgent before finishing, so no later lifecycle callback works with
                // the old agent.
                selectedAgent = null;
                finish();
            }
        });


    }

    /**
     * The first query fetches up to 10 ratings for this agent whose comment is a string greater
     * than "", which keeps only non-empty comments. They are ordered by comment because Firestore
     * requires the range-filtered field to lead the ordering. After the first page, a scroll
     * listener fetches later pages with the same query from the lastVisible cursor.
     */
    private void loadReviews() {
        // One list is reused for every page. It is cleared before each next-page request, so each
        // callback carries only the newest page; onLoadRatingSuccess copies its items into
        // ratingModels.
        List<RatingModel> ratingModelList = new ArrayList<>();

        FirebaseFirestore.getInstance()
                .collection("ratings")
                .whereEqualTo("agentId", selectedAgent.getId())
                .whereGreaterThan("comment", "")
                .orderBy("comment", Query.Direction.DESCENDING)
                .limit(10L)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot querySnapshot) {
                        // If the first page is empty, no callback is made, no cursor is set and no
                        // scroll listener is attached, so paging never starts.
                        if (querySnapshot.getDocuments().size() > 0) {
                            for (DocumentSnapshot snapshot : querySnapshot.getDocuments()) {
                                RatingModel ratingModel = snapshot.toObject(RatingModel.class);
                                ratingModelList.add(ratingModel);
                            }

                            listener.onLoadRatingSuccess(ratingModelList);
                            // The cursor is the last document of this page, in the query's comment
                            // ordering, not in the timestamp order used for display.
                            lastVisible = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
                            // Loads the next page once the last review is visible
                            binding.reviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    // A page is requested only when the last adapter item is the
                                    // last visible one; in a list of 10, that means position 9.
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    int pos = layoutManager.findLastVisibleItemPosition();
                                    int totalItemCount = adapter.getItemCount();

                                    // This fires on every scroll-state change while the last item
                                    // is visible, so a page is only requested when none is in
                                    // flight and the last page has not been reached.
                                    if (pos == totalItemCount - 1 && !isLoadingMore && !isLastItemReached) {
                                        isLoadingMore = true;
                                        // Clearing here does not remove shown reviews, because
                                        // they were already copied into ratingModels.
                                        ratingModelList.clear();
                                        FirebaseFirestore.getInstance()
                                                .collection("ratings")
                                                .whereEqualTo("agentId", selectedAgent.getId())
                                                .whereGreaterThan("comment", "")
                                                .orderBy("comment", Query.Direction.DESCENDING)
                                                .startAfter(lastVisible)
                                                .limit(10L)
                                                .get()
                                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                        // The flag is reset before the success check, so a
                                                        // failed request can be retried on the next
                                                        // scroll-state change.
                                                        isLoadingMore = false;
                                                        if (!task.isSuccessful()) {
                                                            return;
                                                        }
                                                        for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                                                            RatingModel ratingModel = snapshot.toObject(RatingModel.class);
                                                            ratingModelList.add(ratingModel);
                                                        }

                                                        // An empty page is still passed on;
                                                        // onLoadRatingSuccess ignores it.
                                                        listener.onLoadRatingSuccess(ratingModelList);
                                                        // Seven documents move the cursor and mark the end.
                                                        // Ten documents move the cursor and allow another
                                                        // page. Zero documents mark the end without moving
                                                        // the cursor.
                                                        if(task.getResult().size()>0){
                                                            lastVisible = task.getResult().getDocuments().get(task.getResult().getDocuments().size()-1);
                                                           if(task.getResult().getDocuments().size()<10){
                                                               isLastItemReached=true;
                                                           }
                                                        } else {
                                                            isLastItemReached=true;
                                                        }
                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {

                                                    }
                                                });
                                    }

                                }
                            });
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        listener.onLoadRatingFailure(e.getMessage());
                    }
                });

    }


    /**
     * Shows the progress dialog and reads the wallet document keyed by the current user's id. It
     * then looks up a refund record for this user and agent, and passes the wallet and refund to
     * goToChatActivity. If no wallet exists, it creates one instead.
     */
    private void checkWalletInfo() {
        // Reset first so a refund from an earlier check can't carry over when no record is found.
        Common.refundMinutes = 0.0;
        progressDialog.show();

        FirebaseFirestore.getInstance()
                .collection("wallet")
                .document(Common.currentUser.getId())
                .get()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        progressDialog.dismiss();
                        return;
                    }
                    WalletInfo info = task.getResult().toObject(WalletInfo.class);
                    if (info != null) {
                        // Both stored amounts are divided by 60; for example, minutes 300 and
                        // freeMinutes 60 give a total of 6.0.
                        double totalMinutes = info.getMinutes() / 60.0 + info.getFreeMinutes() / 60.0;
                        int minimumMinutes;
                        try {
                            // The price string is parsed and truncated, so "2.9" gives a minimum
                            // of 2; a non-numeric price shows a snackbar and stops the check.
                            minimumMinutes = (int) Double.parseDouble(selectedAgent.getPrice());
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Constants.showSnackBar(this, getString(R.string.invalid_agent_price), true);
                            return;
                        }
                        FirebaseFirestore.getInstance()
                                .collection("refund_minutes")
                                .whereEqualTo("userId", Common.currentUser.getId())
                                .whereEqualTo("agentId", selectedAgent.getId())
                                .get()
                                .addOnSuccessListener(querySnapshot -> {
                                    // Only the first matching refund document is used, even if
                                    // several exist.
                                    if (querySnapshot.getDocuments().size() > 0) {
                                        RefundModel refundModel = querySnapshot.getDocuments().get(0).toObject(RefundModel.class);
                                        Common.refundMinutes = refundModel == null ? 0.0 : refundModel.getMinutes();
                                        // A refund is passed on only when the wallet total alone
                                        // is below the price minimum; otherwise goToChatActivity
                                        // gets null and uses the wallet minutes plus free minutes.
                                        if (totalMinutes < minimumMinutes) {
                                            // A zero or negative refund is stored back as 0, both
                                            // in Firestore and on the model. The document id is
                                            // attached so later code can find the record.
                                            if (refundModel != null && refundModel.getMinutes() <= 0) {
                                                querySnapshot.getDocuments().get(0).getReference().update("minutes", 0);
                                                refundModel.setMinutes(0);
                                                refundModel.setId(querySnapshot.getDocuments().get(0).getId());
                                                goToChatActivity(info, refundModel);
                                            } else if (refundModel != null) {
                                                refundModel.setId(querySnapshot.getDocuments().get(0).getId());
                                                goToChatActivity(info, refundModel);
                                            } else {
                                                goToChatActivity(info, null);
                                            }
                                        } else {
                                            goToChatActivity(info, null);
                                        }
                                    } else {
                                        goToChatActivity(info, null);
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    progressDialog.dismiss();
                                    Constants.showSnackBar(this, e.getMessage(), true);
                                });
                    } else {
                        // With no wallet document, one is created; createWallet dismisses the
                        // progress dialog when its write completes.
                        Constants.showSnackBar(this, "Creating Wallet \n Wallet not found", true);
                        createWallet(Common.currentUser.getId());
                    }
                })
                .addOnFailureListener(e -> Constants.showSnackBar(this, e.getMessage(), true));
    }

    /**
     * Decides whether the user can start a chat. With a refund, the total is the refund minutes
     * plus wallet minutes divided by 60, and free minutes are left out. For example, a refund of 2
     * and minutes 120 give 4.0, which is below a price of "5", so the low-minutes dialog appears.
     */
    private void goToChatActivity(WalletInfo info, RefundModel refundModel) {
        double totalMinutes;
        if (refundModel != null) {
            totalMinutes = refundModel.getMinutes() + info.getMinutes() / 60.0;
        } else {
            totalMinutes = info.getMinutes() / 60.0 + info.getFreeMinutes() / 60;
        }
        try {
            int minimumMinutes = (int) Double.parseDouble(selectedAgent.getPrice());
            if (totalMinutes < minimumMinutes) {
                progressDialog.dismiss();
                showAlertDialog();
            } else {
                progressDialog.dismiss();
                // ChatActivity gets these values through static Common fields; the refund minutes
                // are added into freeMinutes.
                Common.currentWallet = info;
                Common.refundModel = refundModel;
                Common.currentMinutes = info.getMinutes();
                Common.freeMinutes = info.getFreeMinutes() + (refundModel != null ? refundModel.getMinutes() : 0);
                Common.LatestChatMessage = null;
                // The chat starts only while a user is signed in; otherwise the dialog is
                // dismissed and nothing else happens.
                if(Common.currentUser!=null) {
                    Intent intent = new Intent(AgentProfileActivity.this, ChatActivity.class);
                    startActivity(intent);
                }
            }

        } catch (Exception e) {
            // Reached when the price string can't be parsed.
            Constants.showSnackBar(this, getString(R.string.invalid_agent_price), true);
        }
    }

    /**
     * Low-minutes dialog. It can't be cancelled from outside, so only its close, cancel and start
     * buttons dismiss it.
     */
    private void showAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(AgentProfileActivity.this).create();
        View view = LayoutInflater.from(AgentProfileActivity.this).inflate(R.layout.low_min_dialog_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        Button startWithMin = view.findViewById(R.id.readMode);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        startWithMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Starting anyway zeroes both minute counts in Common before opening the chat.
                Common.currentMinutes = 0.0;
                Common.freeMinutes = 0.0;
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                startActivity(intent);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();
    }

    /**
     * Writes a new wallet with 0 money and 300 minutes, which the /60 rule elsewhere reads as 5.0.
     * On success, it opens the chat directly without the price check and sets free minutes to 0.
     */
    private void createWallet(String userId) {
        WalletInfo info = new WalletInfo();
        info.setWallet(0.0);
        info.setMinutes(300.0);
        info.setMoneySpent(0.0);
        FirebaseFirestore.getInstance()
                .collection("wallet")
                .document(userId)
                .set(info)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Dismissed on any result, which closes the dialog checkWalletInfo opened;
                        // a failed write only shows a snackbar.
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            Common.currentWallet = info;
                            Common.refundModel = null;
                            Common.currentMinutes = info.getMinutes();
                            Common.freeMinutes = 0.0;
                            Common.LatestChatMessage = null;
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(intent);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Constants.showSnackBar(AgentProfileActivity.this, e.getMessage(), true);
                    }
                });
    }


    /**
     * Collapses the about text to MAX_LINES_COLLAPSED lines and wires the read-more and read-less
     * labels. Each label lifts or restores the line limit and swaps which of the two labels is
     * visible.
     */
    private void setUpReadMoreText() {

        binding.aboutTextTv.setMaxLines(MAX_LINES_COLLAPSED);
        String originalText = "          As a tarot expert, I have been studying and practicing the art of tarot reading for many years. " +
                "I am highly skilled in interpreting the symbolism and meaning behind the tarot cards, and I use this knowledge to provide insightful and accurate readings for my clients. " +
                "I am also knowledgeable about the history and traditions of tarot, and I enjoy sharing this knowledge with others. " +
                "I am passionate about helping people gain clarity and direction in their lives through the wisdom of the tarot cards. Whether you are seeking guidance on a specific question or looking for a deeper understanding of your life's path, I am here to help. " +
                "With my compassionate approach and intuitive abilities, I can offer you the guidance and insight you need to navigate any challenges or opportunities that may come your way";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(originalText);
        spannableString.append(" ");
        ClickableSpan readMoreSpan = new ReadMoreClickableSpan(binding.aboutTextTv);
        spannableString.setSpan(readMoreSpan, spannableString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.aboutTextTv.setText(spannableString);
        // LinkMovementMethod is needed for taps on a ClickableSpan in this TextView to reach its
        // onClick.
        binding.aboutTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        binding.readMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.aboutTextTv.setMaxLines(Integer.MAX_VALUE);
                binding.readMoreLayout.setGravity(Gravity.END);
                binding.readMoreText.setVisibility(View.GONE);
                binding.readLessText.setVisibility(View.VISIBLE);
            }
        });

        binding.readLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.aboutTextTv.setMaxLines(MAX_LINES_COLLAPSED);
                binding.readMoreLayout.setGravity(Gravity.END);
                binding.readMoreText.setVisibility(View.VISIBLE);
                binding.readLessText.setVisibility(View.GONE);
            }
        });

        // Starts in the collapsed state, with read-more visible and read-less hidden.
        binding.readMoreLayout.setGravity(Gravity.END);
        binding.readLessText.setVisibility(View.GONE);


    }


    /**
     * Sorts each page newest first by timestamp, then appends it. Pages are sorted one at a time,
     * so an older review from an earlier page can sit ahead of a newer one from a later page. An
     * empty page changes nothing.
     */
    @Override
    public void onLoadRatingSuccess(List<RatingModel> ratingModels) {
        if (ratingModels.size() > 0) {
            Collections.sort(ratingModels, new Comparator<RatingModel>() {
                @Override
                public int compare(RatingModel o1, RatingModel o2) {
                    // Comparing o2 to o1 reverses the order, so a larger timestamp comes first.
                    return o2.getTimeStamp().compareTo(o1.getTimeStamp());
                }
            });
            this.ratingModels.addAll(ratingModels);
            // A full rebind, since items are appended in bulk without tracked positions.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadRatingFailure(String message) {

    }

    /**
     * Only taps of type "rating" open details; the position is valid because ratingModels is the
     * adapter's own list.
     */
    @Override
    public void onClick(View v, int position, String type) {
        if (type.equals("rating"))
            showReviewDetailsDialog(ratingModels.get(position));
    }

    /**
     * Reuses the review item layout as a dialog and reveals its close button and spacer. The
     * fields are filled only when the reviewer's name is non-empty; otherwise the layout's default
     * contents show.
     */
    private void showReviewDetailsDialog(RatingModel ratingModel) {
        AlertDialog alertDialog = new AlertDialog.Builder(AgentProfileActivity.this).create();
        View view = LayoutInflater.from(AgentProfileActivity.this).inflate(R.layout.single_review_item_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        View spaceView = view.findViewById(R.id.spaceView);
        closeBtn.setVisibility(View.VISIBLE);
        spaceView.setVisibility(View.VISIBLE);
        // With no explicit locale, the month name follows the device's default locale, with the
        // full month name and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");

        TextView commentTv = view.findViewById(R.id.commentTv);
        // Lets long comments scroll inside the dialog.
        commentTv.setMovementMethod(new ScrollingMovementMethod());
        TextView ratingTv = view.findViewById(R.id.ratingTv);
        TextView userNameTv = view.findViewById(R.id.userNameTv);
        TextView timeStampTv = view.findViewById(R.id.timeStampTv);

        if (!TextUtils.isEmpty(ratingModel.getUserName())) {
            userNameTv.setText(Constants.getCapsSentences(ratingModel.getUserName()));
            String comment = ratingModel.getComment();
            commentTv.setText(comment);
            // floatValue gives a decimal display, so a rating of 4 shows "4.0".
            ratingTv.setText(ratingModel.getRatingValue().floatValue() + "");
            timeStampTv.setText(dateFormat.format(new Date(ratingModel.getTimeStamp())));
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Span that expands the about text, with the same effect as tapping the read-more label.
     */
    private class ReadMoreClickableSpan extends ClickableSpan {
        private TextView textView;

        private ReadMoreClickableSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(@NonNull View widget) {
            textView.setMaxLines(Integer.MAX_VALUE);
            binding.readMoreLayout.setGravity(Gravity.END);
            binding.readMoreText.setVisibility(View.GONE);
            binding.readLessText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Span that collapses the text back to MAX_LINES_COLLAPSED, matching the read-less label.
     */
    private class ReadLessClickableSpan extends ClickableSpan {
        private TextView textView;

        private ReadLessClickableSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(@NonNull View widget) {
            textView.setMaxLines(MAX_LINES_COLLAPSED);
            binding.readMoreLayout.setGravity(Gravity.END);
            binding.readMoreText.setVisibility(View.VISIBLE);
            binding.readLessText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start; setSystemUiVisibility replaces all earlier flags with
        // light-status-bar alone, giving dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Reapplies the status label from the agent object fetched in onCreate, without fetching
     * again. Before that fetch finishes, selectedAgent is null and nothing changes.
     */
    @Override
    public void onResume() {
        if(binding!=null) {
            if (selectedAgent != null) {

                if (selectedAgent.isOnline()) {
                    binding.onlineStatusTv.setText("Online");
                } else {
                    binding.onlineStatusTv.setText("Offline");
                }
                if (selectedAgent.isBusy()) {
                    binding.onlineStatusTv.setText("Busy");
                }
            }
        }
        super.onResume();
    }

}
