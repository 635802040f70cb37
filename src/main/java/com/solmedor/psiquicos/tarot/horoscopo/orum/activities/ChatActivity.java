package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.MessageAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatEndModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.AWSApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitAWSClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitSocketClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.AudioRecorder;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.MyDatabase;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.SocketHandler;
import com.powercontrol.record_view.AudioRecordView;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatActivity extends AppCompatActivity {
    //permissions
    private static final int CALLING_PERMISSION_REQ_CODE = 22;
    // Permission request codes
    private static final int CAMERA_REQUEST_CODE = 2004;
    private static final String[] PERMISSIONS_BELOW_ANDROID_12 = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE

    };
    private static final String[] PERMISSIONS_ANDROID_12_AND_ABOVE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    public static String agentId;
    public static double timeSpent = 0.0;
    public static double freeTimeSpent = 0.0;
    public static double paidTimeSpent = 0.0;
    public static boolean changeIcon = true;
    public static boolean showVideoFragment = true;

    private ActivityChatBinding binding;
    private ApiService socketApiService;
    private MyDatabase offlineData;
    private static final int MY_PERMISSION_REQUEST_CODE = 2002;
    private static final int IMAGE_REQ_CODE = 2006;

    private AWSApiService retrofitAWSClient;
    private AudioRecorder audioRecorder;

    private String agentName, agentToken;
    private String agentImage;
    private DatabaseReference callingRef;
    private int userMessageCount;
    private IFCMService ifcmService;

    public static final int TOTAL_ITEM_TO_LOAD = 20;
    private int mCurrentPage = 1;
    private int itemPos = 0;
    private String mLastKey = "";
    private String mPrevKey = "";
    private List<ChatMessage> messageList = new ArrayList<>();
    private CountDownTimer timer = null;
    private long lastValue = 0;
    private boolean IS_FINISH_CHAT = false;
    private boolean isMinEnd;
    private boolean AGENT_FINISH_CHAT = false;
    private double agentPrice = 0;
    private int agentMessageCount = 0;
    private int minType = 0;
    private double userFreeMinutes, userPaidMinutes, userRefundMinutes;
    private boolean IS_FREE_MIN_CHAT_REGISTER = false;

    private boolean agentIsOnline;
    private boolean hidden = true;
    private String historyChatKey;
    private boolean isChatHistory = false;
    int DeviceTotalWidth;
    private boolean NETWORK_STATUS;
    int count = 0;
    final Handler hand = new Handler();
    boolean isUser;
    LinearLayoutManager layoutManager;
    String currentPhotoPath;
    private MessageAdapter mMessageAdapter;
    DatabaseReference messageRef;
    private File recordFile;
    private RefundModel refundModel;

    Snackbar snackbar;
    Runnable runnable;
    private boolean isShow = false;


    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {

            if (snapshot.exists())
            {
                // Any snapshot for the request disables closing until the 15-second tick in
                // setUpCallingRequest enables it again.
                binding.closeBtn.setEnabled(false);

                String status = snapshot.child("status").getValue().toString();

                if(status.equals("cancel"))
                {
                    // isShow is only ever set to true in the code here, so only the first cancel
                    // or accept result shows a toast. The agent busy flag also changes only on
                    // that first accept.
                    if(!isShow) {
                        Toast.makeText(ChatActivity.this, "Request Cancel.", Toast.LENGTH_SHORT).show();

                        isShow = true;
                    }

                    // Clearing the request node keeps it from raising the same status again.
                    // Stopping the runnable ends the 60-second timeout.
                    callingRef.removeValue();
                    hand.removeCallbacks(runnable);

                    Common.CALL_STATUS = false;

                    binding.sendBtn.setEnabled(true);

                    binding.chatStatusLayout.setVisibility(View.GONE);

                    binding.rippleBackground.setVisibility(View.GONE);

                    onResumeFunctionCopy();
                }

                if(status.equals("accept"))
                {
                    // On accept, both the request node and calling_request_status for this user
                    // are deleted before the UI moves on.
                    callingRef.removeValue();

                    FirebaseDatabase.getInstance().getReference().child("calling_request_status").child(Common.currentUser.getId()).removeValue();

                    if(!isShow) {
                        Toast.makeText(ChatActivity.this, "Request Accepted.", Toast.LENGTH_SHORT).show();

                        if (Common.selectedAgent != null)
                            Common.selectedAgent.setBusy(true);

                        isShow = true;
                    }

                    hand.removeCallbacks(runnable);

                    Common.CALL_STATUS = true;

                    binding.rippleBackground.setVisibility(View.GONE);

                    onResumeFunctionCopy();
                }
            }

        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    };

    private boolean isConnected = false;
    /**
     * Only flips the flag on the UI thread. A connect after a disconnect sets it back to true.
     */
    private final Emitter.Listener onConnect = args -> runOnUiThread(() -> {

        if (!isConnected) {

            isConnected = true;
        }
    });
    private final Emitter.Listener onDisconnect = args -> runOnUiThread(() -> isConnected = false);

    AlertDialog alertDialogBuilder = null;
    CountDownTimer currentTimer = null;
    private boolean showDialog = true;
    int finalI = -1;
    String newKey = "";
    private boolean isTopReached = false;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // briefly highlight the item that was scrolled to
            if (newState == RecyclerView.SCROLL_STATE_IDLE && finalI != -1) {
                View itemView = layoutManager.findViewByPosition(finalI);
                if (itemView != null) {
                    itemView.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.lightGrayColor));
                    // Keeps the highlight for one second, then restores white. Resetting finalI to
                    // -1 means the next idle scroll state does not highlight the item again.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            itemView.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.whiteColor));
                            finalI = -1;
                        }
                    }.start();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast assumes the RecyclerView uses a LinearLayoutManager.
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            // Loads the next older page only when the first row is visible and the list is moving
            // up (dy < 0). isTopReached allows one load per visit to the top. It is cleared once
            // the first visible row is past position 0.
            if (firstVisibleItemPosition == 0 && dy < 0 && !isTopReached) {
                binding.swipeRefreshLayout.setRefreshing(true);
                // itemPos restarts at 0 for each page and mCurrentPage moves to the next page
                // before loadMoreMessages runs.
                itemPos = 0;
                mCurrentPage++;
                loadMoreMessages();
                isTopReached = true;
            } else if (firstVisibleItemPosition > 0) {
                isTopReached = false;
            }
        }
    };

    MediaPlayer mediaPlayer = new MediaPlayer();
    AudioRecordView audioRecordView = null;
    private ChatMessage repliedMessage = null;

    /**
     * From API 33, READ_MEDIA_VIDEO is requested in place of WRITE_EXTERNAL_STORAGE.
     */
    private final ArrayList<String> multiplePermissionNameList = Build.VERSION.SDK_INT >= 33
            ? new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO))
            : new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE));

    private final ArrayList<String> audioMultiplePermissionNameList = Build.VERSION.SDK_INT >= 33
            ? new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO))
            : new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE));

    private final ActivityResultLauncher<String[]> multiplePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Only the first denied entry matters; both branches return after handling it.
                for (Boolean granted : result.values()) {
                    if (!granted) {
                        // a permanently denied permission can only be granted from the app settings
                        for (String permission : multiplePermissionNameList) {
                            // After a request has returned, a permission that is denied and has no
                            // rationale to show can no longer be asked for. The app settings
                            // screen is opened instead of a dialog.
                            if (!shouldShowRequestPermissionRationale(permission)
                                    && checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                                Constants.appSettingOpen(this);
                                return;
                            }
                        }
                        // For a denial that can still be asked again, the warning dialog's
                        // positive button starts the request over.
                        Constants.warningPermissionDialog(getApplicationContext(), (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                checkMultiplePermission();
                            }
                        });
                        return;
                    }
                }
            });

    boolean audioRequest = true;
    AlertDialog chatEndDialog = null;
    float rating = 5.0F;
    RatingModel ratingModel = null;
    private ChatEndModel chatEndModel = null;
    private boolean isShowingChatDialog = false;
    int i = 1;
    private boolean isFromFreeMin = false;
    private boolean isRegister = false;
    String registerChatId = "";
    private ApiResponse chatStarted = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is set on the configuration before the base context is attached, so resources
        // resolve in Constants.APP_LANGUAGE.
        newBase.getResources().getConfiguration().setLocale(new Locale(Constants.APP_LANGUAGE));
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getSupportActionBar().hide();

        socketApiService = RetrofitSocketClient.getInstance().create(ApiService.class);
        retrofitAWSClient = RetrofitAWSClient.getInstance().create(AWSApiService.class);
        ifcmService = RetrofitFCMClient.getInstance().create(IFCMService.class);

        // A chat opened from history is always read-only.
        if (getIntent().hasExtra("isChatHistory")) {
            isChatHistory = getIntent().getBooleanExtra("isChatHistory", false);
            historyChatKey = getIntent().getStringExtra("chatHistoryKey");
            if (isChatHistory)
                enableReadMode();
        }

        // Nothing below runs without a signed-in user.
        if (Common.currentUser != null) {
            initView();
            initSnackBar();
            loadAgentInfo();
            loadAgentToken();
            loadMessages();

            if (Common.LatestChatMessage != null)
                checkFriendOnlineStatusAndUpdateMine();

            // A user with no paid and no free minutes gets read-only mode instead of the wallet
            // label.
            if (Common.currentMinutes == 0 && Common.freeMinutes == 0 && Common.currentUser.getType().equals("user")) {
                enableReadMode();
            } else {
                // Paid and free minutes are summed, then truncated before formatting. For example,
                // 10.5 + 2.3 = 12.8 is passed as 12.
                double totalMinutes = Common.currentMinutes + Common.freeMinutes;
                binding.walletMinutesTv.setText(getDurationString((long) totalMinutes) + (isUser ? " \ud83d\udcb0" : ""));
            }

            checkAgentBusyStatus();

            if (Common.currentUser.getType().equals("agent")) {
                binding.minutesStatusTv.setVisibility(View.INVISIBLE);
                binding.userWalletTv.setVisibility(View.GONE);
                binding.minInfoLayout.sendFreeMinutesTv.setVisibility(View.VISIBLE);

                // The agent's price must be a numeric string; parseDouble throws otherwise.
                agentPrice = Double.parseDouble(Common.currentUser.getPrice());

                binding.minInfoLayout.YouHaveMinTv.setText(isUser ? Common.LatestChatMessage.getAgentName()
                        : Common.LatestChatMessage.getUserName() + " has:");

                loadUserWallet();
                stopTimerOnMinuteEnd();

                // An audio call needs the runtime permissions in place before it starts.
                if (Common.LatestChatMessage.getCallType() != null
                        && Common.LatestChatMessage.getCallType().equals("audioCall") && !arePermissionsGranted()) {
                    requestRequiredPermissions();
                }
            } else {
                // While a refund is held in Common.refundModel, free minutes are shown as 0.
                binding.minInfoLayout.freeMinTv.setText(getResources().getString(R.string.free_text)
                        + (Common.refundModel == null ? getDurationString((long) Common.freeMinutes) + " " : " 0 ")
                        + getString(R.string.minutes_text));
                binding.minInfoLayout.paidMinTv.setText(getResources().getString(R.string.paid_text)
                        + getDurationString((long) Common.currentMinutes) + " \ud83d\udcb0 ");
                binding.minInfoLayout.refundMinTv.setText(agentName + " \ud83c\udf81 "
                        + getDurationString((long) Common.refundMinutes) + "  " + getString(R.string.minutes_text));

                refundModel = Common.refundModel;
            }

            // Only agents in a live chat start MyService. From API 26 (O), a background-started
            // service must go through startForegroundService.
            if (Common.currentUser.getType().equals("agent") && !isChatHistory) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(getBaseContext(), MyService.class));
                } else {
                    startService(new Intent(getBaseContext(), MyService.class));
                }
            }
        }
    }

    /**
     * Returns true only if every permission in the list for this API level is granted. From API 31
     * (S), BLUETOOTH_CONNECT is a runtime permission and is checked too.
     */
    private boolean arePermissionsGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (String permission : PERMISSIONS_ANDROID_12_AND_ABOVE) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            for (String permission : PERMISSIONS_BELOW_ANDROID_12) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_ANDROID_12_AND_ABOVE, CALLING_PERMISSION_REQ_CODE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_BELOW_ANDROID_12, CALLING_PERMISSION_REQ_CODE);
        }
    }

    /**
     * The socket is keyed by yourName + "," + agentId and stored in Common.socketHandler,
     * replacing any earlier one.
     */
    private void setUpSocketConnect(String yourName, String friendName) {

        Common.socketHandler = new SocketHandler(yourName, friendName, yourName + "," + ChatActivity.agentId).getSocket();

        // Connect and disconnect listeners are attached before connect(), so the first connect
        // event is not missed.
        Common.socketHandler.on(Socket.EVENT_CONNECT, onConnect);
        Common.socketHandler.on(Socket.EVENT_DISCONNECT, onDisconnect);

        Common.socketHandler.connect();

        // Presence events are per agent through the agentId suffix. The banner changes only when
        // the snackbar exists and is hidden, so it does not cover the snackbar's message.
        Common.socketHandler.on("user_disconnected_" + agentId, args ->
        {
            if (args[0] != null) {
                runOnUiThread(() ->
                {
                    if (snackbar != null && !snackbar.isShown()) {
                        binding.chatBannerTv.setText(getString(isUser ? R.string.agent_is_not_connected_to_internet : R.string.user_connection_lost));
                        binding.chatBannerTv.setGravity(Gravity.CENTER);
                        binding.chatStatusLayout.setBackgroundColor(getColor(R.color.redColor2));
                    }
                });
            }

        });

        Common.socketHandler.on("user_connected_" + agentId, args ->
        {
            if (args[0] != null) {


                runOnUiThread(() -> {
                    if (snackbar != null && !snackbar.isShown()) {
                        binding.chatBannerTv.setText(getString(isUser ? R.string.agent_connected_again : R.string.user_connected_again));
                        binding.chatBannerTv.setGravity(Gravity.CENTER);
                        binding.chatStatusLayout.setBackgroundColor(getColor(R.color.greenChatColor));
                    }
                });
            }
        });
    }

    /**
     * Writes a call request for the current user and listens to its node for the agent's cancel or
     * accept. Only the text type gets the ripple animation and, here, a push notification.
     */
    private void setUpCallingRequest(String type) {
        Common.currentCallType = type;

        // The request lives under the current user's id, the same node valueEventListener reacts
        // to and the timeout and close button delete.
        callingRef = FirebaseDatabase.getInstance().getReference("calling_request").child(Common.currentUser.getId());

        callingRef.addValueEventListener(valueEventListener);

        if(type.equals("text"))
        {
            binding.chatBannerTv.setText(getString(R.string.connecting_with) + agentName);
            binding.chatStatusLayout.setBackgroundColor(getColor(R.color.greenColor));
            binding.chatStatusLayout.setVisibility(View.VISIBLE);
            binding.closeBtn.setVisibility(View.GONE);
            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            binding.rippleBackground.setVisibility(View.VISIBLE);
            binding.rippleBackground.startRippleAnimation();

            Glide.with(ChatActivity.this).load(agentImage).into(binding.agentImageView);
        }
        else
        {
            binding.chatBannerTv.setText(getString(R.string.connecting_with) + agentName);
            binding.chatStatusLayout.setBackgroundColor(getColor(R.color.greenColor));
            binding.chatStatusLayout.setVisibility(View.VISIBLE);
            binding.closeBtn.setVisibility(View.GONE);
            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        hideSoftKeyboard();

        if(type.equals("text"))
            sendCallingPushNotification(null, type, null, null);

        addCallingRequest(type);

        // ticks once a second; the request is cancelled after 60 ticks
        runnable = () -> {

            if(count == 60)
            {
                // A timed-out request is marked cancel together with the agent id, so the node
                // records which agent was not reached.
                Map<String, Object> map = new HashMap<>();
                map.put("status", "cancel");
                map.put("agentId", agentId);

                callingRef.updateChildren(map);

                // Each timeout adds 1 to totalCalls in calling/<agentId>. If that document does
                // not exist, it is created with totalCalls 0.
                FirebaseFirestore.getInstance().collection("calling").document(agentId).get()
                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                if (documentSnapshot.exists()){
                                    documentSnapshot.getReference().update("totalCalls", FieldValue.increment(1));
                                }
                                else{
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("totalCalls", 0);

                                    documentSnapshot.getReference().set(map);
                                }
                            }
                        });

                // Posting stops here and the listener is detached, so no later status change for
                // this request reaches the UI.
                hand.removeCallbacks(runnable);

                callingRef.removeEventListener(valueEventListener);

                // Call requests only re-enable sending. Text requests also stop and hide the
                // ripple.
                if(Common.currentCallType.equals("audioCall") || Common.currentCallType.equals("videoCall"))
                {
                    binding.sendBtn.setEnabled(true);
                }
                else {
                    binding.rippleBackground.stopRippleAnimation();
                    binding.rippleBackground.setVisibility(View.GONE);
                    binding.sendBtn.setEnabled(true);
                }
            }
            else
            {
                count++;
                if(count == 15)
                {
                    binding.closeBtn.setEnabled(true);
                    binding.closeBtn.setVisibility(View.VISIBLE);
                }
                hand.postDelayed(runnable, 1000);
            }

        };

        // The first tick runs one second after the request is written.
        hand.postDelayed(runnable, 1000);

        // A manual cancel stops the ticker and the UI first. It then writes cancel to
        // calling_request_status for this user, deletes the request and detaches the listener.
        binding.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(Common.currentCallType.equals("audioCall") || Common.currentCallType.equals("videoCall"))
                {
                    hand.removeCallbacks(runnable);
                    binding.sendBtn.setEnabled(true);
                }
                else {
                    hand.removeCallbacks(runnable);
                    binding.rippleBackground.stopRippleAnimation();
                    binding.rippleBackground.setVisibility(View.GONE);
                    binding.chatStatusLayout.setVisibility(View.GONE);
                    binding.sendBtn.setEnabled(true);
                }

                Map<String, Object> map = new HashMap<>();
                map.put("status", "cancel");

                FirebaseDatabase.getInstance().getReference().child("calling_request_status").child(Common.currentUser.getId()).setValue(map);

                callingRef.removeValue();

                callingRef.removeEventListener(valueEventListener);

                // single_chat/<agentId> is cleared. CALL_STATUS drops to false and the banner
                // hides only after that write succeeds.
                FirebaseDatabase.getInstance().getReference("single_chat").child(agentId).setValue("").addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Common.CALL_STATUS = false;

                        binding.chatStatusLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

}
