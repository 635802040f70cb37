/*
 * Holds the latest-chats list in LiveData by querying up to 10 latest_chats documents with a
 * timestamp before a given time, newest first, filtered by userId for users and by agentId for
 * others. The view model registers itself as its own listener, so query results land in
 * listMutableLiveData and errors in errorMessage. The first call to getListMutableLiveData creates
 * the LiveData and starts the first load.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.chat;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLatestMessagesListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatViewModel extends ViewModel implements IOnLatestMessagesListener {

    private MutableLiveData<List<LatestChatMessage>> listMutableLiveData;
    public List<LatestChatMessage> latestChatMessages;
    private IOnLatestMessagesListener listener;
    private MutableLiveData<String> errorMessage;
    public int count = 0;

    public ChatViewModel() {
        latestChatMessages = new ArrayList<>();
        listener = this;
    }

    /**
     * Created lazily so that failure callbacks can post to it even if no observer has asked for it
     * yet.
     */
    public MutableLiveData<String> getErrorMessage() {
        if (errorMessage == null) {
            errorMessage = new MutableLiveData<>();
        }
        return errorMessage;
    }

    public MutableLiveData<List<LatestChatMessage>> getListMutableLiveData() {

        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
            loadProducts(System.currentTimeMillis());
        }

        return listMutableLiveData;
    }

    /**
     * Appends the results after any rows from earlier loads; an empty result is reported as error
     * text.
     */
    public void loadProducts(long timestamp) {
        Query chatListRef = FirebaseFirestore.getInstance()
                .collection("latest_chats")
                .whereLessThan("timestamp", timestamp)
                .orderBy("timestamp", Query.Direction.DESCENDING);


        if (Common.currentUser.getType().equals("user")) {
            chatListRef = chatListRef.whereEqualTo("userId", Common.currentUser.getId());
        } else {
            chatListRef = chatListRef.whereEqualTo("agentId", Common.currentUser.getId());
        }


        chatListRef.limit(10)
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                if (!queryDocumentSnapshots.isEmpty()) {
                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                        LatestChatMessage latestChatMessage = documentSnapshot.toObject(LatestChatMessage.class);
                        // While only this loop adds to the list, count − 1 equals the current
                        // size, so each document goes to the end; with 10 rows loaded, the next
                        // one goes to index 10.
                        count++;
                        latestChatMessages.add(count - 1, latestChatMessage);
                    }

                    listener.onLoadLatestMessageSuccess(latestChatMessages);
                } else {
                    listener.onLoadLatestMessageFailure("Failed to load agents!");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                listener.onLoadLatestMessageFailure(e.getMessage());
            }
        });

    }

    /**
     * setValue must run on the main thread; Firestore task listeners registered without an
     * executor are called there.
     */
    @Override
    public void onLoadLatestMessageSuccess(List<LatestChatMessage> latestChatMessages) {
        listMutableLiveData.setValue(latestChatMessages);
    }

    @Override
    public void onLoadLatestMessageFailure(String message) {
        getErrorMessage().setValue(message);
    }
}
