package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.CallingInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.NotificationModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TokenModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;
import io.socket.emitter.Emitter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {


    /**
     * timeSpent is static, so it is shared by every ChatActivity instance and outlives this
     * screen.
     */
    public static double timeSpent = 0D;

    private ActivityChatBinding binding;
    /**
     * agentId is static. Opening another chat overwrites it for any instance still alive.
     */
    public static String agentId;

    boolean isUser;
    private double userFreeMinutes;

    private RefundModel refundModel;
    private double userPaidMinutes,userRefundMinutes;
    private CountDownTimer timer = null;
    private int userMessageCount = 0,agentMessageCount = 0;

    /**
     * Socket callbacks arrive off the main thread, so the flag is changed on the UI thread.
     */
    private final Emitter.Listener onDisconnect = args -> ChatActivity.this.runOnUiThread(() -> {
        isConnected = false;
    });


    AlertDialog alertDialogBuilder = null;
    private ApiResponse chatStarted = null;

    //used this variable to prevent the dialog from being shown more than once.
    private boolean showDialog = true;

    private String agentToken;
    private boolean agentIsOnline;

    private IFCMService ifcmService;

    int i=1;

    private boolean NETWORK_STATUS;
    Snackbar snackbar;


    private void addCallingRequest(String callType){

        String channelName;

        // The default label comes first but still only catches types other than the two call
        // cases. Those other types are stored at once with no token or channel.
        switch (callType){

            default:
                storeCallRequestToFirestore(callType,null,null);
                break;
            case "videoCall":
            case "audioCall":
                // The channel joins the caller and agent ids. For example, user "u1" calling agent
                // "a9" gives "call_u1_a9".
                channelName = "call_"+ Common.currentUser.getId()+"_"+agentId;

                Map<String,Object> agoraTokenRequest = new HashMap<>();
                agoraTokenRequest.put("channelName",channelName);

                ifcmService.getAgoraRtcTokenWithUid("application/json",agoraTokenRequest).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.isSuccessful())
                        {
                            // The raw Callback leaves the body untyped, so it is written back to
                            // JSON with Gson and parsed again to read its keys.
                            String data = new Gson().toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(data);

                                Common.currentAgoraToken = jsonObject.getString("token");
                                Common.currentChannelName = jsonObject.getString("channelName");

                                // The push notification goes out before the call request is
                                // written. Both steps run only when the response has both a
                                // "token" and a "channelName"; if either key is missing, getString
                                // throws and neither step happens.
                                sendCallingPushNotification(null,callType, Common.currentAgoraToken,Common.currentChannelName);

                                storeCallRequestToFirestore(callType, agentToken,Common.currentChannelName);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        else {

                            showSnackBar(getString(R.string.verification_failed),true);
                            Log.d("error",response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        showSnackBar(t.toString(),true);
                        Log.e("TAG", "onFailure: "+t.toString() );
                    }
                });
                break;
        }


    }

    /**
     * This writes two Realtime Database nodes keyed by the current user's id. setValue replaces
     * any earlier request under that id, so only the latest request survives.
     */
    private void storeCallRequestToFirestore(String callType,String agoraToken, String channelName) {

            Map<String,Object> callingMapStatus = new HashMap<>();
            callingMapStatus.put("status","calling");
            callingMapStatus.put("agentId",agentId);
            callingMapStatus.put("callType",callType);

        // Token and channel are added as a pair only when both are non-null, so a request never
        // carries just one of them.
        if (agoraToken!=null && channelName!=null){

            callingMapStatus.put("agoraToken",agoraToken);
            callingMapStatus.put("channelName",channelName);
        }

            FirebaseDatabase.getInstance().getReference("calling_request").child(Common.currentUser.getId()).setValue(callingMapStatus);


            Map<String,Object> callingStatus = new HashMap<>();
            callingStatus.put("status","calling");
            callingStatus.put("callType",callType);

            FirebaseDatabase.getInstance().getReference().child("calling_request_status").child(Common.currentUser.getId()).setValue(callingStatus);

        // From API 26 a background start must use startForegroundService, and the service must
        // then call startForeground within the system time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(new Intent(getBaseContext(), MyService.class));
        }
        else {
            startService(new Intent(getBaseContext(), MyService.class));
        }

    }


    private void sendCallingPushNotification(String callingStatus,String callType,String agoraToken,String channelName) {


        CallingInfo info = new CallingInfo(Common.currentUser.getId(),
                Common.currentUser.getName());

        // A null status is sent as an empty string so the payload always has the field.
        if (callingStatus==null) callingStatus = "";

        info.setCallingStatus(callingStatus);

        if (callType.equals("audioCall") || callType.equals("videoCall")){

            info.setAgoraToken(agentToken);
            info.setChannelName(channelName);
            info.setCallType(callType);
        }

        // High priority is set both at the top level and for Android so the call alert is
        // delivered promptly.
        NotificationModel notificationModel = new NotificationModel(agentToken,
                Common.currentUser.getName(),
                "Calling you...", info, 0, false,
                "high", new NotificationModel.AndroidPriority("high"));


        Log.d("pushNotificationRequest",new Gson().toJson(notificationModel));

        ifcmService.sendNotification("application/json",notificationModel).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful())
                {
                    Log.d("response",new Gson().toJson(response.body()));
                }
                else {
                    Log.d("error",response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: "+t.toString() );
            }
        });
    }

    private void hideAndShowChatBanner(){

        binding.chatStatusLayout.setVisibility(View.VISIBLE);
        // The no-argument Handler posts to the current thread's looper. Each call queues its own
        // hide, so the first pending one hides the banner 3000 ms after its call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                binding.chatStatusLayout.setVisibility(View.GONE);
            }
        },3000);

    }

    /**
     * This is a single read of the agent's status node. Only the exact value "cancel" ends the
     * chat.
     */
    private void checkUserCancelChat(){

        FirebaseDatabase.getInstance().getReference("calling_request_status")
                .child(agentId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()){

                            if (snapshot.hasChild("status")){

                                // hasChild guarantees a value here, so toString() has something to
                                // work on.
                                String status = snapshot.child("status").getValue().toString();

                                if (status.equals("cancel")) {
                                    showEndAlertDialog(getString(R.string.chat_end_text),
                                            getString(R.string.chat_end));
                                }

                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    private void loadUserWallet(){

        // This wallet document is keyed by agentId. It is a persistent snapshot listener, so the
        // labels and the userFreeMinutes and userPaidMinutes fields refresh on every change for as
        // long as the listener lives.
        FirebaseFirestore.getInstance().collection("wallet")
                .document(agentId).addSnapshotListener((value, error) -> {

                    if (value!=null)
                        if (value.exists()){

                           WalletInfo walletInfo = value.toObject(WalletInfo.class);

                           if (walletInfo!=null)

                              if (walletInfo.getMinutes()!=null){

                                  double paidMin = walletInfo.getMinutes();
                                  // A missing free-minutes value counts as zero. Paid minutes are
                                  // never defaulted, because the block runs only when getMinutes()
                                  // is non-null.
                                  double freeMin = walletInfo.getFreeMinutes() == null?0D:walletInfo.getFreeMinutes();

                                  double totalMinutes = paidMin + freeMin;

                                  userFreeMinutes = walletInfo.getFreeMinutes() != null ? walletInfo.getFreeMinutes() : 0D;
                                  userPaidMinutes = walletInfo.getMinutes();

                                  // The wallet values are divided by 60 and truncated by the long
                                  // cast. For example, 90 paid plus 30 free gives 120, shown as 2,
                                  // while 119 would show as 1.
                                  binding.userWalletTv.setText((long)(totalMinutes/60)+" 💰 Saldo Inicial");


                                  binding.minInfoLayout.freeMinTv.setText(getString(R.string.free_text)+""+
                                          getDurationStringForUserWallet((long) userFreeMinutes)+" "+getString(R.string.minutes_text));
                                  binding.minInfoLayout.paidMinTv.setText(getString(R.string.paid_text)+""+
                                          getDurationStringForUserWallet((long) userPaidMinutes)+" 💰 ");


                        }
                    }
                });

        // The refund lookup swaps the roles: "userId" is matched against agentId and "agentId"
        // against the current user's id. Only the first matching document is read, and it fills a
        // local RefundModel, not the refundModel field.
        FirebaseFirestore.getInstance().collection("refund_minutes")
                .whereEqualTo("userId",agentId)
                .whereEqualTo("agentId",Common.currentUser.getId())
                .get().addOnSuccessListener(queryDocumentSnapshots -> {

                    if (!queryDocumentSnapshots.getDocuments().isEmpty()){

                        DocumentSnapshot snapshot = queryDocumentSnapshots.getDocuments().get(0);
                        RefundModel refundModel= snapshot.toObject(RefundModel.class);

                        if (refundModel!=null){

                           userRefundMinutes = refundModel.getMinutes();

                           // The ternary binds only to the name: when isUser is true the view
                           // shows just the agent's name, and the emoji, the refund minutes and
                           // the unit are appended only in the user-name branch.
                           binding.minInfoLayout.refundMinTv.setText(isUser ?
                                   (Common.LatestChatMessage.getAgentName()):
                                   Common.LatestChatMessage.getUserName()+" 🎁 " +getDurationStringForUserWallet((long) userRefundMinutes)+"  "+getString(R.string.minutes_text));
                        }
                    }
                });


    }

    /**
     * onChildAdded fires once for every message already under the chat and then for each new one,
     * so the counters include history. Removals are never subtracted.
     */
    private void messageCounter(String chatUid){

        FirebaseDatabase.getInstance().getReference()
                .child("Chat")
                .child(chatUid)
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                        ChatMessage chat = snapshot.getValue(ChatMessage.class);

                        // Any sender other than the current user counts as the other side. A
                        // message without a sender throws here.
                        if (!chat.getSender().equals(Common.currentUser.getId())){

                            agentMessageCount++;

                        }
                        else{

                            userMessageCount++;
                        }
                    }

                    @Override
                    public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                    }

                    @Override
                    public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                    }

                    @Override
                    public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    private void networkConnectivity(){


        // ".info/connected" is the client's own connection state and fires again on every connect
        // and disconnect.
        FirebaseDatabase.getInstance().getReference(".info/connected")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        boolean connected = snapshot.getValue(Boolean.class);

                        NETWORK_STATUS = connected;

                        // The banner is updated only once a snackbar has been assigned; earlier
                        // state changes just set NETWORK_STATUS.
                        if (snackbar!=null){
                            String text = connected?getString(R.string.connected_to_internet):
                                    "No internet conneciton";

                            snackbar.setText(text+"");
                            snackbar.setTextColor(Color.WHITE);


                            int bgcolor = connected? R.color.onlineColor:R.color.lightRedColor;

                            snackbar.setBackgroundTint(ContextCompat.getColor(getApplicationContext(),bgcolor));
                            snackbar.show();

                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        System.err.println("Listener was cancelled");
                    }
                });

    }

    /**
     * The double-brace map is an anonymous HashMap subclass that holds a reference to this
     * activity. Its single entry, keyed by the user's id, increments by 1.
     */
    private void updateNetworkStatus(){

        Map<String,Object> networkMap = new HashMap<String, Object>() {{

            put(Common.currentUser.getId(), FieldValue.increment(1));
        }};

        FirebaseFirestore.getInstance().collection("network")
                .document(Common.currentUser.getId())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {

                        if (documentSnapshot.exists()){

                            // update() needs an existing document, so a missing one is created
                            // with set(). On a new document the increment starts from nothing and
                            // stores 1.
                            documentSnapshot.getReference().update(networkMap);
                        }
                        else{
                            documentSnapshot.getReference().set(networkMap);
                        }

                    }
                });

    }

    private void checkMinuteStatus(){

        FirebaseDatabase.getInstance().getReference("minutes_status")
                .child(Common.currentUser.getId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()) {

                        // The status text is stored but the view is kept hidden.
                        String status = snapshot.child("minStatus").getValue().toString();

                            binding.minutesStatusTv.setText(status);
                            binding.minutesStatusTv.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                        Toast.makeText(ChatActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * This persistent listener reacts only while a timer is running. Nulling the timer makes later
     * events on the same node do nothing, so the end dialog shows once.
     */
    private void stopTimerOnMinuteEnd(){

    FirebaseDatabase.getInstance().getReference("minutes_end")
            .child(Common.currentUser.getId())
            .addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()){

                        if (timer!=null){

                            timer.cancel();
                            timer = null;

                            updateAgentBusyStatus();

                        showEndAlertDialog(getString(R.string.minutes_ended),
                                getString(R.string.user_min_end));
                    }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

    }

    private void checkAgentBusyStatus(){

    // Only users check whether the agent is busy; agents never see the busy dialog.
    if (isUser){

        showBuyDialogIfBusy();
    }


    }

    private void showBuyDialogIfBusy() {

        // single_chat under agentId holds the id of the user now chatting with that agent. Any
        // other id means the agent is busy, while a matching id leaves the screen as it is.
        FirebaseDatabase.getInstance().getReference("single_chat")
                .child(agentId) // agentId
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        if (snapshot.exists()) {

                            String userId = snapshot.getValue().toString();

                            if (!TextUtils.isEmpty(userId)) {

                                if (Common.currentUser != null && !userId.equals(Common.currentUser.getId())) {

                                    // Skipping the dialog while finishing avoids showing a window
                                    // for an activity that is going away.
                                    if (!isFinishing())
                                        showBusyDialog();
                                }
                                else {
                                    ApiResponse response = chatStarted;
                                }
                            }

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    private void showBusyDialog() {

        // The showDialog flag stops repeated busy events from stacking dialogs. It is cleared only
        // after the dialog is shown.
        if (showDialog) {

            // The timer is cancelled but the field is not nulled, so later timer != null checks
            // still pass.
            if (timer!=null) timer.cancel();

            // This local dialog shadows the alertDialogBuilder field, which stays untouched.
            AlertDialog alertDialogBuilder = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
            alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setCancelable(false);

            Button okBtn = view.findViewById(R.id.okBtn);
            ImageView closeBtn = view.findViewById(R.id.closeBtn);
            Button cancelBtn = view.findViewById(R.id.cancelBtn);
            TextView titleTv = view.findViewById(R.id.titleTv);
            TextView contentTv = view.findViewById(R.id.contentTv);

            titleTv.setText(getString(R.string.agent_busy));
            contentTv.setText(getString(R.string.busy_message));

            cancelBtn.setText(getString(R.string.ok));
            okBtn.setText(getString(R.string.read_mode));

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialogBuilder.dismiss();

                    finish();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialogBuilder.dismiss();

                    finish();
                }
            });
            // The read-mode button keeps the screen open with the input hidden. The other two
            // buttons close the activity.
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialogBuilder.dismiss();

                    enableReadMode();

                }
            });

            alertDialogBuilder.show();

            showDialog = false;
        }
    }

    private void showSomeThingWrongDialog(){

        // Counters and the static timeSpent are reset only if a timer exists. endChat gets true
        // only when the refundModel field holds more than zero minutes.
        if (timer!=null) {
            timer.cancel();
            timeSpent = 0D;
            userMessageCount = 0;
            agentMessageCount = 0;
            if (refundModel!=null && refundModel.getMinutes()>0)
                endChat(true);
            else endChat(false);
        }

        AlertDialog alertDialogBuilder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);

        Button okBtn = view.findViewById(R.id.okBtn);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView contentTv = view.findViewById(R.id.contentTv);

        titleTv.setText(getString(R.string.something_wrong));
        contentTv.setText(getString(R.string.something_wrong_message));

        cancelBtn.setVisibility(View.GONE);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialogBuilder.dismiss();

                finish();
            }
        });



        // A dialog shown for a finishing activity has no valid window, so it is skipped then.
        if (!isFinishing())
            alertDialogBuilder.show();


    }

    /**
     * The token is read once. Until the read completes, agentToken stays null, and any
     * notification sent before then carries a null recipient.
     */
    private void loadAgentToken(){

        if (agentId!=null)

        FirebaseDatabase.getInstance().getReference("token")
                .child(agentId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()){

                            TokenModel tokenModel  = snapshot.getValue(TokenModel.class);

                            agentToken = tokenModel.getToken();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    private void enableReadMode() {

        binding.chatLayout.setVisibility(View.GONE);

    }

    private void checkFriendOnlineStatusAndUpdateMine() {


        if (Common.currentUser.getType().equals("user")){

            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users").child(Common.currentUser.getId());

            reference.child("isOnline").setValue(true);
            reference.child("isTyping").setValue(false);

            // The onDisconnect writes are held by the server and applied when this client's
            // connection drops, so presence resets even if the app is killed.
            reference.child("isOnline").onDisconnect().setValue(false);
            // System.currentTimeMillis() runs now, when the handler is registered. The value
            // stored on disconnect is therefore this moment, not the moment the connection
            // dropped.
            reference.child("lastOnlineTime").onDisconnect().setValue(System.currentTimeMillis());
        }

        // An agent chosen from the available-agents screen takes precedence. The latest chat
        // message is used only when no agent was selected.
        boolean isOnChatFromAvailableAgentScreen = Common.selectedAgent !=null;
        boolean isOnChatFromUserChatsListScreen = Common.LatestChatMessage !=null;
        // This local isUser shadows the field of the same name.
        boolean isUser = Common.currentUser.getType().equals("user");

        if (isOnChatFromAvailableAgentScreen){

            FirebaseDatabase.getInstance().getReference("Users")
                    .child(Common.selectedAgent.getId())
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            if (snapshot.child("isOnline").getValue()!=null){

                                Boolean isOnline = snapshot.child("isOnline").getValue(Boolean.class);
                                Boolean isTyping = snapshot.child("isTyping").getValue(Boolean.class);


                                agentIsOnline = Boolean.TRUE.equals(isOnline);

                                binding.onlineStatusTv.setText(Boolean.TRUE.equals(isOnline)?
                                        getString(R.string.online_status):getString(R.string.offlineStatus));

                                if (Boolean.TRUE.equals(isTyping)){

                                    binding.animationView.playAnimation();
                                    binding.animationView.setVisibility(View.VISIBLE);
                                }
                                else {
                                    binding.animationView.pauseAnimation();
                                    binding.animationView.setVisibility(View.GONE);
                                }

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
        }
        else {

            if (isOnChatFromUserChatsListScreen){

                FirebaseDatabase.getInstance().getReference("Users")
                        .child(isUser?
                                Common.LatestChatMessage.getAgentId():
                                Common.LatestChatMessage.getUserId())
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                if (snapshot.child("isOnline").getValue()!=null){

                                    Boolean isOnline = snapshot.child("isOnline").getValue(Boolean.class);
                                    Boolean isTyping = snapshot.child("isTyping").getValue(Boolean.class);


                                    agentIsOnline =   Boolean.TRUE.equals(isOnline);

                                    String onlineStatus = Boolean.TRUE.equals(isOnline)?
                                            getString(R.string.online_status):getString(R.string.offlineStatus);

                                    binding.onlineStatusTv.setText(onlineStatus);

                                    if (Boolean.TRUE.equals(isTyping)){

                                        binding.animationView.playAnimation();
                                        binding.animationView.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        binding.animationView.pauseAnimation();
                                        binding.animationView.setVisibility(View.GONE);
                                    }

                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

            }
        }


    }


}
