package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.MessageAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatEndModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatStartModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment;

import io.paperdb.Paper;
import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    public static double timeSpent = 0;
    public static double freeTimeSpent = 0;
    public static String agentId;
    final Handler hand = new Handler();

    private CountDownTimer timer = null;
    private ActivityChatBinding binding;
    private DatabaseReference callingRef;
    private double agentPrice = 0.0;
    boolean isUser;
    private ApiService socketApiService;
    private MessageAdapter mMessageAdapter;
    private int userMessageCount;
    private int agentMessageCount = 0;
    private RefundModel refundModel;
    private boolean IS_FREE_MIN_CHAT_REGISTER = false;
    String newKey = "";
    Runnable runnable;
    AlertDialog chatEndDialog = null;
    private ChatEndModel chatEndModel = null;
    private ApiResponse chatStarted = null;

    private void userWalletMinutesOnAgentSide(double f, double p, double r) {
        // -1 marks a balance as absent. Only the first present balance is highlighted, in the
        // order refund, free, paid.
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
        // This is a separate if, not an else. When refundModel is set, only the else-if on p can
        // still run after the refund block.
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

    private void registerFreeMinutesChat() {
        Call<ApiResponse> call = socketApiService.newChatRegister(
                newKey, timeSpent);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.errorBody() == null) {
                    // A successful response marks the free minutes as used in the started-chat
                    // state.
                    chatStarted.setIs_free_minutes(0);
                } else {
                    Toast.makeText(ChatActivity.this, "free Minutes chat end error", Toast.LENGTH_SHORT).show();
                    // The flag is cleared on any error so free-minute registration can be
                    // attempted again.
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

    private void updateOnTextView() {
        // The dialog is only shown. The wallet update below still runs.
        if (userMessageCount < 1 || agentMessageCount < 1)
            showSomeThingWrongDialog();
        if (Common.freeMinutes > 0) {

            // One minute (60 seconds) is taken off the free balance on each update. For example,
            // freeMinutes 300 and currentMinutes 120 give freeMin 240 and a displayed total of 360
            // seconds.
            double freeMin = Common.freeMinutes - 60f;

            long min = (long) (freeMin + Common.currentMinutes);
            // The total is clamped at zero so the wallet never shows a negative duration.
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

    private void updateMinuteStatus(boolean Status) {
        HashMap<String, Object> map = new HashMap<>();

        if (Status) {
            map.put("minStatus", "Chat Gratis");
        } else {
            map.put("minStatus", "Chat Pago $");
        }
        // This overwrites the status under minutes_status/agentId. It is removed again in
        // onDestroy when this side is the user.
        FirebaseDatabase.getInstance()
                .getReference("minutes_status")
                .child(agentId)
                .setValue(map);

    }

    private void addLatestMessage(String message) {
        boolean hasUserType = Common.currentUser.getType().equals("user");
        final LatestChatMessage lm = new LatestChatMessage();

        // On the agent side, Common.LatestChatMessage must already be set. Only the user side
        // falls back to currentUser and selectedAgent.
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

        // This finds the chat document for the user-agent pair. An existing document is
        // overwritten, otherwise a new one is created. limit(1) means only the first match is ever
        // updated.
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

    private String getDurationString(long seconds) {
        try {
            long hours = seconds / 3600;
            // A user sees whole minutes and an agent sees HH:MM:SS. The division is done on longs
            // before widening, so the user form always ends in ".0". For example, 3725 seconds
            // gives " 62.0" for a user and "01:02:05" for an agent.
            double minutes = isUser ? (seconds / 60) : ((seconds % 3600) / 60);
            long secs = (seconds % 60);

            return !isUser ? twoDigitString(hours) + ":" + twoDigitString((long) minutes) + ":" + twoDigitString(secs) : " " + minutes;
        } catch (Exception exception) {
            return "0" + ":" + "0" + ":" + "0";
        }
    }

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

    private String getDurationStringForUserWallet(long seconds) {
        try {
            // Integer division drops partial minutes before widening. For example, 150 seconds
            // shows as " 2.0".
            double minutes = (seconds / 60);
            return " " + minutes + "";
        } catch (Exception exception) {
            return "0";
        }
    }

    /**
     * Values 0 to 9 are padded to two digits, and larger values are returned unchanged.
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

    @Override
    protected void onStart() {
        super.onStart();
        // After a process restart the static user is gone. It is reloaded from Paper storage, and
        // the app goes to a cleared login task if none is stored.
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

    @Override
    protected void onStop() {
        if (mMessageAdapter != null) {
            // Media playback is released before the activity stops.
            mMessageAdapter.releaseMediaResources();
        }
        // The dialog is dismissed so it is not left attached to a stopped window.
        if (chatEndDialog != null && chatEndDialog.isShowing()) chatEndDialog.dismiss();

        if (mMessageAdapter != null) {
            checkFriendOnlineStatusAndUpdateMine();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chatEndDialog != null && chatEndDialog.isShowing()) chatEndDialog.dismiss();
        // timer == null keeps an already running session from being reconnected or restarted on
        // every resume.
        if (Common.CALL_STATUS && socketApiService != null && timer == null) {
            setUpSocketConnect(Common.currentUser.getId(), Common.currentUser.getType());
            if (Common.currentUser.getType().equals("agent")) {
                // The agent side sets CALL_STATUS, watches for the user cancelling, and starts its
                // own timer.
                Common.CALL_STATUS = true;
                checkUserCancelChat();
                startTime();
            }

        } else if (timer == null) {
            if (Common.currentUser.getType().equals("agent")) {
                // An agent resuming with no live session gets read-only mode.
                enableReadMode();
            }
        }
        setupTypingIndicatorListener();
    }

    private void onResumeFunctionCopy() {
        if (chatEndDialog != null && chatEndDialog.isShowing()) chatEndDialog.dismiss();
        if (Common.CALL_STATUS && socketApiService != null && timer == null) {
            setUpSocketConnect(Common.currentUser.getId(), Common.currentUser.getType());
            startChat();
            // CALL_STATUS is cleared after starting, so a later call here will not start the chat
            // a second time.
            Common.CALL_STATUS = false;

        }
        setupTypingIndicatorListener();
    }

    private void startChat() {
        // The fourth argument tells the server whether this chat uses refund minutes.
        ChatStartModel chatStartModel = new ChatStartModel(Common.currentUser.getId(), agentId, newKey, refundModel != null, true);
        Call<ApiResponse> call = socketApiService.startChat(chatStartModel);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The send button is re-enabled in both callbacks, whatever the outcome. The timer
                // starts only on a successful response.
                binding.sendBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    chatStarted = response.body();
                    startTime();
                    Common.currentCallType.equals("text");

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

    @Override
    protected void onDestroy() {
        // The ripple, the runnable and the value listener are only torn down when a calling
        // reference was set up.
        if (callingRef != null) {
            hand.removeCallbacks(runnable);
            binding.rippleBackground.stopRippleAnimation();
            callingRef.removeEventListener(valueEventListener);
        }
        Common.isActivityOpen = false;
        CaptureVideoMessageFragment.isRecordingStated = false;
        if (Common.socketHandler != null) {
            Common.socketHandler.close();
        }
        if (isUser) {
            // Only the user side clears the per-agent minute nodes.
            FirebaseDatabase.getInstance().getReference().child("minutes_end")
                    .child(agentId)
                    .removeValue();
            FirebaseDatabase.getInstance().getReference().child("minutes_status")
                    .child(agentId)
                    .removeValue();
        }

        updateAgentBusyStatus();
        Log.d("onDestory", "ORUM Call");
        if (isUser && (userMessageCount > 1 || agentMessageCount > 1) && timeSpent >= 10) {
            if (chatEndModel != null && chatEndModel.getData() != null) {
                timeSpent = 0;
                freeTimeSpent = 0;
                Common.currentMinutes = 0;
            }
        }
        // These fields are static and outlive the activity. They are reset unconditionally so the
        // next chat starts from zero.
        timeSpent = 0;
        freeTimeSpent = 0;
        Common.currentMinutes = 0;

        // The background service is stopped with the screen.
        stopService(new Intent(ChatActivity.this, MyService.class));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mMessageAdapter != null) {
            mMessageAdapter.releaseMediaResources();
        }
        // While the fragment container is visible, back does nothing here.
        if (binding == null || binding.fragmentContainer.getVisibility() != View.VISIBLE) {
            if (isUser) {
                if (Common.currentCallType.equals("text")) {
                    // A running timer means a live session, so back asks to finish the chat
                    // instead of leaving.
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

    private void registerChat(long time) {

    }

    private void updateTransactionOnEachMinute() {

    }

    public void showSnackBar(String msg, boolean negative) {
        // "" + msg turns a null message into the text "null".
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "" + msg
                , Snackbar.LENGTH_LONG);
        // Negative messages are shown in red, and all others in green.
        if (negative) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));
        }
        snackbar.show();
    }

    private void leaveChannel() {

    }

}
