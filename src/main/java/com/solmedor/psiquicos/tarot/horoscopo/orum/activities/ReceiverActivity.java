/*
 * Shows an incoming-call screen for an agent: it wakes the device, shows over the lock screen and
 * lets the agent accept or decline. The caller id from the launching intent names a Realtime
 * Database node under calling_request, and a listener on that node closes the screen once the node
 * disappears. With Common.currentUser set, the caller's profile is read from Firestore into
 * Common.LatestChatMessage while a looping ringtone plays and a one-second tick declines the call
 * on its own after 30 ticks. Declining or accepting writes status and agentId into the request
 * node. Accepting also marks the agent busy, and once single_chat for the agent is non-empty it
 * opens the chat screen or the agent home screen.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;
import com.skyfishjy.library.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ReceiverActivity extends AppCompatActivity {


    /**
     * Points at calling_request/<userId>. It stays null when the intent carries no non-empty
     * userId, and the chat button checks for that before using it.
     */
    private DatabaseReference callingRef;
    private String userId ;
    private String userName ;

    private TextView callerNameTv;

    /**
     * cancelBtn declines the call. chatBtn accepts it and is disabled while an accept is waiting
     * to be written.
     */
    private ImageView cancelBtn,chatBtn;

    private boolean isCallEnd = false;
    Runnable runnable;
    /**
     * Ticks counted by the auto-cancel runnable. Thirty ticks of one second each make the timeout,
     * and nothing resets the count.
     */
    int count = 0;
    /**
     * Created on the main thread when the activity is constructed, so the auto-cancel runnable
     * runs on the UI thread; onDestroy removes it from this handler.
     */
    final Handler hand = new Handler();
    MediaPlayer mediaPlayer;

    private ProgressDialog progressDialog;

    private CircleImageView agentImageView;
    private String channelName;

    private String callType;
    /**
     * callType, channelName and agoraToken are copied from the intent and, after a successful
     * accept, onto Common.LatestChatMessage.
     */
    private String agoraToken;
    private RippleBackground rippleBackground;




    /**
     * Adds the same four window flags as the pre-27 branch of onCreate once the window is
     * attached, so they are set on every API level.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  // 單鎖可以顯示
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON    // 螢幕長亮
        );
    }
    private void clearFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  // 單鎖可以顯示
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON    // 螢幕長亮
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        int version = Build.VERSION.SDK_INT;
        // API 27 added activity-level setShowWhenLocked and setTurnScreenOn;
        // requestDismissKeyguard is passed a null callback, so its result is not observed. Older
        // versions get the window flags instead.
        if (version >= 27) {
            //如何在android8.1以上去啟動加上FLAG_SHOW_WHEN_LOCKED
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            km.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  // 單鎖可以顯示
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  // 螢幕長亮
            );
        }

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is taken. The timeout
        // passed to acquire lets the system release the lock by itself after 30 seconds.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyApp:Call");

        wakeLock.acquire(30 * 1000L /*30 seconds*/);





        setContentView(R.layout.activity_receiver);

        getSupportActionBar().hide();


        // Must run before the extras block, because it assigns callerNameTv and both buttons that
        // are used below.
        initView();


        // Without a userId extra nothing is read and callingRef stays null, so both buttons take
        // their error paths.
        if (getIntent().hasExtra("userId")) {

            userId = getIntent().getStringExtra("userId");
            userName = getIntent().getStringExtra("userName");
            // Optional extras stay null when absent.
            callType = getIntent().hasExtra("callType") ? getIntent().getStringExtra("callType"):null;
            channelName = getIntent().hasExtra("channelName") ? getIntent().getStringExtra("channelName"):null;
            agoraToken = getIntent().hasExtra("agoraToken") ? getIntent().getStringExtra("agoraToken"):null;

            if (!TextUtils.isEmpty(userId)) {
                callingRef = FirebaseDatabase.getInstance().getReference("calling_request").child(userId);
                // A ValueEventListener also fires once with the current value, so a request node
                // that is already gone closes the screen at once. onDestroy removes this listener.
                callingRef.addValueEventListener(valueEventListener);

                Log.d("userId", userId);

                callerNameTv.setText(userName);



                // The caller lookup, ringtone and timeout start only with a logged-in agent,
                // because they and updateCallingInfo read Common.currentUser.
                if (Common.currentUser != null) {
                    getCallerInformation();
                    setUpMediaPlayer();
                }

            } else {
                //User not found
                Toast.makeText(getApplicationContext(), "Failed to get User Id", Toast.LENGTH_SHORT).show();
            }

        }

        // Decline: shows the progress dialog, silences the ringtone and writes a cancel status.
        // updateCallingInfo finishes the activity.
        cancelBtn.setOnClickListener(v -> {

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            // Only stops playback here; onDestroy releases the player.
            if (mediaPlayer != null) mediaPlayer.stop();

            if (!TextUtils.isEmpty(userId)) {
                Toast.makeText(ReceiverActivity.this, "callType" + callType, Toast.LENGTH_SHORT).show();
                Toast.makeText(ReceiverActivity.this, "channelName" + channelName, Toast.LENGTH_LONG).show();

                updateCallingInfo("cancel");
            } else {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                chatBtn.setEnabled(true);
                showSnackBar("Something went wrong", true);
            }
        });

        // Accept: reads the request once first. If the node no longer exists, the caller has
        // withdrawn and the screen just closes.
        chatBtn.setOnClickListener(view -> {

            if (callingRef == null) {
                showSnackBar("Something went wrong", true);
                return;
            }

            callingRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if(!snapshot.exists()){

                        finish();
                    }else{
                        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // Disabled so a second tap cannot start another accept during the wait;
                        // updateCallingInfo enables it again.
                        chatBtn.setEnabled(false);

                        // Runs 2000 ms later on a new Handler rather than on hand, so the
                        // removeCallbacks call in onDestroy does not cancel it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) mediaPlayer.stop();
                                if (!TextUtils.isEmpty(userId)) {
                                    // Stops the auto-cancel tick so the timeout cannot write
                                    // cancel after the call has been accepted.
                                    hand.removeCallbacks(runnable);
                                    updateCallingInfo("accept");
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    chatBtn.setEnabled(true);

                                    showSnackBar("Something went wrong", true);
                                }
                            }
                        }, 2000);


                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        });
    }

    /**
     * Starts the looping ringtone, the timeout tick and MyService. From API 26 the service is
     * started with startForegroundService, which the platform requires for a service that must run
     * in the foreground.
     */
    private void setUpMediaPlayer() {

        mediaPlayer = MediaPlayer.create(this,R.raw.calling_sound);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // Auto-cancel the call after 30 seconds without an answer
        runnable = () -> {
            // Trace: the first run, at about 1 s, reads 0 and stores 1. The run at about 30 s
            // stores 30, and the run at about 31 s reads 30 and cancels the call.
            int second = count;

            if (second == 30) {

                updateCallingInfo("cancel");

                mediaPlayer.stop();
                finish();
            } else {

                second = second + 1;
                count = second;

                hand.postDelayed(runnable, 1000);
            }
        };
        hand.postDelayed(runnable, 1000);


        // On Android O and later a service started this way must call startForeground shortly
        // after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getBaseContext(), MyService.class));
        } else {
            startService(new Intent(getBaseContext(), MyService.class));
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases what onCreate started: the dialog, the player, the tick, the database listener and
     * the ripple animation. The dialog is dismissed before super so its window is not left
     * attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        hand.removeCallbacks(runnable);


        if (callingRef != null) {
            callingRef.removeEventListener(valueEventListener);
        }

        if (rippleBackground != null) {
            rippleBackground.stopRippleAnimation();
        }

        super.onDestroy();
    }

    /**
     * With true, resets totalCalls in calling/<agentId> to 0. With false, it resets the count and
     * sets the agent offline once totalCalls is 4 or more; for example, 4 triggers both and 3 does
     * nothing. A missing field parses the text "null" and throws NumberFormatException.
     */
    private void changeAgentStatus(boolean b) {
        FirebaseFirestore.getInstance().collection("calling")
                .document(Common.currentUser.getId()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (b) {
                    documentSnapshot.getReference().update("totalCalls", 0);
                } else {
                    if (Integer.parseInt(String.valueOf(documentSnapshot.get("totalCalls"))) >= 4) {
                        documentSnapshot.getReference().update("totalCalls", 0);
                        setOnlineOfflineStatus(false);
                    }
                }
            }
        });
    }

    /**
     * Writes isOnline to Users/<id> in the Realtime Database, to the local Paper store under
     * onlineStatus and to users/<id> in Firestore. It also registers an onDisconnect write so the
     * server stamps lastOnlineTime when the connection drops.
     */
    private void setOnlineOfflineStatus(boolean b) {
        if (Common.currentUser != null) {
            String curId = Common.currentUser.getId();

            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users").child(curId);
            ref.child("isOnline").setValue(b);
            Paper.book().write("onlineStatus", b);
            ref.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);

            //Update user online status to firestore
            Map<String, Object> onlineStatus = new HashMap<>();
            onlineStatus.put("isOnline", b);

            FirebaseFirestore.getInstance().collection("users")
                    .document(Common.currentUser.getId())
                    .update(onlineStatus);
        }
    }


    /**
     * Only "cancel" and "accept" write anything; any other value just enables chatBtn again.
     */
    private void updateCallingInfo(String status) {

        if(status.equals("cancel")) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "cancel");
            map.put("agentId", Common.currentUser.getId());
            // CALL_STATUS becomes false here on cancel and true only after an accept write
            // succeeds.
            Common.CALL_STATUS = false;

            // updateChildren merges only status and agentId, so the request node keeps its other
            // fields and still exists. The value listener therefore does not close the screen, and
            // the finish below does.
            FirebaseDatabase.getInstance()
                    .getReference("calling_request")
                    .child(userId)
                    .updateChildren(map);


            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            finish();
        }else if(status.equals("accept")){
            // The busy status is written first, without waiting for the accept write.
            updateAgentBusyStatus();

            Map<String, Object> map = new HashMap<>();
            map.put("status", "accept");
            map.put("agentId", Common.currentUser.getId());

            // Everything in this listener runs only after the accept write succeeds.
            FirebaseDatabase.getInstance()
                    .getReference("calling_request")
                    .child(userId)
                    .updateChildren(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {

                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Common.CALL_STATUS = true;
                    Common.selectedAgent = null;

                    // Common.LatestChatMessage is built by getCallerInformation; without it the
                    // agent goes home below.
                    if (Common.LatestChatMessage != null) {
                        Common.LatestChatMessage.setCallType(callType);
                        Common.LatestChatMessage.setChannelName(channelName);
                        Common.LatestChatMessage.setAgoraToken(agoraToken);
                    }

                    // updateAgentBusyStatus set single_chat/<agentId> to the caller id. Navigation
                    // happens only if that value is present and non-empty; otherwise the screen
                    // stays.
                    FirebaseDatabase.getInstance()
                            .getReference("single_chat")
                            .child(Common.currentUser.getId())
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {

                                    if(snapshot.exists() && !TextUtils.isEmpty(snapshot.getValue().toString())){

                                        // The chat screen opens only when getCallerInformation has
                                        // built the message with a user id; otherwise the agent
                                        // goes home. NEW_TASK is added because the intent is
                                        // started from the application context.
                                        if(Common.LatestChatMessage != null && Common.LatestChatMessage.getUserId() != null){

                                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();

                                        }else{

                                            Intent intent = new Intent(getApplicationContext(), AgentHomeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();

                                        }

                                    }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });



                }
            });

        }

        // Runs as soon as the writes are issued, before any of their async callbacks.
        chatBtn.setEnabled(true);

    }

    /**
     * Marks the agent busy: single_chat/<agentId> holds the caller id, and isBusy is set to true
     * in both the Realtime Database and Firestore.
     */
    private void updateAgentBusyStatus() {
        FirebaseDatabase.getInstance()
                .getReference("single_chat")
                .child(Common.currentUser.getId())
                .setValue(userId);

        String curId = Common.currentUser.getId();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users").child(curId);
        ref.child("isBusy").setValue(true);
        // The server fills in the time when the client disconnects.
        ref.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);

        //Update user busy status to firestore
        Map<String, Object> onlineStatus = new HashMap<>();
        onlineStatus.put("isBusy", true);

        FirebaseFirestore.getInstance().collection("users")
                .document(Common.currentUser.getId())
                .update(onlineStatus);
    }

    /**
     * Reads the caller's Firestore user document. A missing document or null mapping leaves
     * Common.LatestChatMessage untouched, which the accept path checks for.
     */
    private void getCallerInformation() {
        FirebaseFirestore.getInstance().collection("users").document(userId).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                          @Override
                                          public void onSuccess(DocumentSnapshot documentSnapshot) {
                                              if (documentSnapshot.exists()) {
                                                  OrumUser orumUser = documentSnapshot.toObject(OrumUser.class);

                                                  if(orumUser != null) {
                                                      // Glide loads the caller's image only when img is
                                                      // non-null and differs from the fixed URL compared
                                                      // here; otherwise the layout's image stays.
                                                      if (orumUser.getImg() != null && !orumUser.getImg().equals("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/imp%20images%2Fprofile_picture_none.png?alt=media&token=YOUR_STORAGE_TOKEN")) {
                                                          Glide.with(ReceiverActivity.this)
                                                                  .load(orumUser.getImg())
                                                                  .placeholder(R.drawable.calling_image_placeholder)
                                                                  .into(agentImageView);
                                                      }

                                                      // Pairs the caller's id, name and image with the
                                                      // current agent's and stores the result globally; a
                                                      // successful accept later adds the call fields to
                                                      // it.
                                                      LatestChatMessage latestChatMessage = new LatestChatMessage();

                                                      latestChatMessage.setUserId(orumUser.getId());
                                                      latestChatMessage.setAgentId(Common.currentUser.getId());
                                                      latestChatMessage.setUserId(orumUser.getId());
                                                      latestChatMessage.setUserImage(orumUser.getImg());
                                                      latestChatMessage.setAgentImage(Common.currentUser.getImg());
                                                      latestChatMessage.setUserName(orumUser.getName());
                                                      latestChatMessage.setAgentName(Common.currentUser.getName());
                                                      Common.LatestChatMessage = latestChatMessage;
                                                  }

                                              }

                                          }
                                      }





                );
    }


    /**
     * Binds views and starts the ripple animation that onDestroy stops. The progress dialog is not
     * cancelable, so Back cannot dismiss it while a write is pending.
     */
    private void initView() {
        callerNameTv = findViewById(R.id.callerNameTv);
        cancelBtn = findViewById(R.id.cancelBtn);
        chatBtn = findViewById(R.id.chatBtn);

        agentImageView = findViewById(R.id.agentImageView);

        rippleBackground = findViewById(R.id.rippleBackground);
        rippleBackground.startRippleAnimation();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

    }


    /**
     * Sets a light status bar and fullscreen before super.onStart.
     */
    @Override
    protected void onStart() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onStart();
    }


    // Closes the screen once the calling request is removed
    private final ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {

            // Updates that leave the node in place, such as the status writes, are ignored here.
            if(!snapshot.exists()){
                if(mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }

                finish();
            }

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Red tint for errors, green otherwise. The "" + message concatenation shows a null message as
     * the text "null".
     */
    public void showSnackBar(String message, boolean isError) {

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_LONG);

        if (isError) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));

        }
        snackbar.show();


    }

}
