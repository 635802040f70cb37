/*
 * Runs one chat session between a client (type "user") and an advisor (type "agent"): it pages
 * messages from the Realtime Database node Chat/<sorted id pair>, sends text, image, audio and
 * video messages, and shows presence, typing and balances. On the client, the first send or call
 * tap opens a confirmation dialog, after which setUpCallingRequest writes calling_request/<own id>
 * and polls it each second until the node reports accept or cancel or 60 ticks pass. An accept
 * leads through onResumeFunctionCopy to startChat, whose success starts the per-second
 * CountDownTimer in startTime, the session's clock: on the client it charges free or paid balance
 * every 60 ticks, on the advisor it mirrors the client's wallet. Sessions end through
 * showEndAlertDialog, reached from the single_chat finish listener, the minutes_end node, a cancel
 * status or the local finish dialog, with endChat reporting the end to the server. Much state
 * lives in static fields of Common and of this class, which onDestroy resets.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.Timestamp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.powercontrol.record_view.AudioRecordView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.MessageAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnStopRecordingListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.CallingInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatEndModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatStartModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.NotificationModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TokenModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.AWSApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitAWSClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitSocketClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.AudioRecorder;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.FileUploader;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.FileUtil;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.MyDatabase;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.SocketHandler;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.swipeToReplay.SwipeController;
import id.zelory.compressor.Compressor;
import io.paperdb.Paper;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both roles in one screen: checks on Common.currentUser's type ("user" or "agent") decide
 * whether the timer spends the client's balance or only mirrors it, and which Realtime Database
 * nodes are written or watched.
 */
public class ChatActivity extends AppCompatActivity {
    //permissions
    private static final int CALLING_PERMISSION_REQ_CODE = 22;
    // Permission request codes
    private static final int CAMERA_REQUEST_CODE = 2004;
    /**
     * Permissions checked before an audio call below API 31; arePermissionsGranted and
     * requestRequiredPermissions pick this list or the next by SDK level, and the answer comes
     * back under code 22.
     */
    private static final String[] PERMISSIONS_BELOW_ANDROID_12 = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE

    };
    /**
     * API 31 and above also need BLUETOOTH_CONNECT; a call is offered only when every entry of the
     * list for the running level is granted.
     */
    private static final String[] PERMISSIONS_ANDROID_12_AND_ABOVE = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Id of the other party, set in loadAgentInfo: the advisor's id when a client has this screen
     * open, the client's id when an advisor does. Node paths such as single_chat, minutes_end,
     * minutes_status, calling and wallet are keyed with it, so their meaning flips with the role.
     * Being static, the value outlives this instance until the next loadAgentInfo.
     */
    public static String agentId;
    /**
     * Seconds counted by the client tick across the whole session; it picks the start banner or
     * the elapsed-time banner and is sent with registerFreeMinutesChat. onDestroy sets it back to
     * 0.
     */
    public static double timeSpent = 0.0;
    /**
     * Seconds counted while the client spends free balance; it drives the elapsed-time banner in
     * the free branch of the tick.
     */
    public static double freeTimeSpent = 0.0;
    /**
     * Seconds counted while the client spends paid balance; the end dialog offers the rating only
     * once it reaches 10, and zeroes it on that path.
     */
    public static double paidTimeSpent = 0.0;
    public static boolean changeIcon = true;
    /**
     * Set true when the video capture fragment is shown and false when a video press lasts under a
     * second.
     */
    public static boolean showVideoFragment = true;

    private ActivityChatBinding binding;
    /**
     * Retrofit service for the chat server: startChat, both endChat overloads and newChatRegister
     * go through it, and onResume starts a session only once it exists.
     */
    private ApiService socketApiService;
    private MyDatabase offlineData;
    private static final int MY_PERMISSION_REQUEST_CODE = 2002;
    private static final int IMAGE_REQ_CODE = 2006;

    private AWSApiService retrofitAWSClient;
    private AudioRecorder audioRecorder;

    /**
     * agentToken is the other party's push token, read once from token/<agentId>; showAlertDialog
     * refuses to place a request while it is empty, and sendMessageData pushes only when it is
     * set.
     */
    private String agentName, agentToken;
    private String agentImage;
    /**
     * calling_request/<current user id>, set by setUpCallingRequest; when non-null, onDestroy also
     * stops the polling runnable and the ripple and removes the request listener.
     */
    private DatabaseReference callingRef;
    /**
     * Messages from this side, counted by messageCounter from every child of the chat node, old
     * ones included; showAlertDialog zeroes both counters when a request is placed.
     * updateOnTextView treats a count below 1 at a minute boundary as a failed session.
     */
    private int userMessageCount;
    private IFCMService ifcmService;

    public static final int TOTAL_ITEM_TO_LOAD = 20;
    /**
     * Page counter of the message list: starts at 1 and grows by one for each older page loaded by
     * scrolling or by jumping to a replied message.
     */
    private int mCurrentPage = 1;
    /**
     * Insert index for older messages: reset to 0 before each older page so its children land at
     * the top in key order, then advanced once per inserted message.
     */
    private int itemPos = 0;
    /**
     * Key of the oldest message held in messageList; every older page ends at this key.
     */
    private String mLastKey = "";
    /**
     * Key the next older query returns a second time, because endAt is inclusive; a child with
     * this key is skipped instead of inserted twice.
     */
    private String mPrevKey = "";
    /**
     * Backing list of the adapter; the newest message is last and older pages are inserted at the
     * front.
     */
    private List<ChatMessage> messageList = new ArrayList<>();
    /**
     * Non-null exactly while a session runs on this screen; many handlers read timer == null as no
     * session, so the end paths cancel it and set it to null.
     */
    private CountDownTimer timer = null;
    private long lastValue = 0;
    private boolean IS_FINISH_CHAT = false;
    /**
     * Set by the client tick when the balance cannot cover the next minute; the following tick
     * stops the timer, shows the end dialog and calls endChat.
     */
    private boolean isMinEnd;
    private boolean AGENT_FINISH_CHAT = false;
    /** Set when this side confirms "Chat end", so its own end dialog doesn't say the other side ended. */
    private boolean OWN_FINISH_CHAT = false;
    /**
     * Cost factor of one chat minute: each paid minute takes agentPrice * 60 from the balance, so
     * a price of 1.5 takes 90 per minute. The client reads it from the advisor's profile; the
     * advisor uses its own price.
     */
    private double agentPrice = 0;
    /**
     * Messages received from the other party, counted alongside userMessageCount and reset with
     * it.
     */
    private int agentMessageCount = 0;
    private int minType = 0;
    /**
     * On the advisor side, the client's free, paid and refund balances in seconds, loaded from the
     * client's wallet and refund entry and lowered by the tick once a minute.
     */
    private double userFreeMinutes, userPaidMinutes, userRefundMinutes;
    /**
     * Keeps registerFreeMinutesChat to one call per session; a failed call clears it so a later
     * tick retries.
     */
    private boolean IS_FREE_MIN_CHAT_REGISTER = false;

    /**
     * Online flag of the watched party from its Users node; showAlertDialog places a request only
     * while it is true, and sendMessageData sends a push only while it is false.
     */
    private boolean agentIsOnline;
    /**
     * Shared open/closed flag of the attachment panel and the minutes panel; opening either sets
     * it false, so the next tap on either runs a closing animation.
     */
    private boolean hidden = true;
    /**
     * Key under chat_archive read when the screen opens an archived chat; isChatHistory switches
     * loadMessages to that node and hides the input.
     */
    private String historyChatKey;
    private boolean isChatHistory = false;
    int DeviceTotalWidth;
    private boolean NETWORK_STATUS;
    /**
     * Seconds since the current calling request was posted, advanced by the polling runnable.
     */
    int count = 0;
    /**
     * Created during construction on the main thread, so runnables posted to it run there and may
     * touch views.
     */
    final Handler hand = new Handler();
    /**
     * True for a client; set in initView, which onCreate runs before every other step that reads
     * it.
     */
    boolean isUser;
    LinearLayoutManager layoutManager;
    /**
     * Path of the file the camera app writes to, set by createImageFile and read when the capture
     * result arrives.
     */
    String currentPhotoPath;
    private MessageAdapter mMessageAdapter;
    /**
     * Node the message list reads from, set in loadMessages; the older-page and replied-message
     * queries run against it.
     */
    DatabaseReference messageRef;
    /**
     * File of the audio message being recorded; uploaded on completion, deleted on cancel or a
     * press shorter than a second.
     */
    private File recordFile;
    /**
     * Client's refund entry, copied from Common.refundModel in onCreate; the end paths check its
     * minutes and drop it after a refund-backed end.
     */
    private RefundModel refundModel;

    /**
     * Reusable snackbar for upload progress, rebuilt by initSnackBar before uploads.
     */
    Snackbar snackbar;
    /**
     * Polling step of the current calling request, kept so it can be removed from hand.
     */
    Runnable runnable;
    /**
     * Lets the accept or cancel toast show once per request; showAlertDialog clears it before a
     * new request.
     */
    private boolean isShow = false;


    /**
     * Watches the client's own calling request. Each existing snapshot disables the close button;
     * only the status values cancel and accept act, and both remove the request node, so the next
     * snapshot is empty and ignored.
     */
    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {

            if (snapshot.exists())
            {
                // The client's own write of status calling lands here too, so the close button
                // stays disabled until the runnable enables it at 15 ticks.
                binding.closeBtn.setEnabled(false);

                String status = snapshot.child("status").getValue().toString();

                if(status.equals("cancel"))
                {
                    if(!isShow) {
                        Toast.makeText(ChatActivity.this, "Request Cancel.", Toast.LENGTH_SHORT).show();

                        isShow = true;
                    }

                    // The request node and the polling runnable are both dropped, so the 60-tick
                    // timeout no longer runs.
                    callingRef.removeValue();
                    hand.removeCallbacks(runnable);

                    // With CALL_STATUS false, onResumeFunctionCopy only dismisses an open end
                    // dialog and rearms the typing listener; no session starts.
                    Common.CALL_STATUS = false;

                    binding.sendBtn.setEnabled(true);

                    binding.chatStatusLayout.setVisibility(View.GONE);

                    binding.rippleBackground.setVisibility(View.GONE);

                    onResumeFunctionCopy();
                }

                if(status.equals("accept"))
                {
                    // Both request nodes are removed once accepted, so the advisor's cancel check
                    // finds no cancel status for this client.
                    callingRef.removeValue();

                    FirebaseDatabase.getInstance().getReference().child("calling_request_status").child(Common.currentUser.getId()).removeValue();

                    if(!isShow) {
                        Toast.makeText(ChatActivity.this, "Request Accepted.", Toast.LENGTH_SHORT).show();

                        if (Common.selectedAgent != null)
                            Common.selectedAgent.setBusy(true);

                        isShow = true;
                    }

                    hand.removeCallbacks(runnable);

                    // CALL_STATUS must be true before onResumeFunctionCopy runs: that method
                    // connects the socket and calls startChat only under this flag, then clears
                    // it.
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
     * Socket callbacks arrive off the main thread; both flag writes are moved onto it with
     * runOnUiThread.
     */
    private final Emitter.Listener onConnect = args -> runOnUiThread(() -> {

        if (!isConnected) {

            isConnected = true;
        }
    });
    private final Emitter.Listener onDisconnect = args -> runOnUiThread(() -> isConnected = false);

    AlertDialog alertDialogBuilder = null;
    CountDownTimer currentTimer = null;
    //used this variable to prevent the dialog from being shown more than once.
    private boolean showDialog = true;
    /**
     * Index of a message to highlight once a smooth scroll settles; -1 means none. The reply-tap
     * handlers set it and the one-second highlight timer clears it.
     */
    int finalI = -1;
    /**
     * Chat key built from the two ids sorted as strings and joined by a comma, so both sides get
     * the same key: ids "b7" and "a3" give "a3,b7".
     */
    String newKey = "";
    /**
     * Allows one older-page load per arrival at the top; cleared once the first visible row is
     * past 0.
     */
    private boolean isTopReached = false;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // briefly highlight the item that was scrolled to
            if (newState == RecyclerView.SCROLL_STATE_IDLE && finalI != -1) {
                // findViewByPosition returns null when the row is not laid out; finalI then keeps
                // its value and the next idle state tries again.
                View itemView = layoutManager.findViewByPosition(finalI);
                if (itemView != null) {
                    itemView.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.lightGrayColor));
                    // A one-second CountDownTimer used as a delay: onFinish turns the row white
                    // again and clears finalI.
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
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            // A negative dy is an upward scroll; with row 0 visible, the next older page is loaded
            // once.
            if (firstVisibleItemPosition == 0 && dy < 0 && !isTopReached) {
                binding.swipeRefreshLayout.setRefreshing(true);
                // itemPos goes back to 0 so the older page is inserted from the top in key order.
                itemPos = 0;
                mCurrentPage++;
                loadMoreMessages();
                isTopReached = true;
            } else if (firstVisibleItemPosition > 0) {
                isTopReached = false;
            }
        }
    };

    /**
     * Released by the completion listener set in initView.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    AudioRecordView audioRecordView = null;
    /**
     * Message being replied to, set by showQuotedMessage; sendMessageData copies it into the next
     * message and clears it, as does the reply cancel button.
     */
    private ChatMessage repliedMessage = null;

    /**
     * Permissions for video messages: API 33 and above ask for READ_MEDIA_VIDEO, lower levels for
     * WRITE_EXTERNAL_STORAGE, each with camera and microphone.
     */
    private final ArrayList<String> multiplePermissionNameList = Build.VERSION.SDK_INT >= 33
            ? new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO))
            : new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE));

    /**
     * Permissions for audio messages, with the same SDK split as the list above and no camera.
     */
    private final ArrayList<String> audioMultiplePermissionNameList = Build.VERSION.SDK_INT >= 33
            ? new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO))
            : new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE));

    /**
     * Handles the answer to checkMultiplePermission's request. The first denial ends the loop: if
     * some entry of the video list is denied with no rationale to show, the app settings open,
     * otherwise a warning dialog offers to ask again. When everything is granted nothing else
     * runs, so recording starts on the next press.
     */
    private final ActivityResultLauncher<String[]> multiplePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                for (Boolean granted : result.values()) {
                    if (!granted) {
                        // a permanently denied permission can only be granted from the app settings
                        for (String permission : multiplePermissionNameList) {
                            // No rationale together with a denied state after a request means the
                            // system will not show the prompt again for that permission.
                            if (!shouldShowRequestPermissionRationale(permission)
                                    && checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                                Constants.appSettingOpen(this);
                                return;
                            }
                        }
                        Constants.warningPermissionDialog(getApplicationContext(), (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                checkMultiplePermission();
                            }
                        });
                        return;
                    }
                }
            });

    /**
     * Chooses the list checkMultiplePermission checks: true for audio, false for video; the record
     * permission handler sets it before every check.
     */
    boolean audioRequest = true;
    /**
     * The end-of-session dialog last built by showEndAlertDialog; startTime, onStop and onResume
     * dismiss it when showing.
     */
    AlertDialog chatEndDialog = null;
    /**
     * Last value reported by the rating bar, starting at 5.
     */
    float rating = 5.0F;
    RatingModel ratingModel = null;
    /**
     * Body of the successful endChat(true) response; its chat register id is needed to save or
     * postpone a rating, so the end dialog offers the rating only when it holds data.
     */
    private ChatEndModel chatEndModel = null;
    /**
     * True while the start-session dialog is open, so repeated taps on send or call open only one.
     */
    private boolean isShowingChatDialog = false;
    // seconds counted within the current minute of the chat
    int i = 1;
    /**
     * Marks that the session registered while spending free balance, so the first paid minute
     * registers again.
     */
    private boolean isFromFreeMin = false;
    /**
     * True once registerChat has taken the register id from chatStarted.
     */
    private boolean isRegister = false;
    String registerChatId = "";
    /**
     * Server answer to startChat; null means no session was started from this screen. The send and
     * call buttons, the tick's 10-second check and onDestroy branch on it.
     */
    private ApiResponse chatStarted = null;


    /**
     * Request code of the gallery picker, matched in onActivityResult.
     */
    private static int PICK_IMAGE = 2006;

    /**
     * Request code of the camera capture, matched in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 2004;
    /**
     * Request code of checkPermission's camera request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 2002;

    /**
     * Sets the locale from Constants.APP_LANGUAGE on the incoming configuration, applies that as
     * an override and attaches the context returned by LocalHelper.onAttach, so this screen's
     * resources resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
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

        // The three Retrofit services are built once per screen; onResume checks socketApiService
        // before starting a session.
        socketApiService = RetrofitSocketClient.getInstance().create(ApiService.class);
        retrofitAWSClient = RetrofitAWSClient.getInstance().create(AWSApiService.class);
        ifcmService = RetrofitFCMClient.getInstance().create(IFCMService.class);

        // An archived chat opens read-only: the input is hidden and loadMessages reads
        // chat_archive.
        if (getIntent().hasExtra("isChatHistory")) {
            isChatHistory = getIntent().getBooleanExtra("isChatHistory", false);
            historyChatKey = getIntent().getStringExtra("chatHistoryKey");
            if (isChatHistory)
                enableReadMode();
        }

        // Everything below needs the signed-in user; when it is null here, onStart later tries to
        // restore it or opens login, but this setup does not run again.
        if (Common.currentUser != null) {
            // initView runs first because it sets isUser and the layout manager that the steps
            // below read.
            initView();
            initSnackBar();
            // loadAgentInfo sets agentId synchronously, and loadAgentToken reads it, so these two
            // calls must stay in this order.
            loadAgentInfo();
            loadAgentToken();
            loadMessages();

            if (Common.LatestChatMessage != null)
                checkFriendOnlineStatusAndUpdateMine();

            // Balances are counted in seconds; a client with neither free nor paid balance can
            // only read.
            if (Common.currentMinutes == 0 && Common.freeMinutes == 0 && Common.currentUser.getType().equals("user")) {
                enableReadMode();
            } else {
                // Example: 120 free plus 600 paid is 720 seconds, which getDurationString shows a
                // client as " 12.0".
                double totalMinutes = Common.currentMinutes + Common.freeMinutes;
                binding.walletMinutesTv.setText(getDurationString((long) totalMinutes) + (isUser ? " \ud83d\udcb0" : ""));
            }

            checkAgentBusyStatus();

            // Advisor side: the minute status and wallet labels are hidden, the free-credit button
            // shows, and agentPrice comes from the advisor's own price string.
            if (Common.currentUser.getType().equals("agent")) {
                binding.minutesStatusTv.setVisibility(View.INVISIBLE);
                binding.userWalletTv.setVisibility(View.GONE);
                binding.minInfoLayout.sendFreeMinutesTv.setVisibility(View.VISIBLE);

                agentPrice = Double.parseDouble(Common.currentUser.getPrice());

                // isUser is false here, so the label reads "<client name> has:".
                binding.minInfoLayout.YouHaveMinTv.setText(isUser ? Common.LatestChatMessage.getAgentName()
                        : Common.LatestChatMessage.getUserName() + " has:");

                // Starts the live view of the client's wallet and the listener that ends the
                // session when minutes_end/<own id> gets a value.
                loadUserWallet();
                stopTimerOnMinuteEnd();

                // An advisor taking an audio call is asked for the call permissions; a denial
                // closes the screen in onRequestPermissionsResult.
                if (Common.LatestChatMessage.getCallType() != null
                        && Common.LatestChatMessage.getCallType().equals("audioCall") && !arePermissionsGranted()) {
                    requestRequiredPermissions();
                }
            } else {
                // Client side: free balance shows as 0 when a refund entry exists; values are
                // seconds shown as whole minutes.
                binding.minInfoLayout.freeMinTv.setText(getResources().getString(R.string.free_text)
                        + (Common.refundModel == null ? getDurationString((long) Common.freeMinutes) + " " : " 0 ")
                        + getString(R.string.minutes_text));
                binding.minInfoLayout.paidMinTv.setText(getResources().getString(R.string.paid_text)
                        + getDurationString((long) Common.currentMinutes) + " \ud83d\udcb0 ");
                binding.minInfoLayout.refundMinTv.setText(agentName + " \ud83c\udf81 "
                        + getDurationString((long) Common.refundMinutes) + "  " + getString(R.string.minutes_text));

                // Kept for the end paths, which check its minutes and drop it after a
                // refund-backed end.
                refundModel = Common.refundModel;
            }

            // The advisor runs MyService in the foreground while chatting, and onDestroy stops it;
            // from API 26 such a service must be started with startForegroundService.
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
     * S is API 31. Returns false at the first permission of the level's list that is not granted,
     * true when all are.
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

    /**
     * The answer arrives in onRequestPermissionsResult with code 22.
     */
    private void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_ANDROID_12_AND_ABOVE, CALLING_PERMISSION_REQ_CODE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_BELOW_ANDROID_12, CALLING_PERMISSION_REQ_CODE);
        }
    }

    /**
     * Opens the session socket and stores it in Common.socketHandler; callers pass the current
     * user's id and type. The connect and disconnect handlers are registered before connect so the
     * first connect event is not missed. The user_disconnected_ and user_connected_ events carry
     * the other party's id in their name and only recolor the banner while the snackbar is hidden.
     */
    private void setUpSocketConnect(String yourName, String friendName) {

        // The third argument is "<current user id>,<agentId>".
        Common.socketHandler = new SocketHandler(yourName, friendName, yourName + "," + ChatActivity.agentId).getSocket();

        Common.socketHandler.on(Socket.EVENT_CONNECT, onConnect);
        Common.socketHandler.on(Socket.EVENT_DISCONNECT, onDisconnect);

        Common.socketHandler.connect();

        // Handlers run on the socket's thread, so the banner change is posted with runOnUiThread.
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
     * Places a session request from the client. It clears and watches calling_request/<own id>,
     * shows the connecting banner, writes the request through addCallingRequest and starts a
     * one-second poll on hand. The request ends when valueEventListener sees accept or cancel,
     * when the close button cancels it, or when the poll marks it cancel after 60 ticks.
     */
    private void setUpCallingRequest(String type) {
        // Read later by the timeout, the close button and onBackPressed to choose which views to
        // reset.
        Common.currentCallType = type;

        callingRef = FirebaseDatabase.getInstance().getReference("calling_request").child(Common.currentUser.getId());

        // a timed-out request's cancel would otherwise reach the listener and cancel this one
        callingRef.removeValue();
        // Added after the clear, so the listener starts from an empty node.
        callingRef.addValueEventListener(valueEventListener);

        // A text request gets the ripple animation and the advisor's picture; call requests only
        // show the banner.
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

        // Text requests push here; call requests push from addCallingRequest once the call token
        // has arrived.
        if(type.equals("text"))
            sendCallingPushNotification(null, type, null, null);

        // Writes the request nodes; for calls this happens only after the token request succeeds.
        addCallingRequest(type);

        // ticks once a second; the request is cancelled after 60 ticks
        count = 0;
        runnable = () -> {

            // After 60 ticks the request is marked cancel and the agentId stored beside it.
            if(count == 60)
            {
                Map<String, Object> map = new HashMap<>();
                map.put("status", "cancel");
                map.put("agentId", agentId);

                callingRef.updateChildren(map);

                // Each timeout adds 1 to totalCalls in calling/<agentId>. If that document does
                // not exist, it is created with totalCalls 1 for this timeout.
                FirebaseFirestore.getInstance().collection("calling").document(agentId).get()
                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                if (documentSnapshot.exists()){
                                    documentSnapshot.getReference().update("totalCalls", FieldValue.increment(1));
                                }
                                else{
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("totalCalls", 1);

                                    documentSnapshot.getReference().set(map);
                                }
                            }
                        });

                // Nothing reposts from this branch, so the poll stops here.
                hand.removeCallbacks(runnable);

                // From here on, answers to this request are no longer seen.
                callingRef.removeEventListener(valueEventListener);

                // Call requests only re-enable send; text requests also stop and hide the ripple.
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
                // After 15 ticks the client may cancel the request with the close button.
                if(count == 15)
                {
                    binding.closeBtn.setEnabled(true);
                    binding.closeBtn.setVisibility(View.VISIBLE);
                }
                // Reposting once per tick keeps a single pending run; removeCallbacks elsewhere
                // stops it.
                hand.postDelayed(runnable, 1000);
            }

        };

        // The first tick runs one second after the request is started.
        hand.postDelayed(runnable, 1000);

        // Cancels the pending request: stops the poll, resets the views for its type, writes
        // status cancel to calling_request_status/<own id> and drops the request node and its
        // listener.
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

                // On the advisor side checkUserCancelChat reads this node and ends the session
                // when it says cancel.
                FirebaseDatabase.getInstance().getReference().child("calling_request_status").child(Common.currentUser.getId()).setValue(map);

                callingRef.removeValue();

                callingRef.removeEventListener(valueEventListener);

                // single_chat/<agentId> is cleared unless it holds another user's id, the chat the
                // agent is in now. CALL_STATUS drops to false and the banner hides only after that
                // write succeeds.
                DatabaseReference singleChatRef = FirebaseDatabase.getInstance().getReference("single_chat").child(agentId);
                singleChatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing value counts as empty.
                        String holder = snapshot.getValue() == null ? "" : snapshot.getValue().toString();
                        if (!holder.isEmpty() && !holder.equals(Common.currentUser.getId())) return;
                        singleChatRef.setValue("").addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Common.CALL_STATUS = false;

                                binding.chatStatusLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
            }
        });
    }




    /**
     * Writes the request for the given type. Text, and any type other than the two calls, go
     * straight to storeCallRequestToFirestore without a token. Audio and video calls first ask for
     * a token; only after it arrives are the push sent and the request written, so a failed token
     * request leaves just the polling timeout running.
     */
    private void addCallingRequest(String callType){

        String channelName;

        switch (callType){

            default:
                storeCallRequestToFirestore(callType,null,null);
                break;
            case "videoCall":
            case "audioCall":
                // Example: own id a3 and agentId b7 give the channel call_a3_b7.
                channelName = "call_"+ Common.currentUser.getId()+"_"+agentId;

                Map<String,Object> agoraTokenRequest = new HashMap<>();
                agoraTokenRequest.put("channelName",channelName);

                ifcmService.getAgoraRtcTokenWithUid("application/json",agoraTokenRequest).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.isSuccessful())
                        {
                            // The raw Callback gives an untyped body, so it is turned back into
                            // JSON with Gson and read as a JSONObject; a body lacking token or
                            // channelName throws JSONException and nothing is sent.
                            String data = new Gson().toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(data);

                                // Kept in Common until leaveChannel clears them at the end of the
                                // session.
                                Common.currentAgoraToken = jsonObject.getString("token");
                                Common.currentChannelName = jsonObject.getString("channelName");

                                sendCallingPushNotification(null,callType, Common.currentAgoraToken,Common.currentChannelName);

                                storeCallRequestToFirestore(callType, Common.currentAgoraToken,Common.currentChannelName);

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
     * Writes two Realtime Database nodes: calling_request/<own id> gets status calling, agentId,
     * callType and, for calls, the token and channel; calling_request_status/<own id> gets status
     * and callType. It then starts MyService.
     */
    private void storeCallRequestToFirestore(String callType,String agoraToken, String channelName) {

            Map<String,Object> callingMapStatus = new HashMap<>();
            callingMapStatus.put("status","calling");
            callingMapStatus.put("agentId",agentId);
            callingMapStatus.put("callType",callType);

        // Token and channel are stored only when both are present, which is the call path.
        if (agoraToken!=null && channelName!=null){

            callingMapStatus.put("agoraToken",agoraToken);
            callingMapStatus.put("channelName",channelName);
        }

            // This write reaches valueEventListener as status calling, which neither of its
            // branches handles beyond disabling the close button.
            FirebaseDatabase.getInstance().getReference("calling_request").child(Common.currentUser.getId()).setValue(callingMapStatus);


            Map<String,Object> callingStatus = new HashMap<>();
            callingStatus.put("status","calling");
            callingStatus.put("callType",callType);

            FirebaseDatabase.getInstance().getReference().child("calling_request_status").child(Common.currentUser.getId()).setValue(callingStatus);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(new Intent(getBaseContext(), MyService.class));
        }
        else {
            startService(new Intent(getBaseContext(), MyService.class));
        }

    }


    /**
     * Sends the calling push to agentToken with the caller's id and name. A null callingStatus
     * goes out as an empty string, and token, channel and call type are filled only for audioCall
     * and videoCall.
     */
    private void sendCallingPushNotification(String callingStatus,String callType,String agoraToken,String channelName) {


        CallingInfo info = new CallingInfo(Common.currentUser.getId(),
                Common.currentUser.getName());

        if (callingStatus==null) callingStatus = "";

        info.setCallingStatus(callingStatus);

        if (callType.equals("audioCall") || callType.equals("videoCall")){

            info.setAgoraToken(agoraToken);
            info.setChannelName(channelName);
            info.setCallType(callType);
        }

        // agentToken is loaded by then, since showAlertDialog only starts a request when it is
        // non-empty.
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                binding.chatStatusLayout.setVisibility(View.GONE);
            }
        },3000);

    }

    /**
     * Advisor side: reads the client's calling_request_status once (agentId is the client here)
     * and opens the end dialog when it says cancel. The tick calls it at seconds 5, 10 and 15 of
     * each minute, and onResume when the session starts.
     */
    private void checkUserCancelChat(){

        FirebaseDatabase.getInstance().getReference("calling_request_status")
                .child(agentId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()){

                            if (snapshot.hasChild("status")){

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

    /**
     * Advisor side: keeps the client's balances in step with the wallet document and reads the
     * refund entry once. Every wallet snapshot overwrites userFreeMinutes and userPaidMinutes,
     * including values the tick has lowered since.
     */
    private void loadUserWallet(){

        // agentId holds the client's id on this side, so this is the client's wallet.
        FirebaseFirestore.getInstance().collection("wallet")
                .document(agentId).addSnapshotListener((value, error) -> {

                    if (value!=null)
                        if (value.exists()){

                           WalletInfo walletInfo = value.toObject(WalletInfo.class);

                           // Nothing is shown until the wallet has a paid balance; a missing free
                           // balance counts as 0.
                           if (walletInfo!=null)

                              if (walletInfo.getMinutes()!=null){

                                  double paidMin = walletInfo.getMinutes();
                                  double freeMin = walletInfo.getFreeMinutes() == null?0D:walletInfo.getFreeMinutes();

                                  double totalMinutes = paidMin + freeMin;

                                  userFreeMinutes = walletInfo.getFreeMinutes() != null ? walletInfo.getFreeMinutes() : 0D;
                                  userPaidMinutes = walletInfo.getMinutes();

                                  // Balances are seconds: 300 free plus 600 paid is 900, shown as
                                  // 15.
                                  binding.userWalletTv.setText((long)(totalMinutes/60)+" 💰 Saldo Inicial");


                                  binding.minInfoLayout.freeMinTv.setText(getString(R.string.free_text)+""+
                                          getDurationStringForUserWallet((long) userFreeMinutes)+" "+getString(R.string.minutes_text));
                                  binding.minInfoLayout.paidMinTv.setText(getString(R.string.paid_text)+""+
                                          getDurationStringForUserWallet((long) userPaidMinutes)+" 💰 ");


                        }
                    }
                });

        // The refund entry is the one with this client as userId and this advisor as agentId; only
        // the first match is used.
        FirebaseFirestore.getInstance().collection("refund_minutes")
                .whereEqualTo("userId",agentId)
                .whereEqualTo("agentId",Common.currentUser.getId())
                .get().addOnSuccessListener(queryDocumentSnapshots -> {

                    if (!queryDocumentSnapshots.getDocuments().isEmpty()){

                        DocumentSnapshot snapshot = queryDocumentSnapshots.getDocuments().get(0);
                        RefundModel refundModel= snapshot.toObject(RefundModel.class);

                        if (refundModel!=null){

                           userRefundMinutes = refundModel.getMinutes();

                           // With isUser false the ternary takes its second branch, the whole
                           // name, gift and minutes string.
                           binding.minInfoLayout.refundMinTv.setText(isUser ?
                                   (Common.LatestChatMessage.getAgentName()):
                                   Common.LatestChatMessage.getUserName()+" 🎁 " +getDurationStringForUserWallet((long) userRefundMinutes)+"  "+getString(R.string.minutes_text));
                        }
                    }
                });


    }

    /**
     * Counts messages by sender with a child listener on Chat/<chatUid>. The listener first
     * reports every stored message and then each new one, so the counts start with the history and
     * keep growing while the screen lives.
     */
    private void messageCounter(String chatUid){

        FirebaseDatabase.getInstance().getReference()
                .child("Chat")
                .child(chatUid)
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                        ChatMessage chat = snapshot.getValue(ChatMessage.class);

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


        FirebaseDatabase.getInstance().getReference(".info/connected")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        boolean connected = snapshot.getValue(Boolean.class);

                        NETWORK_STATUS = connected;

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
     * Advisor side: ends the session when minutes_end/<own id> gets any value while the timer
     * runs. The client writes that node from showEndAlertDialog, where its agentId is this
     * advisor's id.
     */
    private void stopTimerOnMinuteEnd(){

    FirebaseDatabase.getInstance().getReference("minutes_end")
            .child(Common.currentUser.getId())
            .addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()){

                        // Acts only while the timer runs; with no session the snapshot is ignored.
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

    /**
     * Only the client watches whether the advisor is busy.
     */
    private void checkAgentBusyStatus(){

    if (isUser){

        showBuyDialogIfBusy();
    }


    }

    /**
     * Watches single_chat/<advisor id>, which holds the id of the client the advisor is serving.
     * Another client's id opens the busy dialog; this client's own id or an empty value leaves the
     * screen as it is.
     */
    private void showBuyDialogIfBusy() {

        FirebaseDatabase.getInstance().getReference("single_chat")
                .child(agentId) // agentId
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        if (snapshot.exists()) {

                            String userId = snapshot.getValue().toString();

                            if (!TextUtils.isEmpty(userId)) {

                                if (Common.currentUser != null && !userId.equals(Common.currentUser.getId())) {

                                    // A closing screen shows no dialog.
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

    /**
     * Shown at most once per screen, guarded by showDialog. It stops any running timer; OK and
     * close leave the screen, the read-mode button keeps it open with the input hidden.
     */
    private void showBusyDialog() {

        if (showDialog) {

            if (timer!=null) timer.cancel();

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

    /**
     * Called from updateOnTextView when either side has no message at a minute boundary. With a
     * session running it stops the timer, zeroes the time and message counters and ends the
     * session on the server: endChat(true) when the refund entry has minutes, endChat(false)
     * otherwise. The dialog that follows only closes the screen.
     */
    private void showSomeThingWrongDialog(){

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



        if (!isFinishing())
            alertDialogBuilder.show();


    }

    /**
     * Reads the other party's push token once; agentId must already be set by loadAgentInfo.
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

    /**
     * Hides only the input row; the message list stays visible and keeps updating.
     */
    private void enableReadMode() {

        binding.chatLayout.setVisibility(View.GONE);

    }

    /**
     * A client first marks itself online and not typing and arms onDisconnect writes that mark it
     * offline when the connection drops. Then the other party's Users node is watched: the
     * selected advisor when the screen came from the advisor list, otherwise the id taken from
     * LatestChatMessage by role. Each snapshot sets agentIsOnline, the status text and the typing
     * animation.
     */
    private void checkFriendOnlineStatusAndUpdateMine() {


        if (Common.currentUser.getType().equals("user")){

            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users").child(Common.currentUser.getId());

            reference.child("isOnline").setValue(true);
            reference.child("isTyping").setValue(false);

            reference.child("isOnline").onDisconnect().setValue(false);
            // The server fills in the moment the connection dropped.
            reference.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);
        }

        // The selected advisor wins when both sources are set.
        boolean isOnChatFromAvailableAgentScreen = Common.selectedAgent !=null;
        boolean isOnChatFromUserChatsListScreen = Common.LatestChatMessage !=null;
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


                                // Holds the watched party's state on both sides, so on the advisor
                                // side it is the client's.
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






    /**
     * Builds the chat key, attaches the adapter and starts a live listener on the newest 20
     * messages. The first child reported is the oldest of that page and sets the paging keys;
     * later children, including messages sent afterwards, are appended at the end and scrolled
     * into view. Changes only copy the seen flag onto the matching item.
     */
    private void loadMessages() {


        List<String> list = new ArrayList<>();

        // Opened from the advisor list there is no chat summary yet, so the ids come from the
        // selected advisor.
        if (Common.LatestChatMessage == null || Common.LatestChatMessage.getAgentId()==null) {
            list.add(Common.currentUser.getId());
            list.add(Common.selectedAgent.getId());
        } else {
            boolean isItem = Common.currentUser.getType().equals("user");
            list.add(Common.currentUser.getId());
            list.add(isItem ? Common.LatestChatMessage.getAgentId() : Common.LatestChatMessage.getUserId());
        }

        // Sorting makes the key the same whichever side builds it.
        Collections.sort(list);

        newKey = list.get(0) + "," + list.get(1);

        mMessageAdapter = new MessageAdapter(messageList, this, newKey, isUser, isChatHistory, new IOnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position, String type) {

                // Taps on messages that are not replies do nothing.
                if (messageList.get(position).getRepliedMessageId() == null) {
                    return;
                }

                // Scroll to the replied message, or load older messages until it is in the list
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).getId().equals(messageList.get(position).getRepliedMessageId())) {
                        finalI = i;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setupRecyclerScrollListener();
                            }
                        }, 200);
                        break;
                    } else if (i == messageList.size() - 1) {

                        // Reached only when the last item was checked without a match, so the
                        // replied message is older than everything loaded.
                        loadMessageTilReplay(messageList.get(position), position);
                    }
                }
            }
        });

        binding.chatRecyclerView.setAdapter(mMessageAdapter);
        binding.chatRecyclerView.addOnScrollListener(scrollListener);
        // Archived chats read chat_archive/<historyChatKey>; live chats read Chat/<newKey>.
        messageRef = FirebaseDatabase.getInstance().getReference().child(isChatHistory ?
                "chat_archive" : "Chat").child(isChatHistory ? historyChatKey : newKey);


        // mCurrentPage is 1 here, so this is the newest 20 messages.
        Query query = messageRef.limitToLast(mCurrentPage * 20);

        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);

                if (chatMessage != null) {
                    chatMessage.setId(dataSnapshot.getKey());
                }

                // itemPos counts the first page's children, so only the first one reported sets
                // the paging keys.
                itemPos++;

                if (itemPos == 1) {
                    String messageKey = dataSnapshot.getKey();
                    mLastKey = messageKey;
                    // mPrevKey starts equal to mLastKey because the first older page ends on this
                    // key again.
                    mPrevKey = messageKey;

                }

                if (chatMessage.getKind().equals("video")) {
                    Log.d("id", chatMessage.getId() + ", " + newKey);
                }
                messageList.add(chatMessage);
                // Each child redraws the whole list and scrolls to the newest item.
                mMessageAdapter.notifyDataSetChanged();
                binding.chatRecyclerView.scrollToPosition(messageList.size() - 1);

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);

                if (chatMessage != null) {
                    chatMessage.setId(dataSnapshot.getKey());
                    for (int i = 0; i < messageList.size(); i++) {
                        if (chatMessage.getId().equals(messageList.get(i).getId())) {
                            // Only the seen flag is copied; other changed fields of an existing
                            // message are not shown.
                            messageList.get(i).setSeen(chatMessage.isSeen());
                            mMessageAdapter.notifyItemChanged(i);
                            break;
                        }

                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // The refresh layout serves only as a spinner; pulling it does nothing.
        binding.swipeRefreshLayout.setEnabled(false);

        messageCounter(newKey);

    }

    /**
     * Smooth-scrolls to finalI; when the scroll settles, scrollListener highlights that row.
     */
    private void setupRecyclerScrollListener() {
        binding.chatRecyclerView.smoothScrollToPosition(finalI);
    }

    /**
     * Loads every message from the replied one up to the current oldest key in one read, inserts
     * them at the top and then scrolls to the replied message. Push keys sort in time order, so
     * the range startAt(replied id) to endAt(mLastKey) is exactly the missing stretch of history.
     */
    private void loadMessageTilReplay(ChatMessage chatMessage, int i) {
        itemPos = 0;
        mCurrentPage++;

        Query query = messageRef.orderByKey().startAt(chatMessage.getRepliedMessageId()).endAt(mLastKey);

        binding.swipeRefreshLayout.setRefreshing(true);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ChatMessage chatMessage = snapshot.getValue(ChatMessage.class);
                    String messageKey = snapshot.getKey();

                    if (chatMessage != null) {
                        chatMessage.setId(snapshot.getKey());
                    }
                    // The range ends at the old boundary key, which is already listed; it is
                    // skipped and the skip key moves to the new oldest key.
                    if (!mPrevKey.equals(messageKey)) {
                        messageList.add(itemPos++, chatMessage);
                    } else {
                        mPrevKey = mLastKey;
                    }

                    // After the first insert, the replied message is the oldest listed, so
                    // mLastKey moves to it.
                    if (itemPos == 1) {

                        String messageKeyy = snapshot.getKey();
                        mLastKey = messageKeyy;

                    }
                }


                mMessageAdapter.notifyDataSetChanged();


                // The search waits 200 ms for the adapter to update, and the scroll another 200
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int j = 0; j < messageList.size(); j++) {
                            if (messageList.get(j).getId().equals(chatMessage.getRepliedMessageId())) {
                                finalI = j;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupRecyclerScrollListener();
                                    }
                                }, 200);

                                break;
                            }
                        }

                    }
                }, 200);
                binding.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    /**
     * Loads the 20 messages ending at the current oldest key and inserts them at the top. Example:
     * k1..k20 come back with k20 already listed; k1..k19 go to rows 0..18, mLastKey becomes k1
     * after the first insert, and when k20 arrives mPrevKey becomes k1 for the next page. The
     * listener stays attached for its range.
     */
    private void loadMoreMessages() {

        Query query = messageRef.orderByKey().endAt(mLastKey).limitToLast(20);

        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);
                String messageKey = dataSnapshot.getKey();

                if (chatMessage != null) {
                    chatMessage.setId(dataSnapshot.getKey());
                }
                if (!mPrevKey.equals(messageKey)) {
                    messageList.add(itemPos++, chatMessage);
                } else {
                    mPrevKey = mLastKey;
                }

                if (itemPos == 1) {

                    String messageKeyy = dataSnapshot.getKey();
                    mLastKey = messageKeyy;

                }
                mMessageAdapter.notifyDataSetChanged();

                binding.swipeRefreshLayout.setRefreshing(false);
                // After each inserted child, row 10 is placed at the top, which moves the view off
                // row 0.
                layoutManager.scrollToPositionWithOffset(10, 0);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    /**
     * The View argument matches the click-handler signature. A running timer is cancelled and
     * cleared before the finish dialog opens, so the clock stays stopped whichever button is
     * picked.
     */
    public void goToBack(View view) {

        Common.isActivityOpen = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
            showFinishChatDialog();
        } else {
            finish();
        }

    }


    /**
     * Toggles the attachment panel with a circular reveal centered at (left + right, bottom) of
     * the panel and sized by its larger side; hidden picks the direction. Both buttons get fresh
     * click listeners on every call.
     */
    public void attachmentClick() {


        ImageButton galleryImgBtn = findViewById(R.id.gallery_img_btn);
        ImageButton photoImgBtn = findViewById(R.id.photo_img_btn);


        final int cx = (binding.mediaAttachMenu.mRevealView.getLeft() + binding.mediaAttachMenu.mRevealView.getRight());
        final int cy = binding.mediaAttachMenu.mRevealView.getBottom();
        final int radius = Math.max(binding.mediaAttachMenu.mRevealView.getWidth(), binding.mediaAttachMenu.mRevealView.getHeight());

        if (hidden) {

            Animator reveal = ViewAnimationUtils.createCircularReveal(binding.mediaAttachMenu.mRevealView, cx, cy, 0, radius);
            binding.mediaAttachMenu.mRevealView.setVisibility(View.VISIBLE);
            reveal.start();
            hidden = false;
        } else {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(binding.mediaAttachMenu.mRevealView, cx, cy, radius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.mediaAttachMenu.mRevealView.setVisibility(View.INVISIBLE);
                    hidden = true;
                }
            });
            anim.start();
        }

        galleryImgBtn.setOnClickListener(v -> {

            chooseImageFromPhone();
            hideRevealView();
        });
        photoImgBtn.setOnClickListener(v -> {
            openCamera();
            // A fresh snackbar is built before the capture so its upload progress shows on a new
            // one.
            initSnackBar();
            hideRevealView();
        });

    }


    /**
     * Opens a chooser for any image; the result returns with PICK_IMAGE.
     */
    private void chooseImageFromPhone() {

        Intent goToGallery = new Intent();
        goToGallery.setType("image/*");
        goToGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(goToGallery, "Select Profile Picture"), PICK_IMAGE);

    }



    public void openCamera() {

        checkPermission();

    }

    /**
     * Builds a short snackbar on the coordinator layout with gray background and black text; the
     * first LinearLayout inside its view is rotated 180 degrees and the text set to 16sp with no
     * padding.
     */
    private void initSnackBar() {
        CoordinatorLayout mCoordinatorLayout = findViewById(R.id.coordinator);
        snackbar = Snackbar.make(mCoordinatorLayout, "", Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.grayColor));
        snackbar.setTextColor(Color.BLACK);
        TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        for (int i = 0; i < snackbarLayout.getChildCount(); i++) {
            View view = snackbarLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setRotation(180);
                break;
            }
        }
        snackBarTextView.setTextSize(16);
        snackBarTextView.setPadding(0, 0, 0, 0);
    }

    /**
     * Asks for storage and camera together when the camera is not granted, and goes straight to
     * the capture otherwise.
     */
    private void checkPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            dispatchTakePictureIntent();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {

            // The camera was the third entry of checkPermission's request, so its result sits at
            // index 2.
            if ((grantResults.length > 2) && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                showSnackBar("camera permission denied", true);
            }
        } else if (requestCode == 22) {
            // 22 is CALLING_PERMISSION_REQ_CODE. With all granted nothing else runs; any denial
            // shows a toast and closes the screen.
            if (areAllPermissionsGranted(grantResults)) {
                if (Common.currentUser.getType().equals("agent")) {
                    return;
                }

            } else {
                Toast.makeText(this, "Permissions required for this app to function.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * An empty result array also returns true, since no entry fails.
     */
    private boolean areAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Runs only when some app can take the picture; otherwise nothing happens.
        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // A failure to create the file is swallowed and leaves photoFile null, so the
                // camera is not opened.
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }

            if (photoFile != null) {
                // The camera app writes through a content URI from FileProvider; the authority
                // string has to match the provider declared in the manifest.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "net.orum.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private File createImageFile() throws IOException {

        // The name is JPEG_<date>_<time>_ plus a random part added by createTempFile and a .jpg
        // suffix, in the app's own pictures folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: the picked content is copied to a file by FileUtil, compressed to a
        // bitmap and uploaded; a result without data is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {

                File thumb_filePath_form_fileUtlis = FileUtil.from(this, data.getData());
                Bitmap bitmap = new Compressor(this)
                        .compressToBitmap(thumb_filePath_form_fileUtlis);

                initSnackBar();
                uploadImageToDatabase(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            // Camera result: the file at currentPhotoPath is announced to the media scanner, then
            // compressed and uploaded the same way.
            File imgFile = new File(currentPhotoPath);
            Log.d("tag", "ABsolute Url of Image is " + Uri.fromFile(imgFile));
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imgFile);
            mediaScanIntent.setData(contentUri);
            getApplicationContext().sendBroadcast(mediaScanIntent);

            try {

                File thumb_filePath_form_fileUtlis = FileUtil.from(this, contentUri);

                Bitmap bitmap = new Compressor(this)
                        .compressToBitmap(thumb_filePath_form_fileUtlis);

                uploadImageToDatabase(bitmap);
            } catch (IOException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Uploads the bitmap as JPEG at quality 80 to chat_images/<random UUID> and, once its download
     * URL is known, sends it as an image message. The snackbar shows the percent done meanwhile:
     * 512 of 2048 bytes shows 25.0 %.
     */
    private void uploadImageToDatabase(Bitmap bmp) {

        StorageReference storageReference = FirebaseStorage.getInstance().getReference();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] bytes = baos.toByteArray();

        if (bytes != null) {

            // A very long duration keeps the snackbar up until the success callback dismisses it.
            snackbar.setDuration(1000000).show();

            StorageReference storageRef = storageReference.child("chat_images/" + UUID.randomUUID().toString());

            storageRef.putBytes(bytes).addOnSuccessListener(taskSnapshot -> storageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                        // Arguments are text "image", type image, no thumbnail and the file URL.
                        sendMessageData("image", "image", "", uri.toString());
                        snackbar.dismiss();
                    }))
                    .addOnProgressListener(taskSnapshot -> {
                        double progressPercent = (taskSnapshot.getBytesTransferred() * 100.00d / taskSnapshot.getTotalByteCount());
                        snackbar.setText(getString(R.string.uploading) + " " + (double) Math.round(progressPercent) + " %");
                    });

        } else {
            showSnackBar("Failed to update image!", true);
        }


    }

    /**
     * Fills the header and sets agentId, agentName and agentImage for the other party: from the
     * selected advisor when the screen came from the advisor list, otherwise from
     * LatestChatMessage by role. Only a client loads the price; the advisor's wallet label is
     * hidden.
     */
    private void loadAgentInfo() {

        if (Common.selectedAgent != null) {
            Glide.with(this).load(Common.selectedAgent.getImg()).placeholder(R.drawable.blank_img)
                    .into(binding.userProfileImage);
            binding.agentNameTv.setText(Common.selectedAgent.getName());
            loadAgentPrice(Common.selectedAgent.getId());
            agentId = Common.selectedAgent.getId();
            agentName = Common.selectedAgent.getName();
            agentImage = Common.selectedAgent.getImg();
        } else if (Common.LatestChatMessage != null) {
            if (isUser) {
                loadAgentPrice(Common.LatestChatMessage.getAgentId());
            } else {
                binding.walletMinutesTv.setVisibility(View.GONE);

            }
            // On the advisor side these are the client's id, name and picture.
            agentId = isUser ? Common.LatestChatMessage.getAgentId() : Common.LatestChatMessage.getUserId();
            agentName = isUser ? Common.LatestChatMessage.getAgentName() : Common.LatestChatMessage.getUserName();
            agentImage = isUser ? Common.LatestChatMessage.getAgentImage() : Common.LatestChatMessage.getUserImage();

            Glide.with(this).load(isUser ? Common.LatestChatMessage.getAgentImage() : Common.LatestChatMessage.getUserImage())
                    .placeholder(R.drawable.blank_img).into(binding.userProfileImage);
            binding.agentNameTv.setText(isUser ? Common.LatestChatMessage.getAgentName() : Common.LatestChatMessage.getUserName());
        } else {
            if (Common.selectedAgent != null) {
                agentImage = isUser ? Common.selectedAgent.getImg() : Common.currentUser.getImg();
                Glide.with(this).load(isUser ? Common.selectedAgent.getImg() : Common.currentUser.getImg())
                        .placeholder(R.drawable.blank_img).into(binding.userProfileImage);
                binding.agentNameTv.setText(Common.selectedAgent.getName());
            }
        }
    }


    /**
     * Reads users/<id> once. A price of -1 leaves agentPrice as it was; a missing profile shows a
     * toast and closes the screen.
     */
    private void loadAgentPrice(String id) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("users").document(id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    OrumUser user = documentSnapshot.toObject(OrumUser.class);
                    if (Double.parseDouble(user.getPrice()) != -1.0) {
                        agentPrice = Double.parseDouble(user.getPrice());
                    }
                } else {
                    Toast.makeText(ChatActivity.this, "Wallet not created!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }



    private void initView() {
        isUser = Common.currentUser.getType().equals("user");
        offlineData = new MyDatabase(this);

        DeviceTotalWidth = getResources().getDisplayMetrics().widthPixels;

        binding.animationView.setAnimationFromUrl("https://assets1.lottiefiles.com/packages/lf20_ey835gd2.json");
        binding.mediaAttachMenu.mRevealView.setVisibility(View.GONE);
        binding.minInfoLayout.minStatusRevealView.setVisibility(View.GONE);

        // The same layout manager is read by scrollListener and by loadMoreMessages for
        // repositioning.
        layoutManager = new LinearLayoutManager(ChatActivity.this);
        binding.chatRecyclerView.setHasFixedSize(true);
        binding.chatRecyclerView.setLayoutManager(layoutManager);
        binding.sendBtn.setEnabled(true);

        // The recorder view lives in recordView_layout; setupRecordingView wires its callbacks and
        // leaves its button disabled until startTime.
        audioRecordView = new AudioRecordView();
        FrameLayout recordViewLayout = findViewById(R.id.recordView_layout);
        audioRecordView.initView(recordViewLayout);
        setupRecordingView();

        binding.userProfileImage.setOnClickListener(view -> {
            // The profile opens only for a client and only outside a session.
            if (timer == null && isUser) {
                Intent intent = new Intent(getApplicationContext(), AgentProfileActivity.class);
                intent.putExtra("agentId", agentId);
                startActivity(intent);
            }
        });

        mediaPlayer.setOnCompletionListener(mediaPlayer1 -> mediaPlayer1.release());

        // Audio call: with the call permissions granted, a client with no running or started
        // session opens the start dialog as audioCall, but only when node_chat_started holds no
        // document whose user_id is this client. Without the permissions they are requested
        // instead.
        binding.audioCallBtn.setOnClickListener(view -> {
            if (arePermissionsGranted()) {
                FirebaseFirestore.getInstance().collection("node_chat_started")
                        .whereEqualTo("user_id", Common.currentUser.getId())
                        .get()
                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                if (queryDocumentSnapshots.getDocuments().size() <= 0) {
                                    if (isUser) {
                                        if (timer == null && chatStarted == null) {
                                            if (timer == null) {
                                                if (Common.currentUser.getType().equals("user")) {
                                                    binding.sendBtn.setEnabled(false);
                                                    showAlertDialog("audioCall");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            } else {
                requestRequiredPermissions();
            }

        });

        // A client without a running session may only send, which opens the start dialog, when
        // node_chat_started holds no document for them; otherwise the tap is ignored. An advisor,
        // or a client in a session, sends straight away.
        binding.sendBtn.setOnClickListener(view -> {
            if (isUser && timer == null) {
                FirebaseFirestore.getInstance().collection("node_chat_started")
                        .whereEqualTo("user_id", Common.currentUser.getId())
                        .get()
                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                if (queryDocumentSnapshots.getDocuments().size() <= 0) {
                                    sendMessage();
                                }
                            }
                        });
            } else {
                sendMessage();
            }
        });
        // Attachments stay disabled until startTime enables them, and the click acts only during a
        // session.
        binding.attachmentBtn.setEnabled(false);
        binding.attachmentBtn.setOnClickListener(view -> {
            if (timer != null) {
                attachmentClick();
            }
        });

        binding.minutesViewBtn.setOnClickListener(view -> {
            // The tools panel shows only for a client outside a session; the minutes panel toggles
            // for everyone.
            if (isUser && timer == null) {
                binding.minInfoLayout.toolsLayout.setVisibility(View.VISIBLE);
            }
            showMinutesStatusView();
        });

        binding.minInfoLayout.deleteChat.setOnClickListener(view -> {
            // Deleting is offered only outside a session.
            if (timer == null) {
                showDeleteChatAlertDialog();
            }
        });

        // Back during a session asks to finish it. Otherwise a pending request is cancelled
        // through the close button, and with no ripple showing the screen also goes back.
        binding.backBtn.setOnClickListener(view -> {
            if (timer != null) {
                showFinishChatDialog();
            } else if (binding != null && binding.rippleBackground.getVisibility() == View.VISIBLE) {
                binding.closeBtn.performClick();
            } else {
                binding.closeBtn.performClick();
                onBackPressed();
            }

        });

        // add 5 free minutes
        binding.minInfoLayout.sendFreeMinutesTv.setOnClickListener(view -> {
            showAddMinutesDialog(agentId, agentName);
        });

        // Any touch on the list closes both panels; returning false lets the list scroll as usual.
        binding.chatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                binding.minInfoLayout.minStatusRevealView.setVisibility(View.INVISIBLE);
                hideRevealView();
                hidden = true;
                return false;
            }
        });

        // Position -1 closes the panels; any other position is the row swiped to reply to.
        SwipeController swipeController = new SwipeController(getApplicationContext(), position -> {
            if (position == -1) {
                binding.minInfoLayout.minStatusRevealView.setVisibility(View.INVISIBLE);
                hideRevealView();
                hidden = true;
            } else {
                ChatMessage repliedMessage = messageList.get(position);
                showQuotedMessage(repliedMessage);
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(binding.chatRecyclerView);

        // Cancelling the reply clears repliedMessage so the next message is sent as a plain one.
        binding.replayCancelButton.setOnClickListener(view -> {
            repliedMessage = null;
            hideReplyLayout();
        });

    }

    private void hideReplyLayout() {
        binding.replyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the reply bar for a message. When the message is itself a reply, its reply text is
     * shown; otherwise a label by kind: audio and video with their duration text, images as Photo,
     * text as the message or, if empty, its kind.
     */
    private void showQuotedMessage(ChatMessage repliedMessage) {
        binding.messageEt.requestFocus(); // show keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.messageEt, InputMethodManager.SHOW_IMPLICIT);
        }
        // The cancel icon is white over an image preview and gray otherwise.
        if (repliedMessage.getKind().equals("image")) {
            binding.replayCancelButton.setColorFilter(ContextCompat.getColor(this, R.color.whiteColor));
            binding.replayImageView.setVisibility(View.VISIBLE);
        } else {
            binding.replayCancelButton.setColorFilter(ContextCompat.getColor(this, R.color.grayColor4));
            binding.replayImageView.setVisibility(View.GONE);
        }

        if (repliedMessage.getKind().equals("audio")) {
            if (repliedMessage.getRepliedMessage() != null) {
                binding.txtQuotedMsg.setText(repliedMessage.getRepliedMessage());
            } else {
                binding.txtQuotedMsg.setText("Voice Message (" + repliedMessage.getMessage() + ")");
            }
        } else if (repliedMessage.getKind().equals("video")) {
            if (repliedMessage.getRepliedMessage() != null) {
                binding.txtQuotedMsg.setText(repliedMessage.getRepliedMessage());
            } else {
                binding.txtQuotedMsg.setText("Video Message (" + repliedMessage.getMessage() + ")");
            }
        } else if (repliedMessage.getKind().equals("image")) {
            if (repliedMessage.getRepliedMessage() != null) {
                binding.txtQuotedMsg.setText(repliedMessage.getRepliedMessage());
            } else {
                binding.txtQuotedMsg.setText("Photo");
            }
        } else {
            if (repliedMessage.getRepliedMessage() != null) {
                binding.txtQuotedMsg.setText(repliedMessage.getRepliedMessage());
            } else {
                binding.txtQuotedMsg.setText(
                        repliedMessage.getMessage().isEmpty() ? repliedMessage.getKind() : repliedMessage.getMessage()
                );
            }
        }

        if (repliedMessage.getRepliedMessage() != null) {
            Glide.with(this).load(repliedMessage.getRepliedMessage()).into(binding.replayImageView);
        } else {
            Glide.with(this).load(repliedMessage.getImageUrl()).into(binding.replayImageView);
        }
        // Own messages are labelled You, the other party's with agentName.
        binding.replayUserName.setText(repliedMessage.getSender().equals(Common.currentUser.getId()) ? "You" : agentName);

        binding.replyLayout.setVisibility(View.VISIBLE);

        // This is the list item itself, so setting repliedTo below also changes the item in
        // messageList.
        ChatActivity.this.repliedMessage = repliedMessage;

        if (repliedMessage.getSender().equals(Common.currentUser.getId())) {
            ChatActivity.this.repliedMessage.setRepliedTo("You");
        } else {
            ChatActivity.this.repliedMessage.setRepliedTo(agentName);
        }
    }

    /**
     * Confirmation dialog for the advisor's credit gift; OK runs add5MinutesToUserWallet for the
     * client.
     */
    private void showAddMinutesDialog(String agentId, String agentName) {
        AlertDialog alertDialog = new AlertDialog.Builder(ChatActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);
        final View view = inflater.inflate(R.layout.forget_password_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        Button okBtn = view.findViewById(R.id.okBtn);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView contentTv = view.findViewById(R.id.contentTv);
        titleTv.setText(getString(R.string.deposit_5) + getResources().getString(R.string.credits));
        contentTv.setText(getString(R.string.are_you_sure_you_want_to_deposit_5) + getResources().getString(R.string.credits) + getString(R.string.to_this_user_account));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                add5MinutesToUserWallet(agentId, agentName);
            }
        });
        alertDialog.show();
    }

    /**
     * Adds 120 seconds to the refund_minutes entry for this client and advisor. With no entry one
     * is created holding 120 and the current time. A negative balance is reset to 120, so -40
     * becomes 120; any other is raised by 120, so 30 becomes 150. Only the two update paths also
     * push a notice to the client.
     */
    private void add5MinutesToUserWallet(String agentId, String agentName) {

        CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("refund_minutes");
        collectionReference.whereEqualTo("userId", agentId)
                .whereEqualTo("agentId", Common.currentUser.getId())
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    if (queryDocumentSnapshots.getDocuments().isEmpty()) {
                        // Arguments are the client id, this advisor's id and 2 * 60 seconds.
                        RefundModel refundModel = new RefundModel(agentId,
                                Common.currentUser.getId(),
                                2 * 60);
                        refundModel.setTimestamp(Timestamp.now());
                        // This path shows the toast but sends no push.
                        FirebaseFirestore.getInstance().collection("refund_minutes")
                                .document()
                                .set(refundModel)
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        Toast.makeText(ChatActivity.this, getResources().getString(R.string.credits) + getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        RefundModel oldRefundModel = queryDocumentSnapshots.getDocuments().get(0).toObject(RefundModel.class);
                        if (oldRefundModel.getMinutes() < 0) {
                            queryDocumentSnapshots.getDocuments().get(0).getReference()
                                    .update("minutes", 2 * 60, "timestamp", FieldValue.serverTimestamp(), "agentName", Common.currentUser.getName())
                                    .addOnCompleteListener(task1 -> {
                                        if (task1.isSuccessful()) {
                                            Toast.makeText(ChatActivity.this, getResources().getString(R.string.credits) + getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
                                            String message = getString(R.string.hola) + agentName + "  " + Common.currentUser.getName() + getString(R.string.five_free_credit_added_to_account);
                                            sendPushNotification(agentId, message);
                                        }
                                    });
                        } else {
                            queryDocumentSnapshots.getDocuments().get(0).getReference()
                                    .update("minutes", FieldValue.increment(2 * 60), "timestamp", FieldValue.serverTimestamp(), "agentName", Common.currentUser.getName())
                                    .addOnCompleteListener(task1 -> {
                                        if (task1.isSuccessful()) {
                                            Toast.makeText(ChatActivity.this, getResources().getString(R.string.credits) + getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
                                            String message = getString(R.string.hola) + agentName + "  " + Common.currentUser.getName() + getString(R.string.five_free_credit_added_to_account);
                                            sendPushNotification(agentId, message);
                                        }
                                    });
                        }

                    }
                });
    }

    /**
     * Reads the recipient's token once and sends the gift notice. The message is split at its last
     * "te": the text before is the title and the text after the body, so "A te B" gives title "A "
     * and body " B".
     */
    private void sendPushNotification(String agentId, String message) {
        FirebaseDatabase.getInstance().getReference("token").child(agentId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    TokenModel tokenModel = snapshot.getValue(TokenModel.class);
                    if (tokenModel != null) {
                        String userToken = tokenModel.getToken();
                        NotificationModel notificationModel = new NotificationModel(
                                userToken,
                                // the gift text's "te" is the last in the message; a name may hold the same letters
                                message.substring(0, message.lastIndexOf("te")),
                                message.substring(message.lastIndexOf("te") + 2),
                                new CallingInfo()
                        );
                        // Built from RetrofitClient, a different client from the ifcmService
                        // field.
                        IFCMService ifcmService = RetrofitClient.getClient().create(IFCMService.class);
                        ifcmService.sendNotification("application/json", notificationModel)
                                .enqueue(new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        if (response.isSuccessful()) {
                                            Log.d("response", new Gson().toJson(response.body()));
                                        } else {
                                            Log.d("error", response.message());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        Log.e("TAG", "onFailure: " + t.toString());
                                    }
                                });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Toggles the minutes panel with a circular reveal from x = left + right and y = left of the
     * panel; it shares hidden with the attachment panel.
     */
    private void showMinutesStatusView() {
        int x = binding.minInfoLayout.minStatusRevealView.getLeft() + binding.minInfoLayout.minStatusRevealView.getRight();
        int y = binding.minInfoLayout.minStatusRevealView.getLeft();

        int startRadius = 0;
        int endRadius = Math.max(binding.minInfoLayout.minStatusRevealView.getWidth(), binding.minInfoLayout.minStatusRevealView.getHeight());

        if (hidden) {
            Animator animator = ViewAnimationUtils.createCircularReveal(binding.minInfoLayout.minStatusRevealView, x, y, startRadius, endRadius);
            binding.minInfoLayout.minStatusRevealView.setVisibility(View.VISIBLE);
            animator.start();
            hidden = false;
        } else {
            Animator animator = ViewAnimationUtils.createCircularReveal(binding.minInfoLayout.minStatusRevealView, x, y, endRadius, startRadius);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.minInfoLayout.minStatusRevealView.setVisibility(View.INVISIBLE);
                    hidden = true;
                }
            });
            animator.start();
        }

    }

    /**
     * Uploads recordFile through FileUploader and sends the first returned URL as an audio message
     * whose text is the duration, such as "01:15". When replying, the duration is put in the input
     * first, because sendMessageData takes the reply text from there.
     */
    private void uploadAudioFile(String reply) {
        UUID.randomUUID().toString();
        snackbar.setDuration(1000000).show();

        FileUploader fileUploader = new FileUploader();
        fileUploader.uploadFiles("file", new File[]{recordFile}, false, new FileUploader.FileUploaderCallback() {
            @Override
            public void onError(String msg) {
                Toast.makeText(ChatActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                snackbar.dismiss();
            }

            @Override
            public void onFinish(String[] responses) {
                if (responses.length > 0) {
                    String url = responses[0];
                    if (repliedMessage != null) {
                        binding.messageEt.setText(reply);
                    }
                    sendMessageData(reply, "audio", "", url);
                }
                snackbar.dismiss();
            }

            @Override
            public void onProgressUpdate(int currentpercent, int totalpercent, int filenumber) {
                snackbar.setText(getString(R.string.audio_uploading) + " " + currentpercent + " %");
            }
        });
    }

    /**
     * Uploads the thumbnail as JPEG at quality 50 to chat_video_thumbnail/<random UUID>, then the
     * video through FileUploader, and sends a video message carrying both URLs. The video upload
     * starts only once the thumbnail's URL is known.
     */
    private void uploadVideoFile(String replied, File videoFile, Bitmap bitmap) {
        StorageReference reference = FirebaseStorage.getInstance().getReference();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] profileImageByte = baos.toByteArray();
        if (profileImageByte != null) {
            StorageReference user_profile = reference.child("chat_video_thumbnail/" + UUID.randomUUID().toString());
            user_profile.putBytes(profileImageByte)
                    .addOnSuccessListener(taskSnapshot -> {
                        user_profile.getDownloadUrl().addOnSuccessListener(uri -> {
                            String videoThumbnail = uri.toString();
                            // upload video
                            FileUploader fileUploader = new FileUploader();
                            fileUploader.uploadFiles("file", new File[]{videoFile}, true, new FileUploader.FileUploaderCallback() {
                                @Override
                                public void onError(String msg) {
                                    Toast.makeText(ChatActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                    snackbar.dismiss();
                                }

                                @Override
                                public void onFinish(String[] responses) {
                                    if (responses.length > 0) {
                                        String url = responses[0];
                                        if (repliedMessage != null) {
                                            // As with audio, a reply takes its text from the
                                            // input, so the duration is placed there.
                                            binding.messageEt.setText(replied);
                                        }
                                        // sendMessageData stores its third argument as the video
                                        // thumbnail and its fourth as the media URL.
                                        sendMessageData(replied, "video", videoThumbnail, url);
                                    }
                                    snackbar.dismiss();
                                }

                                @Override
                                public void onProgressUpdate(int currentpercent, int totalpercent, int filenumber) {
                                    snackbar.setText(getString(R.string.video_uploading) + " " + currentpercent + " %");
                                }
                            });
                        });
                    })
                    .addOnProgressListener(snapshot -> {
                        // Example: 3 MB of 12 MB gives 25.0 %.
                        double progress = Math.round((snapshot.getBytesTransferred() * 100.0 / snapshot.getTotalByteCount()));
                        snackbar.setText(getString(R.string.uploading) + " " + progress + " %");
                    });
        } else {
            showSnackBar("Failed to update image!", true);
        }
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.messageEt.getWindowToken(), 0);
    }



    /**
     * Wires the record button. Its image tag, cam_icon or mic_icon, is the mode switch every
     * callback branches on: cam_icon records video through CaptureVideoMessageFragment, mic_icon
     * records audio to recordFile. The button starts disabled; startTime enables it.
     */
    private void setupRecordingView() {

        initRecordView();


        audioRecordView.enableRecordingButton(false);

        audioRecordView.setRecordingListener(new AudioRecordView.RecordingListener() {
            @Override
            public void onRecordingStarted() {
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {

                    setupVideoRecording();
                } else {
                    setupAudioRecording();
                }

            }

            @Override
            public void onRecordingCanceled() {

                // Cancelling a video removes the capture fragment and brings back the list and
                // input; cancelling audio stops the recorder and deletes the file.
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }

                    audioRecordView.setAudioRecordButtonImage(R.drawable.ic_cam_icon, "cam_icon",false);
                    binding.captureIB.setVisibility(View.GONE);

                    binding.fragmentContainer.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                    binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                    binding.attachmentLayout.setVisibility(View.VISIBLE);

                } else {
                    stopRecording(true);
                    binding.messageEt.setVisibility(View.VISIBLE);
                    binding.attachmentLayout.setVisibility(View.VISIBLE);
                    audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",false);

                    Log.d("RecordView", "onCancel");
                }


            }

            @Override
            public void onRecordingCompleted() {
                // Video completion has three cases: a locked recording is uploaded from the
                // fragment's static fields; an unlocked one that has started is stopped through
                // the fragment, which reports back through its listener; otherwise the fragment is
                // just removed.
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    binding.captureIB.setVisibility(View.GONE);
                    binding.deleteVideo.setVisibility(View.GONE);
                    if (CaptureVideoMessageFragment.isLocked) {
                        FragmentManager fragmentManager = getSupportFragmentManager();

                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            fragmentManager.popBackStack();
                        }

                        audioRecordView.setAudioRecordButtonImage(R.drawable.ic_cam_icon, "cam_icon",false);
                        binding.fragmentContainer.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                        binding.attachmentLayout.setVisibility(View.VISIBLE);


                        // Video is uploaded only when the file and the thumbnail both exist and a
                        // recording really started. Clearing isRecordingStarted afterwards means a
                        // later callback that sees the same static file won't send it a second
                        // time.
                        if (CaptureVideoMessageFragment.recordedVideoFile != null && CaptureVideoMessageFragment.recordedVideoThumbnail != null && CaptureVideoMessageFragment.isRecordingStarted) {
                            snackbar.setDuration(1000000).show();

                            String recordTime = CaptureVideoMessageFragment.videoDuration;

                            uploadVideoFile(recordTime, CaptureVideoMessageFragment.recordedVideoFile, CaptureVideoMessageFragment.recordedVideoThumbnail);
                        }

                        CaptureVideoMessageFragment.isRecordingStarted = false;

                    } else {
                        if (CaptureVideoMessageFragment.isRecordingStarted) {

                            CaptureVideoMessageFragment captureVideoMessageFragment =
                                    (CaptureVideoMessageFragment) getSupportFragmentManager().findFragmentByTag("captureFragmentTag");


                            audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",false);
                            binding.captureIB.setVisibility(View.GONE);
                            binding.deleteVideo.setVisibility(View.GONE);
                            binding.fragmentContainer.setVisibility(View.GONE);
                            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                            binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                            binding.attachmentLayout.setVisibility(View.VISIBLE);

                            if (captureVideoMessageFragment != null) {
                                captureVideoMessageFragment.stopRecordingButtonPressed();
                            }
                        } else {

                            FragmentManager fragmentManager = getSupportFragmentManager();

                            if (fragmentManager.getBackStackEntryCount() > 0) {
                                fragmentManager.popBackStack();
                            }

                            audioRecordView.setAudioRecordButtonImage(R.drawable.ic_cam_icon, "cam_icon",false);
                            binding.fragmentContainer.setVisibility(View.GONE);
                            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                            binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                            binding.attachmentLayout.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    stopRecording(false);

                    // Example: 75 000 ms becomes "01:15".
                    String recordTime = getHumanTimeText(audioRecordView.getRecordingTime());

                    // only recordings longer than about a second are uploaded
                    if (audioRecordView.getRecordingTime() > 1100) {
                        uploadAudioFile(recordTime);
                    }

                    Log.d("RecordTime", recordTime);

                }

            }

            @Override
            public void onLessThanSecond() {
                // A video press under a second closes the fragment and cancels the recording; an
                // audio one stops the recorder and deletes the file.
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    showVideoFragment = false;
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }

                    binding.captureIB.setVisibility(View.GONE);
                    binding.fragmentContainer.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                    binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                    binding.attachmentLayout.setVisibility(View.VISIBLE);

                    CaptureVideoMessageFragment.isRecordingStarted = false;
                    audioRecordView.cancelRecord();

                } else {
                    stopRecording(true);
                    Log.d("RecordView", "onLessThanSecond");
                }


            }

            @Override
            public void onRecordingLocked() {
                // A locked video recording shows the capture button so it can be stopped by a tap.
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    binding.captureIB.setVisibility(View.VISIBLE);
                    captureVideoMessageFragment.showStopRecordingButton();
                }
            }

            @Override
            public void changeIcon() {


                // The mode switch works only while no video is recording and the input is empty.
                if (!CaptureVideoMessageFragment.isRecordingStarted && binding.messageEt.getText().toString().trim().isEmpty()) {

                    if (audioRecordView.getAudioRecordButtonImage().getTag().equals("mic_icon")) {
                        hideSoftKeyboard();
                        audioRecordView.setVideoRecording(true);
                        audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",true);

                    } else {
                        audioRecordView.setVideoRecording(false);
                        audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",true);
                    }
                }
            }

            @Override
            public void onVideoSendClick() {
                // If the fragment has already stopped, the recording is finished and sent;
                // otherwise the timer stops and the fragment is told to stop, which leads to its
                // listener callbacks.
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    if (captureVideoMessageFragment.recordingStopped) {
                        binding.captureIB.setVisibility(View.GONE);
                        audioRecordView.finishRecord();
                    } else {
                        audioRecordView.stopTimer();
                        binding.captureIB.setVisibility(View.GONE);
                        captureVideoMessageFragment.stopRecordingButtonPressed();
                    }
                }
            }
        });

        // Stop button for a locked video recording.
        binding.captureIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.captureIB.setVisibility(View.GONE);
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    captureVideoMessageFragment.stopRecordingButtonPressed();
                }
            }
        });

        // Discards the recorded video through the fragment.
        binding.deleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    binding.deleteVideo.setVisibility(View.GONE);
                    captureVideoMessageFragment.deleteButtonPressed();
                }
            }
        });


        // Sets audioRequest from the current mode and returns whether all permissions of that mode
        // are held; a missing one starts a request and returns false.
        audioRecordView.setRecordPermissionHandler(new AudioRecordView.RecordPermissionHandler() {
            @Override
            public boolean isPermissionGranted() {
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    audioRequest = false;
                    if (checkMultiplePermission()) {

                        return true;
                    } else {

                        return false;
                    }
                } else {
                    audioRequest = true;
                    if (checkMultiplePermission()) {

                        return true;
                    } else {

                        return false;
                    }
                }

            }
        });

    }


    /**
     * Records to a random .mp3 name in the public Downloads folder. On IOException the input stays
     * visible and nothing is recorded.
     */
    private void setupAudioRecording() {
        recordFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + UUID.randomUUID().toString() + ".mp3");

        try {
            audioRecorder.start(recordFile.getPath());
            binding.messageEt.setVisibility(View.INVISIBLE);
            binding.attachmentLayout.setVisibility(View.INVISIBLE);
            audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",false);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows CaptureVideoMessageFragment in fragmentContainer under the tag captureFragmentTag,
     * which the record callbacks use to find it, and hides the list and input meanwhile. The
     * listener set here is how the fragment reports back: reset, stop, timer start, ready video
     * and failure.
     */
    private void setupVideoRecording() {

        CaptureVideoMessageFragment captureVideoMessageFragment = new CaptureVideoMessageFragment();

        captureVideoMessageFragment.setRecordingListener(new IOnStopRecordingListener() {


            @Override
            public void recordingState() {
                // recordingState: cancels the record view and restores the screen in camera mode.
                binding.captureIB.setVisibility(View.GONE);
                audioRecordView.cancelRecord();
                binding.deleteVideo.setVisibility(View.GONE);
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                binding.attachmentLayout.setVisibility(View.VISIBLE);
                audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",false);
            }

            @Override
            public void recordingStop(boolean isRecording) {
                // A locked recording keeps the delete button, so the clip can be discarded before
                // sending.
                audioRecordView.stopTimer();
                if (CaptureVideoMessageFragment.isLocked) {

                    binding.deleteVideo.setVisibility(View.VISIBLE);
                    binding.captureIB.setVisibility(View.GONE);

                } else {
                    binding.deleteVideo.setVisibility(View.GONE);
                }

            }

            @Override
            public void startTimer() {
                audioRecordView.startTimerForRecording();
            }

            // videoPrepared: removes the fragment and sends the video when its static fields hold
            // a file and thumbnail from a started recording.
            @Override
            public void videoPrepared() {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }

                audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",false);
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                binding.attachmentLayout.setVisibility(View.VISIBLE);


                // Same rule as the locked path in onRecordingCompleted. Both paths upload from the
                // fragment's static fields and then clear isRecordingStarted.
                if (CaptureVideoMessageFragment.recordedVideoFile != null && CaptureVideoMessageFragment.recordedVideoThumbnail != null && CaptureVideoMessageFragment.isRecordingStarted) {
                    snackbar.setDuration(1000000).show();

                    String recordTime = CaptureVideoMessageFragment.videoDuration;

                    uploadVideoFile(recordTime, CaptureVideoMessageFragment.recordedVideoFile, CaptureVideoMessageFragment.recordedVideoThumbnail);
                }
                CaptureVideoMessageFragment.isRecordingStarted = false;
            }

            @Override
            public void onFailure() {
                audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",false);
                binding.captureIB.setVisibility(View.GONE);
                binding.deleteVideo.setVisibility(View.GONE);
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                binding.attachmentLayout.setVisibility(View.VISIBLE);
                audioRecordView.cancelRecord();

            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(binding.fragmentContainer.getId(), captureVideoMessageFragment, "captureFragmentTag");

        // On the back stack, so popBackStack in the callbacks removes it.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

        binding.fragmentContainer.setVisibility(View.VISIBLE);

        binding.swipeRefreshLayout.setVisibility(View.INVISIBLE);
        // While replying, the input keeps its space so the reply bar stays in place.
        binding.editTextFrameLayout.setVisibility(repliedMessage != null ? View.INVISIBLE : View.GONE);
        binding.attachmentLayout.setVisibility(View.INVISIBLE);
        showVideoFragment = true;

    }


    /**
     * Collects the permissions of the current mode that are not granted. If any are missing, asks
     * for them through multiplePermissionLauncher and returns false at once; the answer comes
     * later, so recording needs another press.
     */
    private boolean checkMultiplePermission() {
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        ArrayList<String> realData = audioRequest ? audioMultiplePermissionNameList
                : multiplePermissionNameList;
        for (String value : realData) {
            int permission = ContextCompat.checkSelfPermission(getApplicationContext(), value);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(value);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            String[] newPermissionStr = new String[listPermissionsNeeded.size()];
            for (int i = 0; i < newPermissionStr.length; i++) {
                newPermissionStr[i] = listPermissionsNeeded.get(i);
            }
            multiplePermissionLauncher.launch(newPermissionStr);
            return false;
        }

        return true;
    }


    private void initRecordView() {
        audioRecorder = new AudioRecorder();
    }

    /**
     * Stops the recorder if one exists, deletes the file only when asked (cancel and too-short
     * presses), and shows the input again.
     */
    private void stopRecording(boolean deleteFile) {
        if (audioRecorder != null) {
            audioRecorder.stop();
        }

        if (recordFile != null && deleteFile) {
            recordFile.delete();
        }

        binding.messageEt.setVisibility(View.VISIBLE);
        binding.attachmentLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Minutes and the seconds left over, both two digits: 75 000 ms gives 1 minute and 75 − 60 =
     * 15 seconds.
     */
    private String getHumanTimeText(long milliseconds) {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    /**
     * Drives the typing flag and the swap between the send button and the record button.
     * beforeTextChanged sees the old text and onTextChanged the new one, so each edit writes the
     * flag twice.
     */
    private void setupTypingIndicatorListener() {
        if (binding.messageEt == null) return;

        binding.messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().trim().length() == 0) {
                    updateTypingStatus(false);
                } else {
                    updateTypingStatus(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().trim().isEmpty()) {
                    updateTypingStatus(false);
                    binding.sendBtn.setVisibility(View.INVISIBLE);
                    binding.recordViewLayout.setVisibility(View.VISIBLE);


                    // Re-applies the image that matches the current tag, so the record button
                    // shows the right mode.
                    if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                        audioRecordView.getAudioRecordButtonImage().setTag("cam_icon");
                        audioRecordView.getAudioRecordButtonImage().setImageResource(R.drawable.ic_cam_icon);
                    } else {
                        audioRecordView.getAudioRecordButtonImage().setTag("mic_icon");
                        audioRecordView.getAudioRecordButtonImage().setImageResource(R.drawable.mic_icon);
                    }

                    binding.attachmentLayout.setVisibility(View.VISIBLE);

                } else {
                    updateTypingStatus(true);
                    binding.sendBtn.setVisibility(View.VISIBLE);
                    binding.recordViewLayout.setVisibility(View.GONE);
                    binding.attachmentLayout.setVisibility(View.INVISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Writes Users/<own id>/isTyping, which the other side's presence listener shows as the typing
     * animation; nothing is written outside a session.
     */
    private void updateTypingStatus(boolean typing) {
        if (timer != null) {

            DatabaseReference myConnectionRef = FirebaseDatabase.getInstance().getReference("Users")
                    .child(Common.currentUser.getId())
                    .child("isTyping");

            myConnectionRef.setValue(typing);
        }
    }


    /**
     * Closes the attachment panel without animation.
     */
    private void hideRevealView() {
        if (binding.mediaAttachMenu.mRevealView.getVisibility() == View.VISIBLE) {
            binding.mediaAttachMenu.mRevealView.setVisibility(View.GONE);
            hidden = true;
        }
    }


    /**
     * Asks to end the running session. Confirming sets OWN_FINISH_CHAT, ends the session on the
     * server with endChat(true), frees the advisor and empties single_chat so both sides' finish
     * listeners close the session.
     */
    private void showFinishChatDialog() {
        AlertDialog genderDialog = new AlertDialog.Builder(this).create();

        View dialogView = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
        genderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        genderDialog.setView(dialogView);
        genderDialog.setCancelable(false);

        Button okBtn = dialogView.findViewById(R.id.okBtn);
        ImageView closeBtn = dialogView.findViewById(R.id.closeBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        TextView titleTv = dialogView.findViewById(R.id.titleTv);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);

        titleTv.setText(getString(R.string.chat_end));
        contentTv.setText(getString(R.string.are_your_sure_you_want_to_finish_chat));


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.dismiss();
                OWN_FINISH_CHAT = true;

                if (refundModel != null) {
                    if (refundModel.getMinutes() > 0) {
                        endChat(true);
                        // The refund entry is dropped after a refund-backed end.
                        refundModel = null;
                    } else {
                        endChat(true);
                    }
                } else {
                    endChat(true);
                }
                updateAgentBusyStatus();
                // the other side, and this screen's listener, end the session on the empty value;
                // on the advisor's side agentId holds the client's id, so the advisor's own id is the key
                FirebaseDatabase.getInstance().getReference("single_chat").child(isUser ? agentId : Common.currentUser.getId()).setValue("");


            }
        });

        genderDialog.show();
    }



    /**
     * Node and listener kept so onDestroy can remove the finish listener.
     */
    private DatabaseReference chatFinishRef;
    private ValueEventListener chatFinishListener;

    // An empty value under "single_chat" means either side has ended the chat.
    private void setUpChatFinishListener() {
        // The listener is added once and removed in onDestroy.
        if (chatFinishListener != null) return;
        // Advisor side: watches single_chat/<own id>. An empty value ends the session and zeroes
        // the counters. When LatestChatMessage is set, any other value that is not this chat's
        // client id, or any value at all while no session runs, also opens the end dialog; a
        // missing node gives an empty fromId, which counts as not matching.
        if (Common.currentUser.getType().equals("agent")) {
            chatFinishRef = FirebaseDatabase.getInstance().getReference("single_chat").child(Common.currentUser.getId());
            chatFinishListener = chatFinishRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String fromId = "";
                    if (snapshot.exists() && snapshot.getValue().equals("")) {
                        timeSpent = 0d;
                        Common.currentMinutes = 0;
                        // The text says this side ended the chat when OWN_FINISH_CHAT is set,
                        // otherwise that the client did.
                        showEndAlertDialog(getString(R.string.chat_end_text), getString(OWN_FINISH_CHAT ? R.string.you_ended_the_chat : R.string.user_chat_end));

                    } else {
                        fromId = snapshot.getValue() != null ? snapshot.getValue().toString() : fromId;

                        if (Common.LatestChatMessage != null && (!fromId.equals(Common.LatestChatMessage.getUserId())||timer==null)) {

                            showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.user_chat_end));


                        }

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        } else {

            // Client side: watches single_chat/<advisor id>; only an empty value during a running
            // session counts as the end.
            chatFinishRef = FirebaseDatabase.getInstance().getReference("single_chat").child(agentId);
            chatFinishListener = chatFinishRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists() && snapshot.getValue().equals("") && timer != null) {
						if (Common.selectedAgent != null) {
							Common.selectedAgent.setBusy(false);
							Common.selectedAgent.setOnline(true);

						}
						// AGENT_FINISH_CHAT is set before the status update and the dialog, so
						// later code sees whether the agent ended the chat.
						AGENT_FINISH_CHAT = !OWN_FINISH_CHAT;
                        updateAgentBusyStatus();
                       showEndAlertDialog(getString(R.string.chat_end_text), getString(OWN_FINISH_CHAT ? R.string.you_ended_the_chat : R.string.agent_chat_end));

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }
    }

    /**
     * Marks the advisor online and not busy in users: on the advisor side its own document; on the
     * client side the local selected advisor and, when agentId is not empty, the advisor's
     * document. A Firestore update needs an existing document.
     */
    private void updateAgentBusyStatus() {
        if (Common.currentUser != null && Common.currentUser.getType().equals("agent")) {
			Map<String, Object> map = new HashMap<>();
			map.put("isOnline", true);
			map.put("isBusy", false);
			FirebaseFirestore.getInstance().collection("users").document(Common.currentUser.getId()).update(map);

		} else {
			if (Common.selectedAgent != null) {
				Common.selectedAgent.setBusy(false);
				Common.selectedAgent.setOnline(true);

			}

			if (!TextUtils.isEmpty(agentId)) {
				Map<String, Object> map = new HashMap<>();
				map.put("isOnline", true);
				map.put("isBusy", false);
				FirebaseFirestore.getInstance().collection("users").document(agentId).update(map);
			}


		}
	}

	/**
	 * Sends the typed text. A client with no session opens the start dialog instead and the text
	 * stays in the input; otherwise it is sent, with the button disabled until sendMessageData
	 * enables it again.
	 */
	public void  sendMessage() {

		String message = binding.messageEt.getText().toString();
		if (!TextUtils.isEmpty(message)) {
			if (chatStarted == null && timer == null && Common.currentUser.getType().equals("user")) {
				binding.sendBtn.setEnabled(false);

				showAlertDialog("text");

			} else {
				binding.sendBtn.setEnabled(false);
				sendMessageData(message, "text", "", "");
			}
		}
	}

	/**
	 * Writes one message to Chat/<chat key> and refreshes the chat summary. message is the text,
	 * msgType its kind, videoUrl is stored as the video thumbnail and imgUrl as the media URL. A
	 * reply stores the quoted message's text and kind, while the typed text goes to repliedMessage
	 * and the new kind to replayKind: replying "ok" to a photo gives kind image and repliedMessage
	 * "ok".
	 */
	private void sendMessageData(String message, String msgType, String videoUrl, String imgUrl) {

		List<String> list = new ArrayList<>();
		boolean isUser = Common.currentUser.getType().equals("user");
		// The advisor side needs LatestChatMessage for the client's id.
		if (!isUser) {
			list.add(Common.currentUser.getId());
			list.add(Common.LatestChatMessage.getUserId());
		} else {
			if (Common.LatestChatMessage != null) {
				list.add(Common.currentUser.getId());
				list.add(Common.LatestChatMessage.getAgentId());
			} else {
				list.add(Common.currentUser.getId());
				list.add(Common.selectedAgent.getId());
			}

		}

		Collections.sort(list);
		newKey = list.get(0) + "," + list.get(1);
		ChatMessage chatMessage = new ChatMessage(message, Common.currentUser.getId(), msgType, imgUrl);
		chatMessage.setVideoThumbnail(videoUrl);

		if (isUser) {
			chatMessage.setAgentId(agentId);
			chatMessage.setUserId(Common.currentUser.getId());
		} else {
			chatMessage.setAgentId(Common.currentUser.getId());
			chatMessage.setUserId(agentId);
		}

		if (repliedMessage != null) {


			chatMessage.setMessage(repliedMessage.getRepliedMessage() == null ? repliedMessage.getMessage() : repliedMessage.getRepliedMessage());
			chatMessage.setKind(repliedMessage.getKind());
			// Video replies keep their own URL; other replies carry the quoted message's image
			// URL.
			chatMessage.setImageUrl(msgType.equals("video") ? imgUrl : repliedMessage.getImageUrl());
			chatMessage.setRepliedTo(repliedMessage.getRepliedTo());
			// Read before the input is cleared below; the audio and video uploads put the duration
			// in the input for this line.
			chatMessage.setRepliedMessage(binding.messageEt.getText().toString());
			chatMessage.setReplayKind(msgType);
			chatMessage.setRepliedMessageId(repliedMessage.getId());
			hideReplyLayout();
			repliedMessage = null;


		}
		binding.messageEt.getText().clear();
		DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Chat").child(newKey);
		// push() builds a new key locally; Common.createTicketNumber is the fallback when none
		// comes back.
		String key = reference.push().getKey();


		String docKey = key != null ? key : Common.createTicketNumber();

		reference.child(docKey).setValue(chatMessage).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					// After a successful write, the message gets a client-clock timestamp and the
					// sender's counter in node_chat_started/<chat key> rises by one; that update
					// only succeeds when the document exists.
					Map<String, Object> map = new HashMap<>();
					map.put("timestamp", System.currentTimeMillis());
					reference.child(docKey).updateChildren(map);

					if (isUser) {
						FirebaseFirestore.getInstance().collection("node_chat_started").document(newKey).update("user_message_count", FieldValue.increment(1L));

					} else {
						FirebaseFirestore.getInstance().collection("node_chat_started").document(newKey).update("agent_message_count", FieldValue.increment(1L));
					}

				}
			}
		});
		// The summary is written without waiting for the message write.
		addLatestMessage(message);
		// A push goes out only while the other party shows offline and its token is known.
		if (!TextUtils.isEmpty(agentToken) && !agentIsOnline) {
			sendPushNotification(message);
		}

		binding.chatRecyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount());
		binding.sendBtn.setEnabled(true);

	}






	/**
	 * Sends the message text as a push to the other party's token, passing agentName with it.
	 */
	private void sendPushNotification(String message) {

		NotificationModel model = new NotificationModel(agentToken, agentName, message, new CallingInfo());
		ifcmService.sendNotification("application/json", model)
				.enqueue(new Callback() {
					@Override
					public void onResponse(Call call, Response response) {
						if (response.isSuccessful()) {
							Log.d("response", new Gson().toJson(response.body()));
						} else {
							Log.d("error", response.message());
						}
					}

					@Override
					public void onFailure(Call call, Throwable t) {
						Log.e("TAG", "onFailure: "+ t.toString());
					}
				});

	}


	/**
	 * Ends the session on this screen and shows the end dialog. Writing true to
	 * minutes_end/<agentId> ends the advisor's session through stopTimerOnMinuteEnd when a client
	 * calls this; then the timer stops and the socket closes. The OK button decides what follows
	 * on the client.
	 */
	private void showEndAlertDialog(String title, String message) {

		FirebaseDatabase.getInstance().getReference("minutes_end").child(agentId).setValue(true);
		binding.chatBannerTv.setVisibility(View.GONE);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (Common.socketHandler != null) {
			Common.socketHandler.close();
		}
		Common.socketHandler = null;

		androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(this).create();
		View messageLayout = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);


		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setView(messageLayout);
		dialog.setCancelable(false);

		Button okBtn = messageLayout.findViewById(R.id.okBtn);
		ImageView closeBtn = messageLayout.findViewById(R.id.closeBtn);
		Button cancelBtn = messageLayout.findViewById(R.id.cancelBtn);
		TextView titleTv = messageLayout.findViewById(R.id.titleTv);
		TextView contentTv = messageLayout.findViewById(R.id.contentTv);
		cancelBtn.setVisibility(View.GONE);
		chatEndDialog = dialog;
		titleTv.setText(title);
		contentTv.setText(message);


		cancelBtn.setOnClickListener(v -> {
			chatEndDialog.dismiss();
		});

		closeBtn.setOnClickListener(v -> {

			chatEndDialog.dismiss();
		});


		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatEndDialog.dismiss();
				if (isUser) {
					// A session where neither side sent more than one message just closes.
					if (userMessageCount <= 1 && agentMessageCount <= 1) {
						finish();
					} else if (paidTimeSpent >= 10 && chatEndModel != null && chatEndModel.getData() != null) {
						// Reached after at least 10 paid seconds and only when endChat(true) has
						// already returned its data; an OK pressed before that answer closes the
						// screen instead. Example: paidTimeSpent 45 with a returned register id
						// opens the rating.
						timeSpent = 0d;
					    freeTimeSpent = 0d;
                        paidTimeSpent = 0d;
						Common.currentMinutes = 0;
						showRatingDialog();
						binding.attachmentBtn.setEnabled(false);
						audioRecordView.enableRecordingButton(false);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});
		if (!isFinishing()) {
			if (!chatEndDialog.isShowing()) {
				chatEndDialog.show();
			}

		}
	}

	/**
	 * Two-step rating dialog: the first OK hides the stars and shows the review field, the second
	 * saves. Saving is one Firestore batch, applied all or nothing: it adds 1 to numberOfRating
	 * and the chosen value to rating on the advisor's users document, sets rating on
	 * chatRegister/<register id> and creates a ratings document. Success also deletes any pending
	 * rating stored in Paper.
	 */
	private void showRatingDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View messageLayout = LayoutInflater.from(this).inflate(R.layout.rating_dialog_layout, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setView(messageLayout);

		Button okBtn = messageLayout.findViewById(R.id.okBtn);
		AppCompatRatingBar ratingBar = messageLayout.findViewById(R.id.ratingBar);
		ImageView closeBtn = messageLayout.findViewById(R.id.closeBtn);
		Button cancelBtn = messageLayout.findViewById(R.id.cancelBtn);
		EditText reviewEt = messageLayout.findViewById(R.id.reviewEt);
		reviewEt.setVisibility(View.GONE);

		ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> this.rating = rating);

		// Closing without rating keeps the rating pending for later.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closing keeps the register id and advisor details under pendingRating in Paper,
				// then closes the screen.
				ratingModel = new RatingModel();
				ratingModel.setChatRegisterId(chatEndModel.getData().getChat_register_id());
				ratingModel.setAgentId(agentId);
				ratingModel.setAgentName(agentName);
				ratingModel.setAgentImage(agentImage);
				Paper.book().write("pendingRating", ratingModel);
				dialog.dismiss();
				finish();

			}
		});

		// Cancel only closes the dialog; the screen stays open.
		cancelBtn.setOnClickListener(v -> dialog.dismiss());

		okBtn.setOnClickListener(v -> {

			// The review field starts hidden, so the first OK only switches views.
			if (reviewEt.getVisibility() == (View.GONE)) {
				ratingBar.setVisibility(View.GONE);
				reviewEt.setVisibility(View.VISIBLE);
			} else {
				if (Common.currentUser != null) {

					ProgressDialog progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.please_wait));
					progressDialog.show();

					ratingModel = new RatingModel();

					double ratingValue = ratingBar.getRating();

					WriteBatch batch = FirebaseFirestore.getInstance().batch();
					DocumentReference agentDoc = FirebaseFirestore.getInstance().collection("users").document(agentId);
					DocumentReference chatDoc = FirebaseFirestore.getInstance().collection("chatRegister").document(chatEndModel.getData().getChat_register_id());
					// The id is drawn first so the same value is set on the model and used as the
					// document key.
					String docId = FirebaseFirestore.getInstance().collection("ratings").document().getId();
					DocumentReference ratingDoc = FirebaseFirestore.getInstance().collection("ratings").document(docId);
					Map<String, Object> map = new HashMap<>();
					map.put("numberOfRating", FieldValue.increment(1L));
					// rating grows by the chosen value, so it holds a sum of all ratings.
					map.put("rating", FieldValue.increment(ratingValue));
					batch.update(agentDoc, map);
					Map<String, Object> chatRegisterMap = new HashMap<>();
					chatRegisterMap.put("rating", ratingValue);
					batch.update(chatDoc, chatRegisterMap);
                    ratingModel.setDocId(docId);
                    ratingModel.setRatingValue(ratingValue);
					ratingModel.setAgentId(agentId);
					ratingModel.setAgentName(agentName);
					ratingModel.setAgentImage(agentImage);
					ratingModel.setUserId(Common.currentUser.getId());
					ratingModel.setUserName(Common.currentUser.getName());
					ratingModel.setUserImage(Common.currentUser.getImg());
					ratingModel.setComment("" + reviewEt.getText().toString());
					ratingModel.setTimeStamp(System.currentTimeMillis());
					batch.set(ratingDoc, ratingModel);
					batch.commit().addOnFailureListener(e -> {
						progressDialog.dismiss();
						showSnackBar(e.getMessage(), true);
						dialog.dismiss();
						finish();
					}).addOnSuccessListener(unused -> {
						progressDialog.dismiss();
						Paper.book().delete("pendingRating");
						dialog.dismiss();
						finish();
						Toast.makeText(getApplicationContext(), "Thanks for your feedback!", Toast.LENGTH_SHORT).show();
					});
					// The dialog closes right away; the batch callbacks close the progress dialog
					// and the screen.
					dialog.dismiss();

				}


			}

		});

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();

	}

	/**
	 * Tells the server the session ended. finish true calls endChat(key, true, role) and keeps the
	 * returned ChatEndModel for the rating; finish false calls the one-argument endChat, which
	 * returns no model. On either response the call token and channel are cleared and recording
	 * and attachments disabled; a network failure only disables them.
	 */
	private void endChat(boolean finish) {
		if (finish) {
			socketApiService.endChat(newKey, finish, isUser ? "user" : "agent").enqueue(new Callback<ChatEndModel>() {
				@Override
				public void onResponse(Call<ChatEndModel> call, Response<ChatEndModel> response) {

					if (response.isSuccessful()) {
						chatEndModel = response.body();
						// Clears the minutes_end node that showEndAlertDialog wrote.
						FirebaseDatabase.getInstance().getReference("minutes_end").child(agentId).removeValue();
						IS_FINISH_CHAT = true;
						updateAgentBusyStatus();
					} else {
						if (response.errorBody() != null) {
							try {
								Toast.makeText(ChatActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(ChatActivity.this, "some thing went wrong", Toast.LENGTH_SHORT).show();
					}
					leaveChannel();
					audioRecordView.enableRecordingButton(false);
					binding.attachmentBtn.setEnabled(false);
				}

				@Override
				public void onFailure(Call<ChatEndModel> call, Throwable t) {
					audioRecordView.enableRecordingButton(false);
					binding.attachmentBtn.setEnabled(false);
					Toast.makeText(ChatActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} else {

			socketApiService.endChat(newKey).enqueue(new Callback<ApiResponse>() {
				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

					if (response.isSuccessful()) {
						IS_FINISH_CHAT = true;
						updateAgentBusyStatus();
					} else {
						if (response.errorBody() != null) {
							try {
								Toast.makeText(ChatActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(ChatActivity.this, "some thing went wrong", Toast.LENGTH_SHORT).show();
					}
					leaveChannel();
					binding.attachmentBtn.setEnabled(false);
					audioRecordView.enableRecordingButton(false);
				}

				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t) {
					Toast.makeText(ChatActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
					audioRecordView.enableRecordingButton(false);
					binding.attachmentBtn.setEnabled(false);
				}
			});
		}
	}

	/**
	 * Confirmation for deleting the chat; OK moves it to the archive.
	 */
	private void showDeleteChatAlertDialog() {
		androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(this).create();
		View messageLayout = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setView(messageLayout);


		Button okBtn = messageLayout.findViewById(R.id.okBtn);
		ImageView closeBtn = messageLayout.findViewById(R.id.closeBtn);
		Button cancelBtn = messageLayout.findViewById(R.id.cancelBtn);
		TextView titleTv = messageLayout.findViewById(R.id.titleTv);
		TextView contentTv = messageLayout.findViewById(R.id.contentTv);

		ImageView infoIconImage = messageLayout.findViewById(R.id.infoIconImage);
		infoIconImage.setVisibility(View.VISIBLE);

		okBtn.setText("Delete");
		okBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.redColor2)));
		titleTv.setText("Delete Chat");
		contentTv.setText("Are you sure you want to delete chat?");
		cancelBtn.setOnClickListener(v -> dialog.dismiss());

		closeBtn.setOnClickListener(v -> dialog.dismiss());

        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            deleteChatDataAndMakeArchive();

        });

		dialog.setOnDismissListener(dialog1 -> {


		});
		dialog.show();

	}




    /**
     * Archives the chat: reads Chat/<chat key>; when it has messages, writes a summary to
     * latest_archive_chats/<new push key>, copies the messages to chat_archive/<same key> and then
     * removes the live node. In each case the latest_chats entry for this client and advisor is
     * deleted, and the screen closes only when such an entry is found.
     */
    private void deleteChatDataAndMakeArchive() {


        ProgressDialog progressDialog = new ProgressDialog(ChatActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference("Chat").child(newKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // One new key names both the archive summary and the archived messages, so
                    // chat_archive can later be opened by that key.
                    String pushKey = database.getReference().push().getKey();
                    DatabaseReference newNode = database.getReference("chat_archive").child(pushKey);
                    LatestChatMessage archiveChat = new LatestChatMessage();
                    if (Common.LatestChatMessage != null) {
                        archiveChat.setUserId(Common.LatestChatMessage.getUserId());
                        archiveChat.setAgentId(Common.LatestChatMessage.getAgentId());
                        archiveChat.setUserName(Common.LatestChatMessage.getUserName());
                        archiveChat.setAgentName(Common.LatestChatMessage.getAgentName());
                        archiveChat.setUserImage(Common.LatestChatMessage.getUserImage());
                        archiveChat.setAgentImage(Common.LatestChatMessage.getAgentImage());
                    } else {
                        archiveChat.setUserId(Common.currentUser.getId());
                        archiveChat.setAgentId(Common.selectedAgent.getId());
                        archiveChat.setUserName(Common.currentUser.getName());
                        archiveChat.setAgentName(Common.selectedAgent.getName());
                        archiveChat.setUserImage(Common.currentUser.getImg());
                        archiveChat.setAgentImage(Common.selectedAgent.getImg());
                    }
                    archiveChat.setMessage("Chat History with " + Common.currentUser.getName());
                    archiveChat.setSender(Common.currentUser.getId());
                    archiveChat.setTimestamp(System.currentTimeMillis());

                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    firestore.collection("latest_archive_chats").document(pushKey).set(archiveChat).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // isComplete is also true after a failed write, so the copy runs
                            // either way.
                            if (task.isComplete()) {
                                Constants.RELOAD_LATEST_CHAT = true;
                                newNode.setValue(snapshot.getValue(), new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                                        // Without an error the live messages are removed; with one
                                        // they stay and only the summary entry is deleted.
                                        if (error == null) {
                                            //archived
                                            database.getReference("Chat").child(newKey).removeValue();
                                            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                                            String userId = "", agentId = "";


                                            if (Common.LatestChatMessage != null) {
                                                userId = Common.currentUser.getId();
                                                agentId = Common.LatestChatMessage.getAgentId();
                                            } else {
                                                userId = Common.currentUser.getId();
                                                agentId = Common.selectedAgent.getId();
                                            }
                                            firestore.collection("latest_chats")
                                                    .whereEqualTo("userId", userId)
                                                    .whereEqualTo("agentId", agentId)
                                                    .limit(1)
                                                    .get()
                                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                            if (!queryDocumentSnapshots.isEmpty()) {
                                                                queryDocumentSnapshots.getDocuments().get(0).getReference().delete();
                                                                finish();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            String userId = "", agentId = "";
                                            if (Common.LatestChatMessage != null) {
                                                userId = Common.currentUser.getId();
                                                agentId = Common.LatestChatMessage.getAgentId();
                                            } else {
                                                userId = Common.currentUser.getId();
                                                agentId = Common.selectedAgent.getId();
                                            }
                                            FirebaseFirestore.getInstance().collection("latest_chats")
                                                    .whereEqualTo("userId", userId)
                                                    .whereEqualTo("agentId", agentId)
                                                    .limit(1)
                                                    .get()
                                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                            if (!queryDocumentSnapshots.isEmpty()) {
                                                                queryDocumentSnapshots.getDocuments().get(0).getReference().delete();
                                                                finish();
                                                            }
                                                        }
                                                    });
                                        }
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // No messages: only the summary entry is removed.
                    Constants.RELOAD_LATEST_CHAT = true;
                    String userId = "", agentId = "";
                    if (Common.LatestChatMessage != null) {
                        userId = Common.currentUser.getId();
                        agentId = Common.LatestChatMessage.getAgentId();
                    } else {
                        userId = Common.currentUser.getId();
                        agentId = Common.selectedAgent.getId();
                    }

                    FirebaseFirestore.getInstance().collection("latest_chats")
                            .whereEqualTo("userId", userId)
                            .whereEqualTo("agentId", agentId)
                            .limit(1)
                            .get()
                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                @Override
                                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                    if (!queryDocumentSnapshots.isEmpty()) {
                                        queryDocumentSnapshots.getDocuments().get(0).getReference().delete();
                                        finish();
                                    }
                                }
                            });
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Confirms the start of a paid session. OK places the request only when the advisor shows
     * online and its push token is loaded; otherwise send is re-enabled with a toast. from is the
     * request type, text or audioCall.
     */
    private void showAlertDialog(String from) {
        // Refreshes the presence listener so agentIsOnline is current when OK is pressed.
        checkFriendOnlineStatusAndUpdateMine();
        if (isShowingChatDialog)
            return;

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(view);
        dialog.setCancelable(false);

        Button okBtn = view.findViewById(R.id.okBtn);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView contentTv = view.findViewById(R.id.contentTv);

        okBtn.setText(getString(R.string.start_chat));
        titleTv.setText(R.string.please_note);
        contentTv.setText(R.string.minutes_reduced_message);
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            isShowingChatDialog = false;
            binding.sendBtn.setEnabled(true);
        });
        closeBtn.setOnClickListener(v -> {
            dialog.dismiss();
            isShowingChatDialog = false;
            binding.sendBtn.setEnabled(true);
        });
        okBtn.setOnClickListener(v -> {
            isShowingChatDialog = false;
            if (agentIsOnline) {
                // call agent
                if (!TextUtils.isEmpty(agentToken)) {
                    isShow = false;
                    setUpCallingRequest(from);
                    // Counters restart, so the minute checks see only messages sent from now on.
                    userMessageCount = 0;
                    agentMessageCount = 0;
                    dialog.dismiss();
                } else {
                    binding.sendBtn.setEnabled(true);
                    Toast.makeText(ChatActivity.this, "Unable to call this agent, token is null.", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } else {
                binding.sendBtn.setEnabled(true);
                dialog.dismiss();
                binding.chatStatusLayout.setVisibility(View.GONE);
                Toast.makeText(this, "Agent is Offline.", Toast.LENGTH_SHORT).show();
            }
        });

        // Any dismissal clears the guard so the dialog can open again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowingChatDialog = false;
            }
        });

        if (!isFinishing()) {
            dialog.show();
            isShowingChatDialog = true;
        }


    }

    /**
     * Starts the session clock and enables the input. On the client it first shows the balance
     * left after the first minute without changing it: 300 free and 600 paid seconds show 840, "
     * 14.0". A two-hour CountDownTimer then ticks each second; on the client it charges balance
     * every 60 ticks, on the advisor it mirrors the client's wallet and runs the session checks.
     */
    private void startTime() {
        if (chatEndDialog != null && chatEndDialog.isShowing()) {
            chatEndDialog.dismiss();
        }


        audioRecordView.enableRecordingButton(true);
        binding.attachmentLayout.setVisibility(View.VISIBLE);
        binding.attachmentBtn.setEnabled(true);
        binding.chatLayout.setVisibility(View.VISIBLE);
        binding.closeBtn.setVisibility(View.GONE);
        binding.chatStatusLayout.setVisibility(View.VISIBLE);

        if (Common.currentUser.getType().equals("user")) {
            // Free balance covers a minute when it holds at least 60 seconds.
            if (Common.freeMinutes - 60 >= 0) {
                double remainingMins = Common.freeMinutes - 60.0;
                updateMinSheet(remainingMins, -1);
                long s = (long) (Common.currentMinutes + remainingMins);
                binding.walletMinutesTv.setText(getDurationString(s) + " \uD83D\uDCB0");
                updateMinuteStatus(false);
            } else if (Common.currentMinutes >= 0) {
                // Paid branch: one minute costs agentPrice * 60, so 600 at price 1.5 shows 510, "
                // 8.0".
                double remainingMins = Common.currentMinutes - (agentPrice * 60.0);
                updateMinSheet(-1, remainingMins);
                long s = (long) remainingMins;
                binding.walletMinutesTv.setText(getDurationString(s) + " \uD83D\uDCB0");
                updateMinuteStatus(true);
            }
        }

        // 2 * 60 * 60 * 1000 ms with one-second ticks gives at most 7200 ticks; onFinish does
        // nothing.
        timer = new CountDownTimer(2 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isUser) {
                    // A balance found short on the previous tick ends the session here.
                    if (isMinEnd) {
                        timer.cancel();
                        showEndAlertDialog(getString(R.string.minutes_ended), getString(R.string.chat_end));
                        if (refundModel != null && refundModel.getMinutes() > 0) {
                            endChat(true);
                            refundModel = null;
                        } else
                            endChat(true);
                    }

                    ///////////// start register chat for free minutes /////////////////

                    if (Common.freeMinutes >= 60) {
                        // i starts at 1 and is checked before it grows, so the first charge falls
                        // on tick 60 and then every 60 ticks. Example: 120 free and 0 paid seconds
                        // drop to 60 at tick 60 and to 0 at tick 120, which sets isMinEnd; tick
                        // 121 ends the session.
                        if (i == 60) {
                            if (!isRegister) {
                                isFromFreeMin = true;
                                // The first free minute takes the register id from chatStarted.
                                registerChat(0);
                            }
                            i = 0;
                            Common.freeMinutes = Common.freeMinutes - 60.0;
                            updateOnTextView();
                            if (Common.freeMinutes <= 0 && Common.currentMinutes <= 0) {
                                isMinEnd = true;
                                i = 0;
                            } else {
                                isMinEnd = false;
                            }
                        }

                        if (i == 30 || i == 1) {
                            if (isMinEnd) {

                            }
                        }

                        i++;
                        freeTimeSpent = freeTimeSpent + 1;
                        if (freeTimeSpent <= 5) {
                            binding.chatBannerTv.setText(agentName + " " + getString(R.string.say_hi_accpeted_chat));
                            binding.chatBannerTv.setGravity(Gravity.CENTER);
                            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            binding.chatStatusLayout.setGravity(Gravity.CENTER);
                        } else {
                            binding.chatBannerTv.setText(getString(R.string.time_in_chat) + getDurrationInTime((long) (freeTimeSpent)));
                            binding.chatBannerTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            binding.chatStatusLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        }

                        timeSpent = timeSpent + 1;

                        // i passes 10 once per minute; the finish listener is added on the first
                        // pass only.
                        if (i == 10) {
                            setUpChatFinishListener();
                            if (chatStarted == null)
                                showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.chat_not_started));
                        }

                        if (timeSpent <= 5) {
                            binding.chatBannerTv.setText(agentName + " " + getString(R.string.say_hi_accpeted_chat));
                            binding.chatBannerTv.setGravity(Gravity.CENTER);
                            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            binding.chatStatusLayout.setGravity(Gravity.CENTER);
                        } else {
                            binding.chatBannerTv.setText(getString(R.string.time_in_chat) + getDurrationInTime((long) (timeSpent)));
                            binding.chatBannerTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            binding.chatStatusLayout.setBackgroundColor(getColor(R.color.purpleColor));
                            binding.chatStatusLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        }
                    } else {
                        ///////////// start paid minutes /////////////////
                        if (Common.currentMinutes >= agentPrice * 60) {

                            ////////// register chat for minute in paid minutes
                            if (i == 60) {
                                i = 0;
                                // A paid minute costs agentPrice * 60: 510 at price 1.5 leaves
                                // 420. This branch runs only while the balance covers one more
                                // minute; otherwise isMinEnd is set and the next tick ends the
                                // session.
                                Common.currentMinutes = Common.currentMinutes - (agentPrice * 60);
                                updateOnTextView();
                                if (Common.currentMinutes <= 0) {
                                    isMinEnd = true;
                                    i = 0;
                                } else {
                                    isMinEnd = false;
                                }
                                // A session that began on free balance registers again at its
                                // first paid minute.
                                if (isFromFreeMin && !TextUtils.isEmpty(registerChatId)) {
                                    // mins after free mins ended
                                    isFromFreeMin = false;
                                    isRegister = false;
                                    registerChat(1);
                                }

                                if (!isRegister) {
                                    registerChat(1);
                                }

                            }

                            if (i == 30 || i == 1) {
                                updateMinuteStatus(true);
                                if (isMinEnd) {

                                }

                            }

                            // At the listed seconds, a session the server started as free
                            // (is_free_minutes 1) is registered once through
                            // registerFreeMinutesChat.
                            if (IS_FREE_MIN_CHAT_REGISTER == false)
                                if ((i == 5 || i == 10 || i == 15 || i == 20 || i == 25 || i == 30 || i == 35 || i == 40 || i == 45 || i == 50 || i == 55 || i == 6)) {
                                    if (chatStarted != null && chatStarted.getIs_free_minutes() == 1) {
                                        IS_FREE_MIN_CHAT_REGISTER = true;
                                        registerFreeMinutesChat();
                                    }


                                }

                            i++;
                            paidTimeSpent = paidTimeSpent + 1;
                        }

                        ///////////// end paid minutes /////////////////
                        else {
                            isMinEnd = true;
                            i = 0;
                        }
                        timeSpent = timeSpent + 1;

                        if (i == 10) {
                            setUpChatFinishListener();
                            if (chatStarted == null)
                                showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.chat_not_started));
                        }


                        if (timeSpent <= 5) {
                            binding.chatBannerTv.setText(agentName + " " + getString(R.string.say_hi_accpeted_chat));
                            binding.chatBannerTv.setGravity(Gravity.CENTER);
                            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            binding.chatStatusLayout.setGravity(Gravity.CENTER);
                        } else {
                            binding.chatBannerTv.setText(getString(R.string.time_in_chat) + getDurrationInTime((long) (timeSpent)));
                            binding.chatBannerTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            binding.chatStatusLayout.setBackgroundColor(getColor(R.color.purpleColor));
                            binding.chatStatusLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        }
                    }
                } else {
                    // Advisor side: every 60 ticks one minute comes off the client's mirrored
                    // balance, free first, then paid at agentPrice * 60, then refund, and the
                    // sheet highlights the source. Refund is lowered only while it holds 60 or
                    // more.
                    if (i == 60) {
                        if (userFreeMinutes >= 60) {
                            userFreeMinutes = userFreeMinutes - 60;
                            userWalletMinutesOnAgentSide(userFreeMinutes, -1, -1);
                        } else if (userPaidMinutes >= agentPrice * 60) {
                            userPaidMinutes = userPaidMinutes - (agentPrice * 60);
                            userWalletMinutesOnAgentSide(-1, userPaidMinutes, -1);
                        } else {
                            if (userRefundMinutes >= 60) {
                                userRefundMinutes = (userRefundMinutes - 60);
                            }
                            userWalletMinutesOnAgentSide(-1, -1, userRefundMinutes);
                        }
                        i = 0;

                    }


                    if (i == 30 || i == 1) {
                        if (isMinEnd) {

                        }
                    }



                    // At seconds 5, 10 and 15 the advisor checks for a client cancel and redraws
                    // the sheet without charging.
                    if (i == 5 || i == 10 || i == 15) {
                        checkUserCancelChat();
                        if (userFreeMinutes >= 60) {
                            userWalletMinutesOnAgentSide(userFreeMinutes, -1, -1);
                        } else if (userPaidMinutes >= agentPrice * 60) {
                            userWalletMinutesOnAgentSide(-1, userPaidMinutes, -1);
                        } else if (userRefundMinutes >= 60) {
                            userWalletMinutesOnAgentSide(-1, -1, userRefundMinutes);
                        }
                    }

                    if (i == 10) {
                        setUpChatFinishListener();
                    }

                    // At seconds 15 and 30 the session's node_chat_started document is read.
                    if (i == 15 || i == 30) {
                        FirebaseFirestore.getInstance().collection("node_chat_started").document(newKey).get()
                                .addOnSuccessListener(snapshot -> {
                                    // A missing document shows nothing. Only a document that
                                    // exists with no fields triggers the dialog.
                                    if (snapshot.exists() && (snapshot.getData() == null || snapshot.getData().isEmpty())) {
                                        showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.unable_to_start_chat));
                                    }
                                });
                    }

                    i++;
                    // On the agent side Common.currentMinutes grows by one each tick, so here it
                    // counts elapsed seconds. It drives the banner below.
                    Common.currentMinutes = Common.currentMinutes + 1;


                    if (Common.currentMinutes <= 5) {
                        binding.chatBannerTv.setText(agentName + " " + getString(R.string.say_hi_accpeted_chat));
                        binding.chatBannerTv.setGravity(Gravity.CENTER);
                        binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        binding.chatStatusLayout.setGravity(Gravity.CENTER);
                    } else {
                        binding.chatBannerTv.setText(getString(R.string.time_in_chat) + getDurrationInTime((long) (Common.currentMinutes)));
                        binding.chatBannerTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        binding.chatBannerTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        binding.chatStatusLayout.setBackgroundColor(getColor(R.color.purpleColor));
                        binding.chatStatusLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        binding.chatStatusLayout.setVisibility(View.VISIBLE);
                    }


                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }




    /**
     * Updates and highlights one row of the advisor's minutes sheet; -1 means the value is not
     * given, and the first given one in the order refund, free, paid wins. Example: (-1, 540, -1)
     * shows the paid row as " 9.0".
     */
    private void userWalletMinutesOnAgentSide(double f, double p, double r) {
        if (r != -1) {
            binding.minInfoLayout.refundMinTv.setText("\uD83C\uDF81 " + getDurationStringForUserWallet((long) r) + " " + getString(R.string.minutes_text));
            binding.minInfoLayout.refundDeductingTv.setVisibility(View.VISIBLE);
            binding.minInfoLayout.refundDeductingTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.paidDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.freeDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.refundMinTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.paidMinTv.setBackgroundColor(getColor(R.color.whiteColor));
            binding.minInfoLayout.freeMinTv.setBackgroundColor(getColor(R.color.whiteColor));
        } else if (f != -1) {
            binding.minInfoLayout.freeMinTv.setText(getString(R.string.free_text) + getDurationStringForUserWallet((long) f) + " " + getString(R.string.minutes_text));
            binding.minInfoLayout.freeDeductingTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.refundDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.paidDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.freeDeductingTv.setVisibility(View.VISIBLE);
            binding.minInfoLayout.freeMinTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.paidMinTv.setBackgroundColor(getColor(R.color.whiteColor));
            binding.minInfoLayout.refundMinTv.setBackgroundColor(getColor(R.color.whiteColor));
        } else if (p != -1) {
            binding.minInfoLayout.paidMinTv.setText(getString(R.string.paid_text) + getDurationStringForUserWallet((long) p) + " \uD83D\uDCB0 ");
            binding.minInfoLayout.paidDeductingTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.refundDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.paidDeductingTv.setVisibility(View.VISIBLE);
            binding.minInfoLayout.freeDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.paidMinTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.freeMinTv.setBackgroundColor(getColor(R.color.whiteColor));
            binding.minInfoLayout.refundMinTv.setBackgroundColor(getColor(R.color.whiteColor));
        }
    }

    /**
     * Updates the client's minutes sheet. With a refund entry the refund row shows f and is
     * highlighted; without one, an f other than -1 selects the free row. Otherwise a p other than
     * -1 updates and highlights the paid row, which also happens after the refund row.
     */
    private void updateMinSheet(double f, double p) {
        if (Common.refundModel != null) {
            binding.minInfoLayout.refundMinTv.setText("\uD83C\uDF81 " + getDurationString((long) f) + " minutes");
            binding.minInfoLayout.freeMinTv.setText(getString(R.string.free_text) + " " + 0 + " " + getString(R.string.minutes_text));
            binding.minInfoLayout.refundDeductingTv.setVisibility(View.VISIBLE);
            binding.minInfoLayout.refundDeductingTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.paidDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.freeDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.refundMinTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.paidMinTv.setBackgroundColor(getColor(R.color.whiteColor));
            binding.minInfoLayout.freeMinTv.setBackgroundColor(getColor(R.color.whiteColor));
        }
        if (Common.refundModel == null && f != -1) {
            binding.minInfoLayout.refundMinTv.setText("\uD83C\uDF81 " + getDurationString((long) Common.refundMinutes) + " " + getString(R.string.minutes_text));
            binding.minInfoLayout.freeMinTv.setText(getString(R.string.free_text) + getDurationString((long) f) + " " + getString(R.string.minutes_text));
            binding.minInfoLayout.freeDeductingTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.refundDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.paidDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.freeDeductingTv.setVisibility(View.VISIBLE);
            binding.minInfoLayout.freeMinTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.paidMinTv.setBackgroundColor(getColor(R.color.whiteColor));
            binding.minInfoLayout.refundMinTv.setBackgroundColor(getColor(R.color.whiteColor));
        } else if (p != -1) {
            binding.minInfoLayout.refundMinTv.setText("\uD83C\uDF81 " + getDurationString((long) Common.refundMinutes) + " " + getString(R.string.minutes_text));
            binding.minInfoLayout.paidMinTv.setText(getString(R.string.paid_text) + getDurationString((long) p) + " \uD83D\uDCB0 ");
            binding.minInfoLayout.paidDeductingTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.refundDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.paidDeductingTv.setVisibility(View.VISIBLE);
            binding.minInfoLayout.freeDeductingTv.setVisibility(View.GONE);
            binding.minInfoLayout.paidMinTv.setBackgroundColor(getColor(R.color.greenColor));
            binding.minInfoLayout.freeMinTv.setBackgroundColor(getColor(R.color.whiteColor));
            binding.minInfoLayout.refundMinTv.setBackgroundColor(getColor(R.color.whiteColor));
        }
    }

    /**
     * Reports the session as a new chat register with the key and seconds so far. A response
     * without error body sets chatStarted's free flag to 0, so the tick stops asking; an error or
     * network failure clears IS_FREE_MIN_CHAT_REGISTER so a later tick retries.
     */
    private void registerFreeMinutesChat() {
        Call<ApiResponse> call = socketApiService.newChatRegister(
                newKey, timeSpent);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.errorBody() == null) {
                    chatStarted.setIs_free_minutes(0);
                } else {
                    Toast.makeText(ChatActivity.this, "free Minutes chat end error", Toast.LENGTH_SHORT).show();
                    IS_FREE_MIN_CHAT_REGISTER = false;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                IS_FREE_MIN_CHAT_REGISTER = false;
                Toast.makeText(ChatActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs after each client minute charge. A side with no message by then ends the session
     * through showSomeThingWrongDialog. The label then shows the balance after the next minute: 60
     * free and 600 paid show 0 + 600, " 10.0"; paid only, 510 at price 1.5 shows 510 − 90 = 420, "
     * 7.0"; negative results show 0.
     */
    private void updateOnTextView() {
        if (userMessageCount < 1 || agentMessageCount < 1)
            showSomeThingWrongDialog();
        if (Common.freeMinutes > 0) {

            double freeMin = Common.freeMinutes - 60f;

            long min = (long) (freeMin + Common.currentMinutes);
            binding.walletMinutesTv.setText(getDurationString(min > 0 ? min : 0) + " \uD83D\uDCB0");

            updateMinSheet(freeMin, -1);
            updateMinuteStatus(true);

        } else {

            // FOR PAID MINUTES
            long min = (long) (Common.currentMinutes - (60f * agentPrice));
            binding.walletMinutesTv.setText(getDurationString(min > 0 ? min : 0) + " \uD83D\uDCB0");

            updateMinSheet(-1, min);
            updateMinuteStatus(false);
        }
    }

    /**
     * Writes minStatus to minutes_status/<agentId>: true gives "Chat Gratis", false "Chat Pago $".
     */
    private void updateMinuteStatus(boolean Status) {
        HashMap<String, Object> map = new HashMap<>();

        if (Status) {
            map.put("minStatus", "Chat Gratis");
        } else {
            map.put("minStatus", "Chat Pago $");
        }
        FirebaseDatabase.getInstance()
                .getReference("minutes_status")
                .child(agentId)
                .setValue(map);

    }

    /**
     * Writes the chat summary: ids, names and pictures of both parties plus the last message,
     * sender and client time. It replaces the latest_chats entry for this client and advisor or
     * creates one, then writes the server time to refresh/<other party id> once that write
     * completes, whether or not it succeeded.
     */
    private void addLatestMessage(String message) {
        boolean hasUserType = Common.currentUser.getType().equals("user");
        final LatestChatMessage lm = new LatestChatMessage();

        if (!hasUserType) {
            lm.setUserId(Common.LatestChatMessage.getUserId());
            lm.setAgentId(Common.LatestChatMessage.getAgentId());
            lm.setUserName(Common.LatestChatMessage.getUserName());
            lm.setAgentName(Common.LatestChatMessage.getAgentName());
            lm.setUserImage(Common.LatestChatMessage.getUserImage());
            lm.setAgentImage(Common.LatestChatMessage.getAgentImage());
        } else {
            // Prevent null error
            if (Common.LatestChatMessage != null) {
                lm.setUserId(Common.LatestChatMessage.getUserId());
                lm.setAgentId(Common.LatestChatMessage.getAgentId());
                lm.setUserName(Common.LatestChatMessage.getUserName());
                lm.setAgentName(Common.LatestChatMessage.getAgentName());
                lm.setUserImage(Common.LatestChatMessage.getUserImage());
                lm.setAgentImage(Common.LatestChatMessage.getAgentImage());
            } else {
                lm.setUserId(Common.currentUser.getId());
                lm.setAgentId(Common.selectedAgent.getId());
                lm.setUserName(Common.currentUser.getName());
                lm.setAgentName(Common.selectedAgent.getName());
                lm.setUserImage(Common.currentUser.getImg());
                lm.setAgentImage(Common.selectedAgent.getImg());
            }
        }

        lm.setMessage(message);
        lm.setSender(Common.currentUser.getId());
        lm.setTimestamp(System.currentTimeMillis());

        String myUserId;
        String myAgentId;

        if (!hasUserType) {
            myUserId = Common.LatestChatMessage.getUserId();
            myAgentId = Common.currentUser.getId();
        } else {
            if (Common.LatestChatMessage != null) {
                myUserId = Common.currentUser.getId();
                myAgentId = Common.LatestChatMessage.getAgentId();
            } else {
                myUserId = Common.currentUser.getId();
                myAgentId = Common.selectedAgent.getId();
            }
        }

        DatabaseReference refRef = FirebaseDatabase.getInstance().getReference()
                .child("refresh").child(hasUserType ? myAgentId : myUserId);

        FirebaseFirestore.getInstance().collection("latest_chats")
                .whereEqualTo("userId", myUserId)
                .whereEqualTo("agentId", myAgentId)
                .limit(1).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        if (!queryDocumentSnapshots.isEmpty()) {
                            FirebaseFirestore.getInstance().collection("latest_chats")
                                    .document(queryDocumentSnapshots.getDocuments().get(0).getId()).set(lm).addOnCompleteListener(t -> refRef.setValue(ServerValue.TIMESTAMP));
                        } else {
                            FirebaseFirestore.getInstance().collection("latest_chats")
                                    .document().set(lm).addOnCompleteListener(t -> refRef.setValue(ServerValue.TIMESTAMP));
                        }
                    }
                });
    }

    /**
     * For a client, whole minutes as a decimal with a leading space (150 gives " 2.0", since the
     * division is on longs); for an advisor, HH:MM:SS (3725 gives "01:02:05").
     */
    private String getDurationString(long seconds) {
        try {
            long hours = seconds / 3600;
            double minutes = isUser ? (seconds / 60) : ((seconds % 3600) / 60);
            long secs = (seconds % 60);

            return !isUser ? twoDigitString(hours) + ":" + twoDigitString((long) minutes) + ":" + twoDigitString(secs) : " " + minutes;
        } catch (Exception exception) {
            return "0" + ":" + "0" + ":" + "0";
        }
    }

    /**
     * Always HH:MM:SS: 65 gives "00:01:05"; hours are not capped, so 360 000 gives "100:00:00".
     */
    private String getDurrationInTime(long seconds) {

        try {
            long hours = seconds / 3600;
            long minutes = ((seconds % 3600) / 60);
            long secs = (seconds % 60);

            return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs);
        } catch (Exception e) {
            return "0" + ":" + "0" + ":" + "0";
        }

    }

    /**
     * Whole minutes with a leading space: 150 gives " 2.0".
     */
    private String getDurationStringForUserWallet(long seconds) {
        try {
            double minutes = (seconds / 60);
            return " " + minutes + "";
        } catch (Exception exception) {
            return "0";
        }
    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives "07", 12 stays "12".
     */
    private String twoDigitString(long number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number + "";
        }
        return String.valueOf(number);
    }

    /**
     * Restores the user from Paper's user_info when the static value is gone; with nothing stored,
     * login opens as a new task that clears this one. Then the light status bar is set and
     * presence refreshed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Common.currentUser == null) {
            Paper.init(this);
            Common.currentUser = Paper.book().read("user_info", null);
            if (Common.currentUser == null) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        checkFriendOnlineStatusAndUpdateMine();
    }

    /**
     * Releases the adapter's media and closes the end dialog before stopping; presence is
     * refreshed only once the list exists.
     */
    @Override
    protected void onStop() {
        if (mMessageAdapter != null) {
            mMessageAdapter.releaseMediaResources();
        }
        if (chatEndDialog != null && chatEndDialog.isShowing()) chatEndDialog.dismiss();

        if (mMessageAdapter != null) {
            checkFriendOnlineStatusAndUpdateMine();
        }
        super.onStop();
    }

    /**
     * Starts a session when CALL_STATUS was set before the screen resumed and no timer runs: the
     * socket connects for both roles, and an advisor also checks for a cancel and starts the clock
     * at once. An advisor with no session gets read mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (chatEndDialog != null && chatEndDialog.isShowing()) chatEndDialog.dismiss();
        if (Common.CALL_STATUS && socketApiService != null && timer == null) {
            setUpSocketConnect(Common.currentUser.getId(), Common.currentUser.getType());
            if (Common.currentUser.getType().equals("agent")) {
                Common.CALL_STATUS = true;
                checkUserCancelChat();
                startTime();
            }

        } else if (timer == null) {
            if (Common.currentUser.getType().equals("agent")) {
                enableReadMode();
            }
        }
        setupTypingIndicatorListener();
    }

    /**
     * Client path after an accept: connects the socket and calls startChat, then clears
     * CALL_STATUS so a later onResume does not connect again.
     */
    private void onResumeFunctionCopy() {
        if (chatEndDialog != null && chatEndDialog.isShowing()) chatEndDialog.dismiss();
        if (Common.CALL_STATUS && socketApiService != null && timer == null) {
            setUpSocketConnect(Common.currentUser.getId(), Common.currentUser.getType());
            startChat();
            Common.CALL_STATUS = false;

        }
        setupTypingIndicatorListener();
    }

    /**
     * Asks the server to start the session with the client id, agentId, chat key and whether a
     * refund entry exists. Success keeps the answer in chatStarted and starts the clock; any
     * failure only shows a toast, so no session runs.
     */
    private void startChat() {
        ChatStartModel chatStartModel = new ChatStartModel(Common.currentUser.getId(), agentId, newKey, refundModel != null, true);
        Call<ApiResponse> call = socketApiService.startChat(chatStartModel);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                binding.sendBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    chatStarted = response.body();
                    startTime();
                    Common.currentCallType = "text";

                } else if (response.errorBody() != null) {
                    try {
                        Toast.makeText(ChatActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ChatActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                binding.sendBtn.setEnabled(true);
                Toast.makeText(ChatActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the request poll and its listener, the timer, the finish listener and the socket,
     * resets shared flags and counters, and stops MyService last.
     */
    @Override
    protected void onDestroy() {
        if (callingRef != null) {
            hand.removeCallbacks(runnable);
            binding.rippleBackground.stopRippleAnimation();
            callingRef.removeEventListener(valueEventListener);
        }
        if (timer != null) timer.cancel();
        if (chatFinishListener != null) chatFinishRef.removeEventListener(chatFinishListener);
        Common.isActivityOpen = false;
        CaptureVideoMessageFragment.isRecordingStarted = false;
        if (Common.socketHandler != null) {
            Common.socketHandler.close();
        }
        if (isUser && chatStarted != null) {
            // Only the user side whose chat was started clears the per-agent minute nodes; an
            // agent busy with another user keeps them.
            FirebaseDatabase.getInstance().getReference().child("minutes_end")
                    .child(agentId)
                    .removeValue();
            FirebaseDatabase.getInstance().getReference().child("minutes_status")
                    .child(agentId)
                    .removeValue();
        }

        // An advisor always marks itself free here; a client frees the advisor only after its own
        // session started, so leaving a busy advisor's screen leaves the busy flag alone.
        if (!isUser || chatStarted != null) updateAgentBusyStatus();
        Log.d("onDestory", "ORUM Call");
        if (isUser && (userMessageCount > 1 || agentMessageCount > 1) && timeSpent >= 10) {
            if (chatEndModel != null && chatEndModel.getData() != null) {
                timeSpent = 0;
                freeTimeSpent = 0;
                Common.currentMinutes = 0;
            }
        }
        timeSpent = 0;
        freeTimeSpent = 0;
        Common.currentMinutes = 0;

        stopService(new Intent(ChatActivity.this, MyService.class));
        super.onDestroy();
    }

    /**
     * Nothing happens while the video capture fragment is visible. Otherwise a running session
     * asks to finish; with none, a client cancels any pending request through the close button and
     * leaves unless a text request's ripple is still showing. An advisor leaves directly.
     */
    @Override
    public void onBackPressed() {
        if (mMessageAdapter != null) {
            mMessageAdapter.releaseMediaResources();
        }
        if (binding == null || binding.fragmentContainer.getVisibility() != View.VISIBLE) {
            if (isUser) {
                if (Common.currentCallType.equals("text")) {
                    if (timer != null) {
                        showFinishChatDialog();
                    } else {
                        if (binding != null && binding.rippleBackground.getVisibility() == View.VISIBLE) {
                            binding.closeBtn.performClick();
                        } else {
                            binding.closeBtn.performClick();
                            super.onBackPressed();
                        }
                    }
                } else {
                    if (timer != null) {
                        showFinishChatDialog();
                    } else {
                        binding.closeBtn.performClick();
                        super.onBackPressed();
                    }
                }

            } else {
                if (timer != null) {
                    showFinishChatDialog();
                } else {
                    super.onBackPressed();
                }
            }
        }

    }

    private void checkNetworkAvailability() {

    }

    /**
     * Takes the register id from chatStarted and marks the session registered; with no chatStarted
     * nothing changes.
     */
    private void registerChat(long time) {
        if (chatStarted != null) {
            registerChatId = chatStarted.getChat_register_id();
            isRegister = true;
        }
    }

    private void updateTransactionOnEachMinute() {

    }

    /**
     * Shows a separate long snackbar on the content view, red for errors and green otherwise; the
     * upload snackbar field is untouched.
     */
    public void showSnackBar(String msg, boolean negative) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "" + msg
                , Snackbar.LENGTH_LONG);
        if (negative) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));
        }
        snackbar.show();
    }

    /**
     * Clears the call token and channel kept in Common.
     */
    private void leaveChannel() {
        Common.currentAgoraToken = null;
        Common.currentChannelName = null;
    }


}
