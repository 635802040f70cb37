/*
 * Shows the signed-in user's latest chats, or archived chats when Constants.IS_FROM_PROFILE is
 * set, read from Firestore fifteen at a time, newest first, filtered by userId for users and by
 * agentId for anyone else. Each page is appended to one list that the ChatAdapter displays, and a
 * scroll listener fetches the next page with a startAfter cursor when the list is dragged to its
 * end. A Realtime Database node under refresh and the user's id triggers a full reload when it
 * holds a timestamp less than fifteen seconds old, and loadGeneration makes callbacks from an
 * older load discard their results. Search filters a copied snapshot of the list by user name in
 * place, and tapping an agent row opens ChatActivity.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.agentChat;

import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentAgentChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLatestMessagesListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgentChatFragment extends Fragment implements IOnLatestMessagesListener, IOnRecyclerClickListener {

    private FragmentAgentChatBinding binding;
    ChatAdapter adapter;
    private boolean isScrolling = false;
    private boolean isLastItemReached = false;
    /**
     * Copy of the displayed list taken when the search button is pressed; performSearch filters
     * from it while rewriting latestChatMessages.
     */
    private List<LatestChatMessage> filterList = new ArrayList<>();
    private String messageJsonData;


    /**
     * Last document of the most recently loaded page, used as the startAfter cursor for the next
     * page; reset to null on refresh.
     */
    private DocumentSnapshot lastVisible;
    private IOnLatestMessagesListener listener;
    private DatabaseReference refreshReference;
    private ValueEventListener refreshListener;
    /**
     * Bumped on each refresh; every load captures the value it started with and drops its results
     * if the value has changed since.
     */
    private int loadGeneration = 0;

    public int count = 0;

    public List<LatestChatMessage> latestChatMessages = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentAgentChatBinding.inflate(inflater, container, false);

        // Restores the user from Paper storage under user_info when nothing is in memory; if still
        // absent, LoginActivity is launched but the view is still returned.
        if (Common.currentUser == null) {
            Paper.init(requireContext());
            Common.currentUser = Paper.book().read("user_info", null);
            if (Common.currentUser == null) {
                //not login
                Intent intent = new Intent(getContext(),LoginActivity.class);
                startActivity(intent);
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listener = this;
        // Without a user nothing below is set up: no adapter, no loads and no refresh listener.
        if (Common.currentUser == null) {
            return;
        }

        if (Constants.IS_FROM_PROFILE) {
            binding.userNameTv.setText(getString(R.string.chat_history));
        }

        // This list object is handed to the adapter; all later code mutates it in place and calls
        // notifyDataSetChanged, so replacing the reference afterwards would detach it from what is
        // displayed.
        latestChatMessages = new ArrayList<>();
        binding.latestChatRecyclerView.setHasFixedSize(true);
        binding.latestChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatAdapter(latestChatMessages, getContext(), this);
        binding.latestChatRecyclerView.setAdapter(adapter);

        // The first page uses the current time as an exclusive upper bound on timestamp.
        loadLatestChat(System.currentTimeMillis(), false);
        refreshChat();


        binding.searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search header only when it is hidden; the snapshot below is retaken on
                // every press.
                if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.GONE) {
                    hideAndShowHeader(true);
                }

                // Snapshot of the current list, used as the source for filtering
                messageJsonData = new Gson().toJson(latestChatMessages);
                // Serialising to JSON and back gives filterList its own copied elements, so
                // clearing and refilling latestChatMessages during search never empties the
                // source.
                filterList = new Gson().fromJson(messageJsonData, new TypeToken<List<LatestChatMessage>>() {}.getType());
            }
        });

        binding.searchHeaderLayout.searchEditText.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view1, 0);


                // Registered again each time the field gains focus; clearing the text fires
                // onTextChanged with an empty query, which restores the full snapshot before the
                // keyboard is hidden and the header collapses.
                binding.searchHeaderLayout.clearSearchQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.searchHeaderLayout.searchEditText.setText("");

                        binding.searchHeaderLayout.searchEditText.clearFocus();
                        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);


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

                // Reads the whole field rather than the changed range, so each keystroke filters
                // from scratch.
                String searchText = binding.searchHeaderLayout.searchEditText.getText().toString();

                performSearch(searchText);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Runs on the UI thread because it mutates the adapter's list and notifies it; an empty query
     * restores every item from filterList.
     */
    private void performSearch(String searchQuery) {

        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear the displayed list before starting the search
                latestChatMessages.clear();

                if (searchQuery.isEmpty()) {
                    latestChatMessages.addAll(filterList);
                } else {
                    for (LatestChatMessage chatMessage : filterList) {
                        // Case-insensitive substring match on the user name, so a query of ana
                        // matches Mariana.
                        if ((chatMessage.getUserName().toLowerCase().contains(searchQuery.toLowerCase()))) {
                            latestChatMessages.add(chatMessage);
                        }
                    }
                }

                // Update the RecyclerView adapter to display the filtered data
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * true shows the header and requests focus, which fires the focus listener that opens the
     * keyboard; false plays the hide animation and removes the header afterwards.
     */
    private void hideAndShowHeader(boolean action) {
        if (action) {
            binding.searchHeaderLayout.searchContainerLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.show_search_anim);

            binding.searchHeaderLayout.searchContainerLayout.startAnimation(animation);
            binding.searchHeaderLayout.searchEditText.requestFocus();
        } else {

            Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.hide_search_anim);

            binding.searchHeaderLayout.searchContainerLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The header stays visible while the hide animation plays and becomes GONE
                    // only at its end, which is the state the search button checks before
                    // reopening it.
                    binding.searchHeaderLayout.searchContainerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(animation);
        }
    }

    /**
     * Realtime Database value listeners also fire once with the current value on attach, so an old
     * timestamp already stored there is ignored by the fifteen-second check below.
     */
    private void refreshChat() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("refresh").child(Common.currentUser.getId());
        refreshReference = reference;
        SimpleDateFormat sfd = new SimpleDateFormat("ss");
        refreshListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Long timestampLong = dataSnapshot.getValue(Long.class);

                    if (timestampLong != null) {
                        // Seconds elapsed since the refresh timestamp
                        long seconds = (System.currentTimeMillis() - timestampLong) / 1000;

                        if (seconds < 15) {
                            // Order matters: the generation is bumped first so pages still in
                            // flight are dropped, then the cursor and end flag are reset, old
                            // scroll listeners that hold the previous timeStamp are removed, and
                            // the list is emptied before the fresh load starts.
                            loadGeneration++;
                            lastVisible = null;
                            isLastItemReached = false;
                            binding.latestChatRecyclerView.clearOnScrollListeners();
                            latestChatMessages.clear();
                            adapter.notifyDataSetChanged();
                            loadLatestChat(System.currentTimeMillis(), true);
                            // The formatter keeps only the seconds field of the refresh time.
                            Log.d("seconds", "" + sfd.format(new Date(timestampLong)));
                        }
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Appends one page of up to fifteen chats older than timeStamp to latestChatMessages and, when
     * that page is not empty, attaches a scroll listener that loads further pages under the same
     * bound and generation.
     */
    public void loadLatestChat(long timeStamp, boolean isFromRefresh) {

        List<LatestChatMessage> temp = new ArrayList<>();
        // Captured so this load's callbacks can tell whether a refresh has started since.
        final int generation = loadGeneration;


        Query queryRef = FirebaseFirestore.getInstance().collection(Constants.IS_FROM_PROFILE ? "latest_archive_chats" : "latest_chats")
                .whereLessThan("timestamp", timeStamp)
                .orderBy("timestamp", Query.Direction.DESCENDING);

        // Users are matched by userId; any other type is treated as the agent side and matched by
        // agentId.
        if (Common.currentUser.getType().equals("user")) {
            queryRef = queryRef.whereEqualTo("userId", Common.currentUser.getId());
        } else {
            queryRef = queryRef.whereEqualTo("agentId", Common.currentUser.getId());
        }


        // Firestore needs a composite index for equality on userId or agentId combined with a
        // range and order on timestamp.
        queryRef.limit(15).get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // A refresh happened after this query was sent, so its page belongs to a list
                    // that has already been cleared.
                    if (generation != loadGeneration) {
                        return;
                    }
                    // An empty first page calls the failure callback, which only hides the
                    // progress bar, and no scroll listener is added, so paging never starts.
                    if (!queryDocumentSnapshots.isEmpty()) {
                        for (DocumentSnapshot snapshot : queryDocumentSnapshots.getDocuments()) {
                            LatestChatMessage request = snapshot.toObject(LatestChatMessage.class);

                            request.setKey(snapshot.getId());
                            latestChatMessages.add(request);
                        }

                        listener.onLoadLatestMessageSuccess(latestChatMessages);

                        // The page is known non-empty here, so the cursor always moves to its last
                        // document.
                        if (queryDocumentSnapshots.size() > 0)
                            lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);


                        // Loads the next page when the list is scrolled to its end
                        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // isScrolling is set only by a user drag, so layout changes alone
                                // never start a page load.
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    isScrolling = true;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                int visibleItemCount = linearLayoutManager.getChildCount();
                                int totalItemCount = linearLayoutManager.getItemCount();

                                // End detection: with first visible position 10, 5 children on
                                // screen and 15 items, 10 + 5 equals 15 and the next page is
                                // requested.
                                if (isScrolling && (firstVisibleItemPosition + visibleItemCount == totalItemCount)) {
                                    if (!isLastItemReached) {
                                        // Cleared before the request so further onScrolled calls
                                        // before the next drag don't send duplicate page queries.
                                        isScrolling = false;

                                        // Repeats the first query's filter, bound and order so
                                        // startAfter(lastVisible) continues the same sequence.
                                        FirebaseFirestore.getInstance().collection(Constants.IS_FROM_PROFILE ? "latest_archive_chats" : "latest_chats")
                                                .whereEqualTo(Common.currentUser.getType().equals("user") ? "userId" : "agentId",
                                                        Common.currentUser.getId())
                                                .whereLessThan("timestamp",
                                                        timeStamp)
                                                .orderBy("timestamp",
                                                        Query.Direction.DESCENDING)
                                                .startAfter(lastVisible)
                                                .limit(15).get().addOnCompleteListener(task -> {
                                                    // Failed requests and pages from an older generation
                                                    // are ignored and change no state.
                                                    if (task.isSuccessful() && generation == loadGeneration) {
                                                        for (DocumentSnapshot snapshot : task.getResult()) {
                                                            LatestChatMessage request = snapshot.toObject(LatestChatMessage.class);

                                                            request.setKey(snapshot.getId());
                                                            latestChatMessages.add(request);
                                                        }

                                                        listener.onLoadLatestMessageSuccess(latestChatMessages);

                                                        if (task.getResult().size() > 0)
                                                            lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);

                                                        // Pages under ten documents mark the end; with the
                                                        // limit of fifteen, a page of 12 keeps paging while
                                                        // a page of 7 stops it.
                                                        if (task.getResult().size() < 10) {
                                                            isLastItemReached = true;
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        };

                        binding.latestChatRecyclerView.addOnScrollListener(onScrollListener);

                    } else {
                        listener.onLoadLatestMessageFailure("Failed to load messages!");
                    }
                })
                .addOnFailureListener(e -> listener.onLoadLatestMessageFailure(e.getMessage()));


    }

    /**
     * Linear scan matching on key only; returns the first matching index or -1 when no message has
     * that key.
     */
    private int getIndexOfMessage(String key, LatestChatMessage chatMessage) {
        int indexOf = -1;

        for (int i = 0; i < latestChatMessages.size(); i++) {
            if (key.equals(latestChatMessages.get(i).getKey())) {
                indexOf = i;
                break;
            }
        }

        return indexOf;
    }


    /**
     * Called with the full displayed list after each page; an empty list shows the message text
     * instead of hiding it.
     */
    @Override
    public void onLoadLatestMessageSuccess(List<LatestChatMessage> chatMessages) {
        binding.progressBar.setVisibility(View.GONE);
        binding.latestChatRecyclerView.setVisibility(View.VISIBLE);

        if (chatMessages.size() > 0) {
            binding.progressBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        if (chatMessages.size() > 0) {
            binding.messageTv.setVisibility(View.GONE);

        } else {
            binding.messageTv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onLoadLatestMessageFailure(String message) {
        binding.progressBar.setVisibility(View.GONE);
        binding.latestChatRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * position indexes latestChatMessages, which during a search is the filtered list, so it
     * matches the row shown; only agent rows open ChatActivity.
     */
    @Override
    public void onClick(View view, int position, String userType) {
        if (userType.equals("agent")) {
            Common.CALL_STATUS = false;
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            if (Constants.IS_FROM_PROFILE) {
                intent.putExtra("isChatHistory", true);
                // In history mode the Firestore document id of the tapped chat is passed so the
                // chat screen can open that archived conversation.
                intent.putExtra("chatHistoryKey", latestChatMessages.get(position).getKey());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the refresh listener so later refresh values can't reload into a destroyed
        // view; both fields stay null when onViewCreated returned early for a missing user.
        if (refreshReference != null && refreshListener != null) {
            refreshReference.removeEventListener(refreshListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // IS_FROM_PROFILE is a static flag, so it is reset here so the next instance opened
        // another way shows live chats rather than the archive.
        Constants.IS_FROM_PROFILE = false;
        super.onDestroy();
    }

    /**
     * Throws IllegalStateException instead of returning null when the fragment is not attached.
     */
    public final Context requiredContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
