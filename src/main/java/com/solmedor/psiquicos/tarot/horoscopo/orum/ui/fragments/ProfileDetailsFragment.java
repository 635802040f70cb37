/*
 * Shows the agent held in Common.selectedAgent, loads that agent's written reviews from Firestore
 * in pages of ten, and decides whether the signed-in user may open a chat with them. onViewCreated
 * fills the views from the shared agent, starts the first review query and wires the buttons.
 * Later review pages come from a scroll listener that loadReviews installs, and every batch passes
 * through onLoadRatingSuccess into the list the adapter shows. The chat buttons run
 * checkWalletInfo, which reads the user's wallet and any refund record and then ends in
 * goToChatActivity, showAlertDialog or createWallet. These hand their results to ChatActivity
 * through static fields on Common, not through intent extras.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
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
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ReviewListActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ReviewAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentProfileDetailsBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLoadRatingListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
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
import java.util.stream.Collectors;

/**
 * Acts as its own rating-load listener and as the review adapter's click listener, so both review
 * pages and taps on review cards come back into this fragment.
 */
public class ProfileDetailsFragment extends Fragment implements IOnLoadRatingListener, IOnRecyclerClickListener {

    private FragmentProfileDetailsBinding binding;
    /**
     * Line count the about text shows while collapsed; read-more lifts the limit to
     * Integer.MAX_VALUE and read-less restores this value.
     */
    private static final int MAX_LINES_COLLAPSED = 5;
    private ProgressDialog progressDialog;
    /**
     * Set to this fragment in onCreateView; the Firestore callbacks in loadReviews report each
     * review batch through it.
     */
    private IOnLoadRatingListener listener;
    private ReviewAdapter adapter;
    /**
     * Backing list shared with the adapter. Pages are appended to it, and onClick looks reviews up
     * in it by adapter position, so the two must stay in the same order.
     */
    private List<RatingModel> ratingModels;
    /**
     * Firestore cursor: the last raw document of the most recent non-empty page, passed to
     * startAfter for the next page. It can be a document whose rating was dropped for having no
     * comment.
     */
    private DocumentSnapshot lastVisible;
    /**
     * True while a next-page query is in flight, so repeated scroll-state changes at the end of
     * the list don't start duplicate queries.
     */
    private boolean isScrolling = false;
    /**
     * Set once a page returns fewer than ten documents; after that the scroll listener requests no
     * more pages.
     */
    private boolean isLastItemReached = false;
    private NavController navController;


    public ProfileDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentProfileDetailsBinding.inflate(inflater, container, false);
        listener = this;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up the NavController from the view hierarchy; the edit-profile button navigates
        // with it.
        navController = Navigation.findNavController(view);

        // Runs before the agent data is bound. For a selected agent, the placeholder about text
        // set here is replaced by the description further down, while the collapsed line limit and
        // read-more toggles stay in place.
        setUpReadMoreText();

        // Non-cancelable progress dialog that checkWalletInfo shows while the wallet and refund
        // lookups run.
        progressDialog = new ProgressDialog(getContext());
        ratingModels = new ArrayList<>();

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Users whose type is "agent" get no chat buttons.
        if (Common.currentUser != null) {
            if (Common.currentUser.getType().equals("agent")) {
                binding.chatImageView.setVisibility(View.GONE);
                binding.chatImageView2.setVisibility(View.GONE);
            }
        }


        // Most of the setup below runs only when an agent is selected; without one, only the chat
        // and back buttons after this block are wired.
        if (Common.selectedAgent != null) {
            if(Common.currentUser != null){
                // On one's own profile the language/category block is hidden with INVISIBLE, which
                // keeps its space, and the profile-update controls are shown instead.
                if (Common.selectedAgent.getId().equals(Common.currentUser.getId())) {
                    binding.languageAndCategoryLayout.setVisibility(View.INVISIBLE);
                    binding.profileUpdateLayout.setVisibility(View.VISIBLE);
                }
            }

            binding.agentCategoryTv.setText(Common.selectedAgent.getCategories());

            if (Common.selectedAgent.getSpoken_language() != null) {
                // Each language gets a capital first letter and the rest lowercase, and the
                // results are joined, so ["spanish", "ENGLISH"] shows as "Spanish, English".
                // Without a language list, the single agent_language value is used.
                String mStr = Common.selectedAgent.getSpoken_language().stream()
                        .map(this::capitalizeFirstLetter)
                        .collect(Collectors.joining(", "));
                binding.spokenLanguagesTv.setText("" + mStr);
            } else {
                binding.spokenLanguagesTv.setText("" + capitalizeFirstLetter(Common.selectedAgent.getAgent_language()));
            }

            // Busy is checked last so it overrides Online/Offline; onResume repeats the same
            // order.
            if (Common.selectedAgent.isOnline()) {
                binding.onlineStatusTv.setText("Online");
            } else {
                binding.onlineStatusTv.setText("Offline");
            }

            if (Common.selectedAgent.isBusy()) {
                binding.onlineStatusTv.setText("Busy");
            }


            Glide.with(this).load(Common.selectedAgent.getImg())
                    .into(binding.profileImageView);

            binding.userNameTv.setText(Common.selectedAgent.getName());
            binding.categoryNameTv.setText(Common.selectedAgent.getCategory());
            binding.numberOfReviewsTv.setText(Common.selectedAgent.getNumberOfRating() + " " + getString(R.string.ratings));

            binding.totalReviewsTv.setText(Common.selectedAgent.getNumberOfRating() + " " + getString(R.string.ratings));

            DecimalFormat df = new DecimalFormat("#.#");
            // Rating divided by number of ratings, rounded to two decimals by scaling by 100,
            // rounding and scaling back. An average of 4.567 becomes 456.7, rounds to 457 and
            // shows as 4.57.
            binding.ratingTv.setText("" +
                    Math.round((Common.selectedAgent.getRating() / Common.selectedAgent.getNumberOfRating()) * 100.0) / 100.0);


            // Three tab characters indent the description's first line.
            binding.aboutTextTv.setText("\t\t\t" + Common.selectedAgent.getDescription());

            binding.agentPriceTv.setText(new StringBuilder("").append(Common.selectedAgent.getPrice()).append(" $/min"));


            // The adapter wraps ratingModels directly, so appending to that list and calling
            // notifyDataSetChanged is how new reviews appear; the last argument routes card taps
            // to onClick.
            adapter = new ReviewAdapter(requireContext(), ratingModels, false, this);
            binding.reviewRecyclerView.setHasFixedSize(true);
            // Reviews scroll horizontally, so the paging check in loadReviews fires when the
            // rightmost card becomes visible.
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.reviewRecyclerView.setLayoutManager(layoutManager);
            binding.reviewRecyclerView.setAdapter(adapter);

            if (Common.selectedAgent != null) {
                loadReviews();
            }

            binding.seeAllReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ReviewListActivity is started without extras.
                    Intent intent = new Intent(requireContext(), ReviewListActivity.class);
                    startActivity(intent);
                }
            });

            binding.editProfileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navController.navigate(R.id.action_navigation_profile_details_to_navigation_edit_profile);
                }
            });

            binding.shareProfileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text is built from the current user's id, not the selected
                    // agent's id.
                    ShareCompat.IntentBuilder.from(requireActivity())
                            .setType("text/plain")
                            .setChooserTitle("Share Profile")
                            .setText("https://links.example/expert/" + Common.currentUser.getId())
                            .startChooser();
                }
            });
        }


        // Signed-in users go through the wallet check before chatting, and anyone else is sent to
        // LoginActivity. The second chat icon below behaves the same way.
        binding.chatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.currentUser != null) {
                    checkWalletInfo();
                } else {
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        binding.chatImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.currentUser != null) {
                    checkWalletInfo();
                } else {
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared agent before going back, as onDestroy also does.
                Common.selectedAgent = null;
                requireActivity().onBackPressed();
            }
        });


    }

    /**
     * Loads the newest ten ratings for the selected agent and, when that page is non-empty,
     * installs the scroll listener that pages further. Only reviews with a non-empty comment are
     * kept, so a page can show fewer than ten cards.
     */
    private void loadReviews() {
        // Batch buffer reused by the first page and every later page. It is cleared before each
        // next-page query because onLoadRatingSuccess appends its contents to ratingModels, and
        // leftover entries would be added twice.
        List<RatingModel> ratingModelList = new ArrayList<>();


        // Firestore requires the first orderBy to be on the field of an inequality filter, so
        // ordering is on timeStamp, which also gives newest-first results. The page query below
        // repeats these clauses exactly so the startAfter cursor lines up.
        FirebaseFirestore.getInstance().collection("ratings")
                .whereEqualTo("agentId", Common.selectedAgent.getId())
                .whereLessThan("timeStamp", System.currentTimeMillis())
                .orderBy("timeStamp", Query.Direction.DESCENDING)
                .limit(10).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot querySnapshot) {
                        // An empty first page leaves lastVisible null and adds no scroll listener,
                        // so no further pages are requested.
                        if (querySnapshot.getDocuments().size() > 0) {
                            for (DocumentSnapshot snapshot : querySnapshot.getDocuments()) {
                                RatingModel model = snapshot.toObject(RatingModel.class);
                                // Ratings whose comment is null or empty are skipped.
                                if (model.getComment() != null) {
                                    if (!TextUtils.isEmpty(model.getComment())) {
                                        ratingModelList.add(model);
                                    }
                                }
                            }

                            listener.onLoadRatingSuccess(ratingModelList);
                            // The cursor comes from the raw query result, not the filtered list,
                            // so comment-less ratings are still stepped over by the next page.
                            lastVisible = querySnapshot.getDocuments().get(querySnapshot.size() - 1);

                            // Added once per successful non-empty first load. It reads the shared
                            // flags and the lastVisible field at scroll time, not values captured
                            // when it was installed.
                            binding.reviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                                    // Holds findLastVisibleItemPosition(). A fetch starts only
                                    // when this equals the adapter's final index: with 8 cards,
                                    // the card at index 7 must be visible.
                                    int firstVisibleInt = linearLayoutManager.findLastVisibleItemPosition();
                                    if (firstVisibleInt == adapter.getItemCount() - 1 && !isScrolling && !isLastItemReached) {
                                        // getMore data here
                                        isScrolling = true;
                                        // Empties the buffer so only this page's reviews are
                                        // appended.
                                        ratingModelList.clear();
                                        FirebaseFirestore.getInstance().collection("ratings")
                                                .whereEqualTo("agentId", Common.selectedAgent.getId())
                                                .whereLessThan("timeStamp", System.currentTimeMillis())
                                                .orderBy("timeStamp", Query.Direction.DESCENDING)
                                                .startAfter(lastVisible)
                                                .limit(10).get()
                                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                        // Cleared before the success check so a failed
                                                        // request doesn't block later scroll-triggered
                                                        // attempts.
                                                        isScrolling = false;
                                                        if (!task.isSuccessful()) {
                                                            return;
                                                        }
                                                        for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                                                            RatingModel model = snapshot.toObject(RatingModel.class);
                                                            if (model.getComment() != null) {
                                                                if (!TextUtils.isEmpty(model.getComment())) {
                                                                    ratingModelList.add(model);
                                                                }
                                                            }
                                                        }

                                                        // Called even when the page had no commented
                                                        // reviews; onLoadRatingSuccess ignores an empty
                                                        // list.
                                                        listener.onLoadRatingSuccess(ratingModelList);

                                                        // The cursor and end flag change only when the page
                                                        // has documents. A full page of 10 leaves paging
                                                        // open, while 7 documents mark the end.
                                                        if (task.getResult().size() > 0) {
                                                            lastVisible = task.getResult().getDocuments()
                                                                    .get(task.getResult().getDocuments().size() - 1);

                                                            if (task.getResult().getDocuments().size() < 10) {
                                                                isLastItemReached = true;
                                                            }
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
                        // Passes the error message to the listener.
                        listener.onLoadRatingFailure(e.getMessage());
                    }
                });

    }

    /**
     * Decides whether the signed-in user can start a chat with the selected agent. It reads
     * wallet/{userId}; a missing wallet leads to createWallet. Otherwise the refund_minutes record
     * for this user and agent is fetched, and the outcome goes to goToChatActivity.
     */
    private void checkWalletInfo() {

        // Reset first so a refund value from an earlier agent doesn't carry over when no refund
        // record is found.
        Common.refundMinutes = 0.0;

        progressDialog.show();
        FirebaseFirestore.getInstance().collection("wallet")
                .document(Common.currentUser.getId()).get()
                .addOnCompleteListener(task -> {

                    if (!task.isSuccessful()) {
                        progressDialog.dismiss();
                        return;
                    }

                    WalletInfo walletInfo = task.getResult().toObject(WalletInfo.class);

                    if (walletInfo != null) {
                        // Both wallet fields are divided by 60 before being compared with the
                        // per-minute price: minutes 600 and freeMinutes 300 give 10 + 5 = 15.
                        double currentMinutes = (walletInfo.getMinutes() / 60) + (walletInfo.getFreeMinutes() / 60);
                        int selectAgentPriceMinute;
                        try {
                            // The price string is parsed and truncated toward zero, so "4.99"
                            // becomes 4. A price that doesn't parse ends the check with a message.
                            selectAgentPriceMinute = (int) Double.parseDouble(Common.selectedAgent.getPrice());
                        } catch (NumberFormatException e) {
                            progressDialog.dismiss();
                            Constants.showSnackBar(requireActivity(), "Invalid agent price.", true);
                            return;
                        }


                        FirebaseFirestore.getInstance().collection("refund_minutes")
                                .whereEqualTo("userId", Common.currentUser.getId())
                                .whereEqualTo("agentId", Common.selectedAgent.getId())
                                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {

                                    @Override
                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                                        // Only the first matching refund document is read.
                                        if (queryDocumentSnapshots.getDocuments().size() > 0) {

                                            RefundModel refundModel = queryDocumentSnapshots.getDocuments().get(0)
                                                    .toObject(RefundModel.class);

                                            Common.refundMinutes = refundModel == null ? 0.0 : refundModel.getMinutes();

                                            // With enough wallet and free minutes the refund is
                                            // not passed on, so goToChatActivity counts wallet
                                            // plus free minutes.
                                            if (currentMinutes >= selectAgentPriceMinute) {
                                                goToChatActivity(walletInfo, null);

                                            } else {
                                                // A zero or negative refund balance is written back
                                                // as 0, both in Firestore and on the model. The
                                                // refund still goes to goToChatActivity, which then
                                                // counts it plus wallet minutes and leaves out free
                                                // minutes.
                                                if (refundModel != null && refundModel.getMinutes() <= 0) {
                                                    queryDocumentSnapshots.getDocuments().get(0)
                                                            .getReference()
                                                            .update("minutes", 0);
                                                    refundModel.setMinutes(0);
                                                    refundModel.setId(queryDocumentSnapshots.getDocuments().get(0).getId());
                                                    goToChatActivity(walletInfo, refundModel);
                                                } else {
                                                    // A positive refund keeps its balance; as in the
                                                    // zero case, its document id is copied onto the
                                                    // model before it is handed on.
                                                    if (refundModel != null) {
                                                        refundModel.setId(queryDocumentSnapshots.getDocuments().get(0).getId());
                                                        goToChatActivity(walletInfo, refundModel);
                                                    }
                                                }

                                            }

                                        } else {

                                            // With no refund record, wallet and free minutes alone
                                            // decide.
                                            goToChatActivity(walletInfo, null);

                                        }

                                    }
                                }).addOnFailureListener(e -> {
                                    progressDialog.dismiss();
                                    Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                                });

                    } else {
                        progressDialog.dismiss();
                        Constants.showSnackBar(requireActivity(), "Creating Wallet \n Wallet not found", true);
                        // A user without a wallet gets a starter wallet, and ChatActivity opens
                        // once the wallet is saved.
                        createWallet(Common.currentUser.getId());
                    }

                }).addOnFailureListener(e -> Constants.showSnackBar(requireActivity(), e.getMessage(), true));

    }

    /**
     * Computes the minutes available for this chat, then either opens the low-minutes dialog or
     * publishes the wallet state on Common for ChatActivity. With a refund, refund minutes plus
     * wallet minutes / 60 are counted and free minutes are left out: refund 2 and wallet 240 give
     * 2 + 4 = 6. Without a refund, wallet minutes / 60 and free minutes / 60 are added.
     */
    private void goToChatActivity(WalletInfo currentWallet, RefundModel refundModel) {
        double availableMin = 0;

        if (refundModel != null) {
            availableMin = refundModel.getMinutes();
            availableMin += currentWallet.getMinutes() / 60;
        } else {
            availableMin = (currentWallet.getMinutes() / 60);
            availableMin += currentWallet.getFreeMinutes() / 60;
        }

        try {
            // Compared with the price truncated to an int, as in checkWalletInfo: 6 available
            // against "6.50" passes, because 6 < 6 is false.
            if (availableMin < (int) Double.parseDouble(Common.selectedAgent.getPrice())) {
                progressDialog.dismiss();
                showAlertDialog();
            } else {
                progressDialog.dismiss();

                Common.currentWallet = currentWallet;
                Common.refundModel = refundModel;
                // currentMinutes gets the raw wallet value, not the /60 figure used above, and
                // freeMinutes folds the refund balance into the free minutes.
                Common.currentMinutes = currentWallet.getMinutes();
                Common.freeMinutes = currentWallet.getFreeMinutes() + (refundModel != null ? refundModel.getMinutes() : 0);

                // Cleared each time before a new chat is opened from here.
                Common.LatestChatMessage = null;
                if (Common.currentUser != null) {
                    Intent i = new Intent(requireContext(), ChatActivity.class);
                    startActivity(i);
                }

            }
        } catch (Exception e) {
            // Reached when the price doesn't parse or anything else in the block throws.
            Constants.showSnackBar(requireActivity(), "Invalid agent price.", true);
        }


    }

    /**
     * Shows the non-cancelable low-minutes dialog; its close and cancel buttons only dismiss it.
     */
    private void showAlertDialog() {
        // Create the object of
        // AlertDialog Builder class
        AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();

        View v = LayoutInflater.from(requireContext()).inflate(R.layout.low_min_dialog_layout, null);


        // A transparent window background means the dialog window draws nothing behind the
        // inflated layout; it is set again just before show().
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialogBuilder.setView(v);

        // Set Cancelable false
        // for when the user clicks on the outside
        // the Dialog Box then it will remain show
        alertDialogBuilder.setCancelable(false);


        Button readModeButton = v.findViewById(R.id.readMode);
        Button cancelButton = v.findViewById(R.id.cancelBtn);

        ImageView closeButton = v.findViewById(R.id.closeBtn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBuilder.dismiss();
            }
        });

        readModeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog, zeroes both minute counters on Common, then opens
                        // ChatActivity anyway.
                        alertDialogBuilder.dismiss();

                        Common.currentMinutes = 0.0;
                        Common.freeMinutes = 0.0;

                        Intent i = new Intent(requireActivity(), ChatActivity.class);
                        startActivity(i);
                    }
                });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBuilder.dismiss();
            }
        });

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialogBuilder.show();
    }

    /**
     * Writes a starter wallet under the user's id with 300.0 minutes and zero balance and spend.
     * Once the wallet is saved, it sets the Common chat state with no refund and no free minutes
     * and opens ChatActivity. No price check is made on this path.
     */
    private void createWallet(String id) {

        WalletInfo walletInfo = new WalletInfo();
        walletInfo.setWallet(0.0);
        // By the /60 rule in checkWalletInfo, 300.0 counts as 5.
        walletInfo.setMinutes(300.0);
        walletInfo.setMoneySpent(0.0);// first time

        FirebaseFirestore.getInstance().collection("wallet")
                .document(id).set(walletInfo)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Common.currentWallet = walletInfo;
                            Common.refundModel = null;
                            Common.currentMinutes = walletInfo.getMinutes();
                            Common.freeMinutes = 0.0;
                            Common.LatestChatMessage = null;
                            Intent intent = new Intent(requireActivity(), ChatActivity.class);
                            startActivity(intent);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                    }
                });
    }

    /**
     * Collapses the about text to MAX_LINES_COLLAPSED and wires the read-more and read-less
     * labels, which swap visibility and lift or restore the line limit. The text starts collapsed
     * with only read-more visible.
     */
    private void setUpReadMoreText() {


        binding.aboutTextTv.setMaxLines(MAX_LINES_COLLAPSED);

        String returnText = "          " +
                "As a tarot expert, I have been studying and practicing the art of tarot reading for many years. I am highly skilled in interpreting the symbolism and meaning behind the tarot cards," +
                " and I use this knowledge to provide insightful and accurate readings for my clients. I am also knowledgeable about the history and traditions of tarot, and I enjoy sharing this knowledge with others. I am passionate about helping people gain clarity and direction in their lives through the wisdom of the tarot cards. Whether you are seeking guidance on a specific question or looking for a deeper understanding of your life's path, I am here to help. With my compassionate approach and intuitive abilities, I can offer you the guidance and insight you need to navigate any challenges or opportunities that may come your way";

        SpannableStringBuilder spanableInfo = new SpannableStringBuilder(returnText);
        spanableInfo.append(" ");
        // The span covers an empty range at the very end of the text, after the appended space.
        // LinkMovementMethod is what lets any ClickableSpan in this TextView receive taps.
        spanableInfo.setSpan(new ReadMoreClickableSpan(binding.aboutTextTv), spanableInfo.length(), spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        binding.aboutTextTv.setText(spanableInfo);
        binding.aboutTextTv.setMovementMethod(LinkMovementMethod.getInstance());


        binding.readMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MAX_VALUE removes the line cap.
                binding.aboutTextTv.setMaxLines(Integer.MAX_VALUE);
                binding.readMoreLayout.setGravity(Gravity.END);
                binding.readMoreText.setVisibility(View.GONE);
                binding.readLessText.setVisibility(View.VISIBLE);
            }
        });


        binding.readLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.aboutTextTv.setMaxLines(MAX_LINES_COLLAPSED);
                binding.readMoreLayout.setGravity(Gravity.END);
                binding.readMoreText.setVisibility(View.VISIBLE);
                binding.readLessText.setVisibility(View.GONE);
            }
        });


        binding.readMoreLayout.setGravity(Gravity.END);
        binding.readLessText.setVisibility(View.GONE);
    }

    /**
     * Sorts each incoming batch newest first by timeStamp and appends it. Pages arrive in
     * descending order, so the combined list stays newest first. An empty batch changes nothing.
     */
    @Override
    public void onLoadRatingSuccess(List<RatingModel> list) {
        if (list.size() > 0) {

            Collections.sort(list, new Comparator<RatingModel>() {
                @Override
                public int compare(RatingModel o1, RatingModel o2) {
                    // Comparing o2 with o1 gives descending order.
                    return o2.getTimeStamp().compareTo(o1.getTimeStamp());
                }
            });
            ratingModels.addAll(list);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onLoadRatingFailure(String message) {

    }

    /**
     * Tap target inside the about text that expands it, doing the same as the read-more label.
     */
    private class ReadMoreClickableSpan extends ClickableSpan {

        private TextView textView;

        private ReadMoreClickableSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            textView.setMaxLines(Integer.MAX_VALUE);
            binding.readMoreLayout.setGravity(Gravity.END);
            binding.readMoreText.setVisibility(View.GONE);
            binding.readLessText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Counterpart of ReadMoreClickableSpan that collapses the text, matching the read-less label.
     */
    private class ReadLessClickableSpan extends ClickableSpan {

        private TextView textView;

        private ReadLessClickableSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            textView.setMaxLines(MAX_LINES_COLLAPSED);
            binding.readMoreLayout.setGravity(Gravity.END);
            binding.readMoreText.setVisibility(View.VISIBLE);
            binding.readLessText.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter callback: only the "rating" type opens a dialog, and position indexes ratingModels,
     * the list the adapter shows.
     */
    @Override
    public void onClick(View view, int position, String type) {
        if (type.equals("rating")) {
            showReviewDetailsDialog(ratingModels.get(position));
        }

    }

    /**
     * Shows one review in a cancelable dialog built from the review card layout, with its close
     * button and spacer made visible. The fields are filled only when the review has a non-empty
     * user name; otherwise the layout's defaults stay.
     */
    private void showReviewDetailsDialog(RatingModel ratingModel) {
        // Create the object of
        // AlertDialog Builder class
        AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();

        View v = LayoutInflater.from(requireContext()).inflate(R.layout.single_review_item_layout, null);


        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialogBuilder.setView(v);

        alertDialogBuilder.setCancelable(true);

        ImageView closeButton = v.findViewById(R.id.closeBtn);
        View space = v.findViewById(R.id.spaceView);

        closeButton.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);


        // The pattern gives the full month name and a four-digit year, in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy");

        TextView commentTxt = v.findViewById(R.id.commentTv);
        // Lets long comments scroll within the TextView.
        commentTxt.setMovementMethod(new ScrollingMovementMethod());


        TextView ratingTextView = v.findViewById(R.id.ratingTv);

        TextView userNameTextView = v.findViewById(R.id.userNameTv);
        TextView timeStampTextView = v.findViewById(R.id.timeStampTv);

        if (!TextUtils.isEmpty(ratingModel.getUserName())) {
            userNameTextView.setText(Constants.getCapsSentences(ratingModel.getUserName()));
            commentTxt.setText(ratingModel.getComment());
            ratingTextView.setText("" + ratingModel.getRatingValue().floatValue());
            timeStampTextView.setText(formatter.format(new Date(ratingModel.getTimeStamp())));

        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBuilder.dismiss();
            }
        });

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialogBuilder.show();

    }


    @Override
    public void onDestroy() {
        // Clears the shared agent when the fragment is destroyed, as the back button does.
        Common.selectedAgent = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Refreshes the status label from Common.selectedAgent on each resume, skipping it when
        // there is no view binding or agent; Busy is applied last so it wins.
        if (binding != null && Common.selectedAgent != null) {
            if (Common.selectedAgent.isOnline()) {
                binding.onlineStatusTv.setText("Online");
            } else {
                binding.onlineStatusTv.setText("Offline");
            }

            if (Common.selectedAgent.isBusy()) {
                binding.onlineStatusTv.setText("Busy");
            }
        }

        super.onResume();
    }

    /**
     * Capital first letter and the rest lowercase, using the default locale: "eNGLISH" becomes
     * "English". Null or empty input is returned unchanged.
     */
    private String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }
}
