/*
 * Shows the signed-in account's latest chats, one row per conversation, read from the Firestore
 * latest_chats collection newest first in pages of 15. Rows are filtered by userId for users and
 * by agentId for everyone else. onCreateView restores the user, builds the list and search header
 * in initView, loads the first page and subscribes to a Realtime Database refresh timestamp that
 * can trigger a reload. Loaded pages and search results all share the one latestChatMessages list
 * the adapter displays, and load results come back through this fragment's own listener callbacks.
 * Tapping a row checks the wallet, the agent's price and any refund minutes, then fills the shared
 * Common fields and opens ChatActivity.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ChatAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLatestMessagesListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own IOnLatestMessagesListener and as the adapter's click listener, so both load
 * results and row taps come back into this fragment.
 */
public class ChatFragment extends Fragment implements IOnLatestMessagesListener, IOnRecyclerClickListener {

    private ChatViewModel chatViewModel;
    private FragmentChatBinding binding;
    ChatAdapter adapter;

    /**
     * Points at this fragment; every load result, from the first page and from later pages, is
     * reported through it.
     */
    private IOnLatestMessagesListener listener;
    /**
     * Backing list of the adapter. After initView it is only cleared and refilled in place, never
     * replaced, so the adapter keeps displaying this same object.
     */
    private List<LatestChatMessage> latestChatMessages;
    /**
     * Becomes true only when the user starts dragging and is cleared when a next page is
     * requested, so one drag leads to at most one page request.
     */
    private boolean isScrolling = false;
    /**
     * Last document of the most recently loaded page, used as the startAfter cursor for the next
     * page; onResume sets it back to null when it resets the list.
     */
    private DocumentSnapshot lastVisible;
    /**
     * Once true, scrolling to the end sends no more page queries until onResume resets it.
     */
    private boolean isLastItemReached = false;
    private ProgressDialog progressDialog;
    /**
     * Copy of the rows taken when the search button is tapped. Searches filter this copy and write
     * the matches into latestChatMessages.
     */
    private List<LatestChatMessage> filterList = new ArrayList<>();
    private String messageJsonData;
    public int count = 0;
    /**
     * Kept in fields so onDestroyView can detach the refresh listener from the same reference.
     */
    private DatabaseReference refreshRef;
    private ValueEventListener refreshListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatViewModel =
                ViewModelProviders.of(this).get(ChatViewModel.class);

        binding = FragmentChatBinding.inflate(inflater, container, false);

        // Restores the user from Paper storage when the in-memory Common.currentUser is missing.
        // If nothing is stored, the login screen opens and the rest of setup is skipped, which
        // leaves adapter null; onResume checks for that.
        if (Common.currentUser == null) {
            Paper.init(requireContext());
            Common.currentUser = Paper.book().read("user_info", null);
            if (Common.currentUser == null) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return binding.getRoot();
            }
        }

        // initView must run first because loadLatestChat and refreshChat use latestChatMessages
        // and adapter, which it creates. refreshChat clears the list synchronously, before the
        // asynchronous first page arrives, so it does not remove those results.
        initView();
        loadLatestChat();
        refreshChat();

        return binding.getRoot();
    }

    /**
     * Listens on refresh/<userId> in the Realtime Database for a millisecond timestamp and reloads
     * the list when that value is less than 15 seconds old.
     */
    private void refreshChat() {
        latestChatMessages.clear();
        adapter.notifyDataSetChanged();

        DatabaseReference chatListRef = FirebaseDatabase.getInstance().getReference("refresh").child(Common.currentUser.getId());
        refreshRef = chatListRef;

        refreshListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Firebase delivers the current value right after registration and again on each
                // change. A value 40 seconds old is ignored. One written 4 seconds ago gives (now
                // − time) / 1000 = 4000 / 1000 = 4, so the list is cleared and reloaded.
                if (snapshot.exists()) {
                    Long time = snapshot.getValue(Long.class);

                    // This formatter prints only the seconds field of the timestamp and is used
                    // only for the log line below.
                    SimpleDateFormat expirationSimpleDateFormat = new SimpleDateFormat("ss",
                            Locale.getDefault());

                    long seconds = (System.currentTimeMillis() - time) / 1000;

                    if (seconds < 15) {
                        latestChatMessages.clear();
                        loadLatestChat();
                    }

                    Log.d("seconds", "" + expirationSimpleDateFormat.format(new Date(time)));

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        chatListRef.addValueEventListener(refreshListener);

    }

    /**
     * Creates the list, the progress dialog and the adapter, and wires the search header.
     * onCreateView calls it once per view creation.
     */
    private void initView() {
        latestChatMessages = new ArrayList<>();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        listener = this;
        binding.latestChatRecyclerView.setHasFixedSize(true);
        binding.latestChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the list object itself, so later add, clear and notify calls on
        // latestChatMessages are what it displays.
        adapter = new ChatAdapter(latestChatMessages, getContext(), this);

        binding.latestChatRecyclerView.setAdapter(adapter);

        binding.searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the header only when it is hidden, then snapshots the current rows for
                // searching.
                if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.GONE) {
                    hideAndShowHeader(true);
                }

                // The Gson round trip builds a deep copy, so clearing latestChatMessages during a
                // search does not empty filterList. Rows loaded after this tap are not in the
                // copy.
                messageJsonData = new Gson().toJson(latestChatMessages);
                filterList = new Gson().fromJson(messageJsonData, new TypeToken<List<LatestChatMessage>>() {
                }.getType());
            }
        });


        // The clear-query handler is attached when the field gains focus. It empties the query,
        // which restores the snapshot through the text watcher, then hides the keyboard and closes
        // the header.
        binding.searchHeaderLayout.searchEditText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);

                binding.searchHeaderLayout.clearSearchQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.searchHeaderLayout.searchEditText.setText("");
                        binding.searchHeaderLayout.searchEditText.clearFocus();
                        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        hideAndShowHeader(false);
                    }
                });
            }

        });

        binding.searchHeaderLayout.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A search runs on every keystroke, using the field's full current text.
                String textToSearch = binding.searchHeaderLayout.searchEditText.getText().toString();
                performSearch(textToSearch);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Rebuilds latestChatMessages from filterList. Empty text restores every snapshotted row;
     * otherwise only rows whose agent name contains the text, ignoring case, are kept, e.g. "ana"
     * matches "Mariana".
     */
    private void performSearch(String text) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                latestChatMessages.clear();

                if (text.isEmpty()) {
                    latestChatMessages.addAll(filterList);
                } else {
                    for (LatestChatMessage message : filterList) {
                        if (message.getAgentName().toLowerCase().contains(text.toLowerCase())) {
                            latestChatMessages.add(message);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * With true, it shows the header with its show animation and focuses the field, which fires
     * the focus listener that opens the keyboard. With false, it plays the hide animation and sets
     * GONE only when that animation ends, so the animation stays visible.
     */
    private void hideAndShowHeader(boolean state) {
        if (state) {
            binding.searchHeaderLayout.searchContainerLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(requireContext(), R.anim.show_search_anim);
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(anim);
            binding.searchHeaderLayout.searchEditText.requestFocus();
        } else {
            Animation anim = AnimationUtils.loadAnimation(requireContext(), R.anim.hide_search_anim);
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.searchHeaderLayout.searchContainerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(anim);

        }

    }

    /**
     * Price of the tapped agent, shared between the nested callbacks of checkWalletInfo.
     */
    double agentPrice = 0;


    /**
     * Chains three Firestore reads: the user's wallet, then the agent's document in users for its
     * price, then refund_minutes for this user and agent, and hands the result to
     * goToChatActivity. When no wallet exists, one is created instead. Common.refundMinutes is
     * reset first so a previous agent's value does not carry into this check.
     */
    private void checkWalletInfo(String agentId) {
        Common.refundMinutes = 0.0;
        progressDialog.show();
        FirebaseFirestore.getInstance().collection("wallet").document(Common.currentUser.getId())
                .get()
                .addOnCompleteListener(task -> {
                    WalletInfo walletInfo = task.getResult().toObject(WalletInfo.class);
                    if (walletInfo != null) {
                        progressDialog.dismiss();
                        FirebaseFirestore.getInstance().collection("users").document(Common.LatestChatMessage.getAgentId())
                                .get()
                                .addOnCompleteListener(task1 -> {
                                    OrumUser orumUser = task1.getResult().toObject(OrumUser.class);
                                    if (orumUser != null) {
                                        // A price of -1 ends the flow here, with no navigation and
                                        // no message.
                                        if (Double.parseDouble(orumUser.getPrice()) != -1) {

                                            agentPrice = Double.parseDouble(orumUser.getPrice());

                                            // Wallet minutes and free minutes are each divided by
                                            // 60 before being compared with the price. For
                                            // example, 120 and 180 give 2 + 3 = 5, so a price of 4
                                            // is covered.
                                            double min = (double) walletInfo.getMinutes()
                                                    / 60 + (double) walletInfo.getFreeMinutes() / 60;
                                            FirebaseFirestore.getInstance().collection("refund_minutes")
                                                    .whereEqualTo("userId", Common.currentUser.getId())
                                                    .whereEqualTo("agentId", agentId)
                                                    .get()
                                                    .addOnSuccessListener(queryDocumentSnapshots -> {
                                                        // A refund record is used only when the wallet alone
                                                        // does not cover the price, and its document id is
                                                        // attached before it is passed on. A refund of zero
                                                        // or less is written back as 0, both in Firestore
                                                        // and on the local model, before continuing.
                                                        if (queryDocumentSnapshots.getDocuments().size() > 0) {
                                                            RefundModel refundModel = queryDocumentSnapshots.getDocuments().get(0)
                                                                    .toObject(RefundModel.class);
                                                            Common.refundMinutes = (refundModel == null) ? 0.0 : refundModel.getMinutes();
                                                            //check if the user will get free minutes
                                                            if (min < agentPrice) {
                                                                //check if the refund minutes is zero
                                                                if (refundModel != null) {
                                                                    if (refundModel.getMinutes() <= 0) {
                                                                        queryDocumentSnapshots.getDocuments().get(0).getReference().update("minutes", 0);
                                                                        //agent will get no value for free minutes
                                                                        refundModel.setMinutes(0);
                                                                        refundModel.setId(queryDocumentSnapshots.getDocuments().get(0).getId());
                                                                        goToChatActivity(walletInfo, agentPrice, refundModel);
                                                                    } else {
                                                                        refundModel.setId(queryDocumentSnapshots.getDocuments().get(0).getId());
                                                                        goToChatActivity(walletInfo, agentPrice, refundModel);
                                                                    }
                                                                }
                                                            } else {
                                                                // The wallet covers the price on its own, so the
                                                                // refund record is not passed on.
                                                                goToChatActivity(walletInfo, agentPrice, null);
                                                            }


                                                        } else {
                                                            goToChatActivity(walletInfo, agentPrice, null);
                                                        }
                                                    });

                                        }
                                    }
                                });

                    } else {
                        // Without a wallet, createWallet stores one and opens ChatActivity once
                        // the write succeeds.
                        progressDialog.dismiss();
                        Constants.showSnackBar(requireActivity(), "Creating Wallet \n Wallet not found", true);
                        //create new wallet for user
                        createWallet(Common.currentUser.getId());
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Constants.showSnackBar(requireActivity(), e.getMessage(), true);
            }
        });
    }

    /**
     * Decides between the low-balance dialog and opening ChatActivity. With a refund record, the
     * refund minutes are used as they are and the wallet minutes are divided by 60; without one,
     * wallet minutes and free minutes are each divided by 60. For example, a refund of 2 with
     * wallet minutes of 60 gives 2 + 60/60 = 3, so a price of 3 opens the chat and a price of 3.5
     * shows the dialog.
     */
    private void goToChatActivity(WalletInfo walletInfo, double agentPrice1, RefundModel refundModel) {
        double agentPrice = agentPrice1;

        double minutes;
        Double freeMinutes;

        if (refundModel != null) {
            minutes = refundModel.getMinutes();
            freeMinutes = (double) walletInfo.getMinutes();
        } else {
            minutes = (double) walletInfo.getMinutes() / 60;
            freeMinutes = (double) walletInfo.getFreeMinutes();
        }

        double min = minutes + freeMinutes / 60;
        if (min < agentPrice) {
            progressDialog.dismiss();
            showAlertDialog();
        } else {
            // While Common.isActivityOpen is true, a second launch is blocked; this method sets
            // the flag but does not clear it.
            if (!Common.isActivityOpen) {
                Common.isActivityOpen = true;
                progressDialog.dismiss();
                Common.currentWallet = walletInfo;
                Common.currentMinutes = (double) walletInfo.getMinutes();
                Common.refundModel = refundModel;
                // When a refund record is present, the free minutes handed to the chat include its
                // refund minutes.
                Common.freeMinutes = (double) walletInfo.getFreeMinutes() + (refundModel != null ? (double) refundModel.getMinutes() : 0);
                Common.selectedAgent = null;
                startActivity(new Intent(getContext(), ChatActivity.class));
            }
        }

    }

    /**
     * Writes a new wallet document, keyed by the user id, with zero balance, zero minutes and 180
     * free minutes; the checks above count those as 180/60 = 3. On success it opens ChatActivity
     * with no selected agent.
     */
    private void createWallet(String uid) {
        WalletInfo wallet = new WalletInfo();

        wallet.setWallet(0.0);
        wallet.setFreeMinutes(180.0);
        wallet.setMinutes(0.0);
        wallet.setMoneySpent(0.0);

        FirebaseFirestore.getInstance().collection("wallet")
                .document(uid)
                .set(wallet)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Common.selectedAgent = null;
                            Intent intent = new Intent(getContext(), ChatActivity.class);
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

    private void showAlertDialog() {
        // This runs from asynchronous Firestore callbacks, which may finish after the fragment has
        // been detached from its activity.
        if (getActivity() != null) {
            final AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireActivity()).create();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.low_min_dialog_layout, null);

            // The window background is made transparent so only the inflated layout's own
            // background shows.
            alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialogBuilder.setView(view);
            alertDialogBuilder.setCancelable(false);

            Button goToWalletBtn = view.findViewById(R.id.readMode);
            Button cancelBtn = view.findViewById(R.id.cancelBtn);
            ImageView closeBtn = view.findViewById(R.id.closeBtn);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();
                }
            });


            // Zeroes the shared minute counts and clears the selected agent before opening
            // ChatActivity.
            goToWalletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();
                    Common.currentMinutes = 0.0;
                    Common.freeMinutes = 0.0;
                    Common.selectedAgent = null;
                    startActivity(new Intent(getContext(), ChatActivity.class));
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.dismiss();
                }
            });

            alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialogBuilder.show();
        }
    }

    /**
     * Loads the first page: up to 15 conversations with a timestamp before now, newest first,
     * filtered by userId for a user and by agentId for others. Results are appended to
     * latestChatMessages, so callers clear it first when they want a fresh list. On success it
     * also attaches a scroll listener that fetches the following pages.
     */
    public void loadLatestChat() {

        Query chatModelDb = FirebaseFirestore.getInstance()
                .collection("latest_chats")
                .whereLessThan("timestamp", System.currentTimeMillis())
                .orderBy("timestamp", Query.Direction.DESCENDING);

        if (Common.currentUser.getType().equals("user")) {
            chatModelDb = chatModelDb.whereEqualTo("userId", Common.currentUser.getId());
        } else {
            chatModelDb = chatModelDb.whereEqualTo("agentId", Common.currentUser.getId());
        }


        chatModelDb
                .limit(15)
                .get().addOnSuccessListener(queryDocumentSnapshots -> {

                    // An empty result is reported through the failure callback, which hides the
                    // progress bar.
                    if (!queryDocumentSnapshots.isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            LatestChatMessage latestChatMessage = documentSnapshot.toObject(LatestChatMessage.class);
                            latestChatMessage.setKey(documentSnapshot.getId());
                            latestChatMessages.add(latestChatMessage);
                        }

                        listener.onLoadLatestMessageSuccess(latestChatMessages);

                        if(queryDocumentSnapshots.size() > 0){
                            lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);
                        }


                        //implement pagination
                        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    isScrolling = true;
                                }
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                // The end is reached when the first visible position plus the
                                // visible count equals the item total, e.g. 10 + 5 = 15 with 15
                                // items loaded.
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                                int itemVisible = layoutManager.getChildCount();
                                int totalItems = layoutManager.getItemCount();

                                if (isScrolling && (firstItemPosition + itemVisible == totalItems) && !isLastItemReached) {
                                    isScrolling = false;

                                    // Repeats the first query's filter and ordering but starts
                                    // after lastVisible, so pages do not overlap.
                                    FirebaseFirestore.getInstance()
                                            .collection("latest_chats")
                                            .whereEqualTo(Common.currentUser.getType().equals("user") ? "userId" : "agentId", Common.currentUser.getId())
                                            .whereLessThan("timestamp", System.currentTimeMillis())
                                            .orderBy("timestamp", Query.Direction.DESCENDING)
                                            .startAfter(lastVisible)
                                            .limit(15)
                                            .get()
                                            .addOnCompleteListener(task -> {
                                                if (task.isSuccessful()) {
                                                    for (DocumentSnapshot document : task.getResult()) {

                                                        LatestChatMessage latestChatMessage = document.toObject(LatestChatMessage.class);

                                                        latestChatMessage.setKey(document.getId());
                                                        latestChatMessages.add(latestChatMessage);
                                                    }

                                                    listener.onLoadLatestMessageSuccess(latestChatMessages);

                                                    if (task.getResult().getDocuments().size() > 0) {
                                                        lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                                                    }


                                                    // A page of fewer than 10 documents marks the end of
                                                    // the list, which stops further page queries.
                                                    if (task.getResult().size() < 10) {
                                                        isLastItemReached = true;
                                                    }
                                                }

                                            });


                                }
                            }
                        };

                        binding.latestChatRecyclerView.addOnScrollListener(onScrollListener);
                    } else {
                        listener.onLoadLatestMessageFailure("Failed to load messages!");
                    }


                }).addOnFailureListener(e ->
                listener.onLoadLatestMessageFailure(e.getMessage()));

    }

    private int getIndexOfMessage(String key, LatestChatMessage latestChatMessages) {
        int index = -1;
        for (int i = 0; i < this.latestChatMessages.size(); i++) {
            if (this.latestChatMessages.get(i).getKey().equals(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Shows the list, hides the progress bar when rows arrived, and shows the empty-state text
     * only when the shared list is empty. For users it then overlays refund minutes onto the rows.
     */
    @Override
    public void onLoadLatestMessageSuccess(List<LatestChatMessage> latestChatMessagesList) {
        binding.latestChatRecyclerView.setVisibility(View.VISIBLE);
        if (latestChatMessagesList.size() > 0) {
            binding.progressBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        if (latestChatMessages.size() > 0) {
            binding.messageTv.setVisibility(View.GONE);
        } else {
            binding.messageTv.setVisibility(View.VISIBLE);
        }

        if (Common.currentUser.getType().equals("user")) {
            checkUsersFreeMinutes();
        }
    }

    /**
     * Reads every refund_minutes record for this user. Each count of zero or more is copied onto
     * every row with the same agent id, and only the changed rows are refreshed.
     */
    private void checkUsersFreeMinutes() {


        FirebaseFirestore.getInstance().collection("refund_minutes").whereEqualTo("userId", Common.currentUser.getId())
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                        RefundModel model = documentSnapshot.toObject(RefundModel.class);
                        if (model != null && model.getMinutes() >= 0) {
                            for (int i = 0; i < latestChatMessages.size(); i++) {
                                if (model.getAgentId().equals(latestChatMessages.get(i).getAgentId())) {
                                    latestChatMessages.get(i).setMinutes(model.getMinutes());
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }

                    }
                });


    }

    /**
     * Only resets the loading state; the message itself is not displayed.
     */
    @Override
    public void onLoadLatestMessageFailure(String message) {
        binding.progressBar.setVisibility(View.GONE);
        binding.latestChatRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaching the refresh listener keeps database callbacks from reaching a fragment whose view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshRef != null && refreshListener != null) {
            refreshRef.removeEventListener(refreshListener);
        }
    }

    /**
     * When Constants.RELOAD_LATEST_CHAT has been set, resets the pagination state and reloads from
     * the first page. The flag is cleared first, so each request causes one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (Constants.RELOAD_LATEST_CHAT) {
                Constants.RELOAD_LATEST_CHAT = false;
                isLastItemReached = false;
                lastVisible = null;
                latestChatMessages.clear();
                loadLatestChat();
            }
        }
    }


    /**
     * The agent comes from Common.LatestChatMessage, not from the position or agentId arguments;
     * when it is null, the tap does nothing.
     */
    @Override
    public void onClick(View view, int position, String agentId) {
        if (Common.LatestChatMessage != null) {
            checkWalletInfo(Common.LatestChatMessage.getAgentId());
            loadAgentPrice(Common.LatestChatMessage.getAgentId());
        }
    }

    private void loadAgentPrice(String agentId) {


    }
}
