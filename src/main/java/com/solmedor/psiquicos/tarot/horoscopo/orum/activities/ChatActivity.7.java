package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;
import com.powercontrol.record_view.AudioRecordView;

public class ChatActivity extends AppCompatActivity{


    public static String agentId;
    private ActivityChatBinding binding;
    boolean isUser;

    private boolean isShowingChatDialog = false;
    /**
     * Static, so these counts belong to the class rather than to one chat screen; startTime does
     * not reset them.
     */
    public static double timeSpent = 0;
    public static double freeTimeSpent = 0;
    public static double paidTimeSpent = 0;

    private String agentName;
    private String agentToken;

    private ApiResponse chatStarted = null;

    String registerChatId = "";

    /**
     * Agent-side copies of the user's balances, in the same units as Common.freeMinutes and
     * Common.currentMinutes.
     */
    private double userRefundMinutes;
    private double userFreeMinutes;
    private double userPaidMinutes;
    private int userMessageCount;

    private boolean agentIsOnline;
    private boolean isRegister = false;
    private boolean isFromFreeMin = false;
    private RefundModel refundModel;
    private double agentPrice = 0.0;
    private int agentMessageCount = 0;
    private boolean IS_FREE_MIN_CHAT_REGISTER = false;
    private boolean isShow = false;
    String newKey = "";
    AudioRecordView audioRecordView = null;
    AlertDialog chatEndDialog = null;
    // seconds counted within the current minute of the chat
    int i = 1;


    /**
     * Archives the chat stored at Chat/newKey and clears its latest_chats entry. The steps run
     * strictly in sequence: summary document, then message copy, then removal of the live node,
     * then the latest_chats delete. Requires Common.currentUser, and also Common.selectedAgent
     * when Common.LatestChatMessage is null.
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
                // Without a Chat node there is nothing to archive, so only the latest_chats entry
                // is removed.
                if (snapshot.exists()) {
                    // One push key names both the Firestore summary in latest_archive_chats and
                    // the copied messages under chat_archive, so the two records can be matched.
                    String pushKey = database.getReference().push().getKey();
                    DatabaseReference newNode = database.getReference("chat_archive").child(pushKey);
                    LatestChatMessage archiveChat = new LatestChatMessage();
                    // Participant details come from the last chat message when one is set;
                    // otherwise the current user and the selected agent are used.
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
                            // isComplete() is also true when the Firestore write failed, so the
                            // database copy below runs whether or not the archive summary was
                            // saved.
                            if (task.isComplete()) {
                                Constants.RELOAD_LATEST_CHAT = true;
                                newNode.setValue(snapshot.getValue(), new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                                        if (error == null) {
                                            //archived
                                            database.getReference("Chat").child(newKey).removeValue();
                                            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                                            // These locals shadow the static agentId field, which
                                            // stays unchanged. In both branches the user id comes
                                            // from Common.currentUser.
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
                                                                // The screen closes only when a matching
                                                                // latest_chats document is found. With no match the
                                                                // activity stays open.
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
                                        // Dismissed once the copy finishes, before the
                                        // latest_chats query returns.
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                } else {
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
     * Shows the confirmation dialog before a chat request. At most one is on screen:
     * isShowingChatDialog blocks a second call until this one is dismissed.
     */
    private void showAlertDialog(String from) {
        // Runs before the guard, so the online status refresh happens even when the dialog is
        // already showing.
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
        // Only the path that sends a request leaves sendBtn disabled; every other exit re-enables
        // it.
        okBtn.setOnClickListener(v -> {
            isShowingChatDialog = false;
            if (agentIsOnline) {
                // call agent
                if (!TextUtils.isEmpty(agentToken)) {
                    isShow = false;
                    setUpCallingRequest(from);
                    // Message counters restart with each new chat request.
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

        // Clears the flag on every dismissal, including ones not started by the buttons above.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowingChatDialog = false;
            }
        });

        // The flag is set only when the dialog is actually shown, so a finishing activity leaves
        // it false.
        if (!isFinishing()) {
            dialog.show();
            isShowingChatDialog = true;
        }


    }


    /**
     * startTime replaces this reference each time it runs.
     */
    private CountDownTimer timer = null;
    /**
     * Set when the balance cannot cover another minute. The user's next tick then cancels the
     * timer and ends the chat.
     */
    private boolean isMinEnd;

    /**
     * Starts the per-second chat clock. Balances are charged per elapsed minute in seconds: free
     * time costs 60 per minute, paid time costs agentPrice * 60, e.g. 90 per minute at agentPrice
     * 1.5.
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

        // The first minute is shown as already charged. The real deduction happens on the 60th
        // tick, and Common.freeMinutes and Common.currentMinutes are not changed here.
        if (Common.currentUser.getType().equals("user")) {
            if (Common.freeMinutes - 60 >= 0) {
                double remainingMins = Common.freeMinutes - 60.0;
                // Only one balance is passed; the other argument is -1.
                updateMinSheet(remainingMins, -1);
                // The wallet shows free plus paid time, e.g. freeMinutes 300 and currentMinutes
                // 600 give 840 seconds.
                long s = (long) (Common.currentMinutes + remainingMins);
                binding.walletMinutesTv.setText(getDurationString(s) + " \uD83D\uDCB0");
                updateMinuteStatus(false);
            } else if (Common.currentMinutes >= 0) {
                double remainingMins = Common.currentMinutes - (agentPrice * 60.0);
                updateMinSheet(-1, remainingMins);
                long s = (long) remainingMins;
                binding.walletMinutesTv.setText(getDurationString(s) + " \uD83D\uDCB0");
                updateMinuteStatus(true);
            }
        }

        // Two hours of one-second ticks, 7200 in all. onFinish does nothing, so the clock simply
        // stops there.
        timer = new CountDownTimer(2 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isUser) {
                    if (isMinEnd) {
                        // cancel() stops later ticks, but the rest of this tick still runs.
                        timer.cancel();
                        showEndAlertDialog(getString(R.string.minutes_ended), getString(R.string.chat_end));
                        // Both paths call endChat(true); a refund with positive minutes is then
                        // dropped.
                        if (refundModel != null && refundModel.getMinutes() > 0) {
                            endChat(true);
                            refundModel = null;
                        } else
                            endChat(true);
                    }

                    ///////////// start register chat for free minutes /////////////////

                    if (Common.freeMinutes >= 60) {
                        // i reaches 60 on every 60th tick. It is reset to 0 here and incremented
                        // back to 1 before the tick ends.
                        if (i == 60) {
                            // Registration is attempted only while isRegister is false.
                            // isFromFreeMin lets the paid branch register again once free time
                            // runs out.
                            if (!isRegister) {
                                isFromFreeMin = true;
                                registerChat(0);
                            }
                            i = 0;
                            Common.freeMinutes = Common.freeMinutes - 60.0;
                            updateOnTextView();
                            // The chat ends on the next tick only when the free and paid balances
                            // are both used up.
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

                        // i passes 10 once per minute, so the finish listener is set up again
                        // every minute, not just once.
                        if (i == 10) {
                            setUpChatFinishListener();
                            if (chatStarted == null)
                                showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.chat_not_started));
                        }

                        // This banner update replaces the freeTimeSpent one above in the same
                        // tick, so the text shown follows timeSpent.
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
                                Common.currentMinutes = Common.currentMinutes - (agentPrice * 60);
                                updateOnTextView();
                                // A balance that drops to zero or below ends the chat on the next
                                // tick.
                                if (Common.currentMinutes <= 0) {
                                    isMinEnd = true;
                                    i = 0;
                                } else {
                                    isMinEnd = false;
                                }
                                // When paid time follows free time on an already registered chat,
                                // the flags are reset so the chat is registered again as paid.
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

                            // One-shot: once the server reports is_free_minutes == 1, the
                            // free-minutes chat is registered and the flag keeps it from
                            // repeating. It is checked every five seconds, and also at second 6.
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
                            // Less than one minute's price is left, so the next tick ends the
                            // chat. i stays at 0 because it is only incremented while the balance
                            // covers a minute.
                            isMinEnd = true;
                            i = 0;
                        }
                        // Counts every tick, including ticks with no balance left.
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
                    // Agent side: mirrors the user's balances for display. Free time is charged
                    // first, then paid time, then refund time. Refund time below 60 is reported
                    // unchanged.
                    if (i == 60) {
                        if (userFreeMinutes >= 60) {
                            userFreeMinutes = userFreeMinutes - 60;
                            // Exactly one argument carries a balance; the others are passed as -1.
                            userWalletMinutesOnAgentSide(userFreeMinutes, -1, -1);
                        } else if (Common.currentMinutes >= agentPrice * 60) {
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



                    // Re-sends the user's balance and checks for cancellation at 5, 10 and 15
                    // seconds into each minute.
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

                    if (i == 15 || i == 30) {
                        FirebaseDatabase.getInstance().getReference("node_chat_started").child(newKey)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // A missing node shows nothing. Only a node that exists
                                        // with no children, that is one holding a plain value,
                                        // triggers the dialog.
                                        if (snapshot.exists() && snapshot.getChildrenCount() <= 0) {
                                            showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.unable_to_start_chat));
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });
                    }

                    i++;
                    // On the agent side Common.currentMinutes grows by one each tick, so here it
                    // counts elapsed seconds. It drives the banner below and the paid check at i
                    // == 60.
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


}
