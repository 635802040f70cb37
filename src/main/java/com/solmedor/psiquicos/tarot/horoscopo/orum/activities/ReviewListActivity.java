/*
 * Lists the ratings of Common.selectedAgent, newest first. onCreate sets up a RecyclerView whose
 * adapter shares the ratingModels list. loadComments queries Firestore and reports through the
 * activity's own IOnLoadRatingListener callbacks, which fill that list or show the message view.
 * Without a selected agent, only the failure message is shown.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ReviewAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLoadRatingListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReviewListActivity extends AppCompatActivity implements IOnLoadRatingListener, IOnRecyclerClickListener {

    private RecyclerView recyclerView;

    /**
     * Set to this activity; loadComments reports its results through it.
     */
    private IOnLoadRatingListener listener;
    private ReviewAdapter adapter;

    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged refreshes
     * the rows.
     */
    private List<RatingModel> ratingModels;
    private String agentId;

    private ProgressBar progressBar;
    private TextView textMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);

        getSupportActionBar().hide();

        listener = this;

        progressBar = findViewById(R.id.progressBar);
        textMessage = findViewById(R.id.text_message);

        recyclerView = findViewById(R.id.reviewRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ratingModels = new ArrayList<>();

        adapter = new ReviewAdapter(this, ratingModels, true, this);
        recyclerView.setAdapter(adapter);

        // loadComments reads Common.selectedAgent's id, so it runs only when an agent is selected.
        if(Common.selectedAgent != null){
            loadComments();
        }else{
            textMessage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            textMessage.setText("Failed to load data.");
        }

    }

    private void loadComments() {

        // Results are collected into a new list and handed over whole on success.
        List<RatingModel> ratingModelList = new ArrayList<>();

        // Selects ratings whose agentId matches and whose timeStamp is earlier than now, ordered
        // newest first.
        FirebaseFirestore.getInstance().collection("ratings")
                .whereEqualTo("agentId", Common.selectedAgent.getId())
                .whereLessThan("timeStamp", System.currentTimeMillis())
                .orderBy("timeStamp", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        for(DocumentSnapshot ratingDoc : queryDocumentSnapshots.getDocuments()){
                            RatingModel model = ratingDoc.toObject(RatingModel.class);
                            ratingModelList.add(model);
                        }

                        listener.onLoadRatingSuccess(ratingModelList);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                listener.onLoadRatingFailure(e.getMessage());
            }
        });

    }

    /**
     * Taps on review rows do nothing here.
     */
    @Override
    public void onClick(View view, int position, String id) {

    }

    @Override
    public void onLoadRatingSuccess(List<RatingModel> list) {
        // An empty result shows the message view with its layout text, not the failure text.
        if(list.size() > 0){

            progressBar.setVisibility(View.GONE);
            textMessage.setVisibility(View.GONE);

            // Newest reviews first
            Collections.sort(list, new Comparator<RatingModel>() {
                @Override
                public int compare(RatingModel rm1, RatingModel rm2) {
                    // Swapping the arguments gives descending order, which repeats the query's
                    // ordering. A null timeStamp would throw here.
                    return rm2.getTimeStamp().compareTo(rm1.getTimeStamp());
                }
            });

            // Appends without clearing; onCreate loads the list only once.
            ratingModels.addAll(list);
            adapter.notifyDataSetChanged();

        }else{
            progressBar.setVisibility(View.GONE);
            textMessage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadRatingFailure(String message) {
        // The message view shows the same failure text as when no agent is selected.
        progressBar.setVisibility(View.GONE);
        textMessage.setVisibility(View.VISIBLE);
        textMessage.setText("Failed to load data.");

    }

    @Override
    protected void onStart() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onStart();
    }



    /**
     * Closes the screen; the View parameter matches the click-handler signature.
     */
    public void goToBack(View view) {
        finish();
    }
}
