/*
 * Handles push messages and token refreshes. handleIntent wraps the base dispatch: it reloads the
 * cached user from Paper, lets super.handleIntent run onMessageReceived, then, for agents, checks
 * single_chat/<id> in the realtime database to decide whether an incoming call opens
 * ReceiverActivity. onMessageReceived credits free minutes to the Firestore wallet, relays call
 * status through a local broadcast and shows any attached notification. Common.currentUser,
 * Constants and MainActivity.mainViewModel are the shared state these paths read and write.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.MainActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ReceiverActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MyFCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        // A random int, possibly negative, serves as the notification id, so later notifications
        // rarely replace earlier ones.
        Random ran = new Random();
        int id = ran.nextInt();

        if (remoteMessage.getData().size() > 0) {
            Log.d("fcm", "calling");
            // freeMinutes arrives as a string count of minutes and is converted to seconds for the
            // wallet, e.g. "5" gives 300. A non-numeric value throws, is caught and logged, and
            // leaves the wallet untouched.
            if (remoteMessage.getData().get("freeMinutes") != null) {

                try {
                    int freeMinutes = Integer.parseInt(remoteMessage.getData().get("freeMinutes").toString());
                    updateWalletFreeMinutes("freeMinutes", (freeMinutes * 60), freeMinutes, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // A non-empty callingStatus is relayed as a local broadcast with action
            // user_calling_response, so only receivers inside this app process see it; empty
            // values are dropped.
            if (remoteMessage.getData().get("callingStatus") != null) {

                String callingStatus = remoteMessage.getData().get("callingStatus").toString();

                if (!TextUtils.isEmpty(callingStatus)) {
                    Intent intent = new Intent("user_calling_response");
                    intent.putExtra("callingStatus", callingStatus);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }

            }
        }

        // data-only messages carry no notification payload
        if (data != null && remoteMessage.getNotification() != null) {
            // A missing title falls back to the literal "User Name"; the body is passed as is.
            Common.showNotification(this, id,
                    remoteMessage.getNotification().getTitle() == null ? "User Name" : remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(), null);
        }


    }

    /**
     * Adds the seconds to the current user's wallet document with an atomic server-side increment,
     * so concurrent credits are not lost. Nothing happens when no user is cached, and the update
     * fails if the wallet document does not exist. On success, and only while MainActivity's view
     * model exists, it stores the type and the amount back in minutes (300 / 60 = 5) in Constants
     * and asks the view model to show the wallet-updated dialog.
     */
    private void updateWalletFreeMinutes(String type, int freeMinutes, int minutes, int id) {

        if (Common.currentUser != null) {
            FirebaseFirestore.getInstance().collection("wallet")
                    .document(Common.currentUser.getId())
                    .update("freeMinutes", FieldValue.increment(freeMinutes))
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && MainActivity.mainViewModel != null) {
                            Constants.notificationMinType = type;
                            Constants.notificationWalletMin = freeMinutes / 60;
                            MainActivity.mainViewModel.setShowWalletUpdatedDialog(true);
                        }
                    });
        }

    }

    /**
     * Writes a record under a generated id in transactions: description like "freeMinutes
     * Campaign", the user's name and id, price "$" plus minutes (5 gives "$5"), epoch milliseconds
     * and orderId "N/A". On success it sets the same Constants fields and dialog flag as the
     * wallet update. Common.currentUser and MainActivity.mainViewModel are read unchecked, so both
     * must be set first.
     */
    private void saveTransaction(int freeMinutes, int minutes, String type) {

        Map<String, Object> map = new HashMap<>();
        map.put("desc", type + " Campaign");
        map.put("name", Common.currentUser.getName());
        map.put("price", "$" + minutes);
        map.put("uid", Common.currentUser.getId());
        map.put("timestamp", System.currentTimeMillis());
        map.put("orderId", "N/A");

        FirebaseFirestore.getInstance().collection("transactions")
                .document().set(map)
                .addOnCompleteListener(task -> {

                    if (task.isSuccessful()) {

                        Constants.notificationMinType = type;
                        Constants.notificationWalletMin = freeMinutes / 60;
                        MainActivity.mainViewModel.setShowWalletUpdatedDialog(true);

                    }

                });
    }

    /**
     * Loading the stored user before super.handleIntent lets the callbacks it dispatches read
     * Common.currentUser.
     */
    @Override
    public void handleIntent(Intent intent) {
        Paper.init(this);
        Common.currentUser = Paper.book().read("user_info", null);

        super.handleIntent(intent);

        // Only agents go on to the call check; single_chat/<agentId> is read once, asynchronously,
        // and its value decides whether the incoming-call screen opens.
        if (Common.currentUser != null && Common.currentUser.getType().equals("agent")) {
                FirebaseDatabase.getInstance().getReference("single_chat")
                        .child(Common.currentUser.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                // No single_chat node means the agent is in no chat, so the call
                                // screen is opened.
                                if (!snapshot.exists()) {

                                    // userName must accompany userId, since its toString is called
                                    // directly.
                                    if (intent.getExtras() != null && intent.getExtras().get("userId") != null
                                            && Common.currentUser != null) {
                                        String uid = intent.getExtras().get("userId").toString();
                                        String uName = intent.getExtras().get("userName").toString();

                                        String channelName = null, agoraToken = null, callType = null;
                                        // The three call extras are taken only as a set; if any
                                        // one is missing, all three stay null and ReceiverActivity
                                        // receives nulls.
                                        if (intent.hasExtra("callType")
                                                && intent.hasExtra("agoraToken")
                                                && intent.hasExtra("channelName")) {

                                            callType = intent.getStringExtra("callType");
                                            agoraToken = intent.getStringExtra("agoraToken");
                                            channelName = intent.getStringExtra("channelName");

                                        }

                                        Intent receiverIntent = new Intent(getApplicationContext(), ReceiverActivity.class);

                                        // NEW_TASK is required to start an activity from a service
                                        // context; CLEAR_TOP brings an existing ReceiverActivity
                                        // forward by closing activities above it in its task.
                                        receiverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        receiverIntent.putExtra("userId", uid);
                                        receiverIntent.putExtra("userName", uName);
                                        receiverIntent.putExtra("callType", callType);
                                        receiverIntent.putExtra("channelName", channelName);
                                        receiverIntent.putExtra("agoraToken", agoraToken);

                                        intent.removeExtra("userId");
                                        intent.removeExtra("userName");

                                        getApplicationContext().startActivity(receiverIntent);
                                    }

                                } else {

                                    // An existing node holding an empty string also counts as
                                    // free, because MyService writes "" to single_chat entries to
                                    // release an agent; any non-empty value means busy and nothing
                                    // is launched.
                                    if (TextUtils.isEmpty(snapshot.getValue().toString())) {

                                        if (intent.getExtras() != null && intent.getExtras().get("userId") != null
                                                && Common.currentUser != null) {
                                            String uid = intent.getExtras().get("userId").toString();
                                            String uName = intent.getExtras().get("userName").toString();

                                            String channelName = null, agoraToken = null, callType = null;
                                            if (intent.hasExtra("callType")
                                                    && intent.hasExtra("agoraToken")
                                                    && intent.hasExtra("channelName")) {

                                                callType = intent.getStringExtra("callType");
                                                agoraToken = intent.getStringExtra("agoraToken");
                                                channelName = intent.getStringExtra("channelName");

                                            }

                                            Intent receiverIntent = new Intent(getApplicationContext(), ReceiverActivity.class);

                                            receiverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            receiverIntent.putExtra("userId", uid);
                                            receiverIntent.putExtra("userName", uName);
                                            receiverIntent.putExtra("callType", callType);
                                            receiverIntent.putExtra("channelName", channelName);
                                            receiverIntent.putExtra("agoraToken", agoraToken);

                                            intent.removeExtra("userId");
                                            intent.removeExtra("userName");

                                            getApplicationContext().startActivity(receiverIntent);
                                        }

                                    }

                                }

                            }

                            // A failed read launches nothing.
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });


            // Runs right after the listener is registered, not after it fires, clearing every
            // notification this app has posted whenever an agent's push is handled.
            NotificationManagerCompat.from(this).cancelAll();
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The new token is passed to Common.updateToken only when a user is cached; otherwise it
        // is not stored here.
        if (Common.currentUser != null)
            Common.updateToken(this, token);
    }
}
