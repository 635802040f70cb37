package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.Timestamp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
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
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.FileUploader;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.MyDatabase;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.swipeToReplay.SwipeController;
import com.powercontrol.record_view.AudioRecordView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    private MyDatabase offlineData;
    private ActivityChatBinding binding;
    public static String agentId;
    boolean isUser;
    private String agentName;

    private List<ChatMessage> messageList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    private CountDownTimer timer = null;
    int DeviceTotalWidth;

    private boolean hidden = true;

    MediaPlayer mediaPlayer = new MediaPlayer();
    private File recordFile;
    Snackbar snackbar;
    AudioRecordView audioRecordView = null;
    private ChatMessage repliedMessage = null;
    int i = 1;
    private ApiResponse chatStarted = null;

    private void initView() {
        // A non-null timer counts as a running session throughout this class. Profile access, the
        // minutes tools, chat deletion and back navigation all check it.
        isUser = Common.currentUser.getType().equals("user");
        offlineData = new MyDatabase(this);

        DeviceTotalWidth = getResources().getDisplayMetrics().widthPixels;

        binding.animationView.setAnimationFromUrl("https://assets1.lottiefiles.com/packages/lf20_ey835gd2.json");
        binding.mediaAttachMenu.mRevealView.setVisibility(View.GONE);
        binding.minInfoLayout.minStatusRevealView.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(ChatActivity.this);
        binding.chatRecyclerView.setHasFixedSize(true);
        binding.chatRecyclerView.setLayoutManager(layoutManager);
        binding.sendBtn.setEnabled(true);

        audioRecordView = new AudioRecordView();
        FrameLayout recordViewLayout = findViewById(R.id.recordView_layout);
        audioRecordView.initView(recordViewLayout);
        setupRecordingView();

        binding.userProfileImage.setOnClickListener(view -> {
            if (timer == null && isUser) {
                Intent intent = new Intent(getApplicationContext(), AgentProfileActivity.class);
                intent.putExtra("agentId", agentId);
                startActivity(intent);
            }
        });

        // The player is released after each completion, so later playback needs a new MediaPlayer
        // instance.
        mediaPlayer.setOnCompletionListener(mediaPlayer1 -> mediaPlayer1.release());

        binding.audioCallBtn.setOnClickListener(view -> {
            if (arePermissionsGranted()) {
                // The call dialog opens only when no node_chat_started document exists for this
                // user. A failed query does nothing, and the button stays enabled.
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
                                                    // Sending stays disabled while the call dialog is
                                                    // up.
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

        binding.sendBtn.setOnClickListener(view -> {
            // A user without a running timer may send only when no node_chat_started document
            // exists for them. Agents, or users with a running timer, send at once.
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
        // Attachments start disabled, and the click handler also requires a running timer.
        binding.attachmentBtn.setEnabled(false);
        binding.attachmentBtn.setOnClickListener(view -> {
            if (timer != null) {
                attachmentClick();
            }
        });

        binding.minutesViewBtn.setOnClickListener(view -> {
            if (isUser && timer == null) {
                binding.minInfoLayout.toolsLayout.setVisibility(View.VISIBLE);
            }
            showMinutesStatusView();
        });

        binding.minInfoLayout.deleteChat.setOnClickListener(view -> {
            if (timer == null) {
                showDeleteChatAlertDialog();
            }
        });

        binding.backBtn.setOnClickListener(view -> {
            // With a running timer, back asks to finish the chat. If the ripple is visible, it
            // only closes the ripple and stays here. Otherwise it closes and then leaves.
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

        binding.chatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list closes both overlays. Returning false lets the list still
                // scroll and handle the touch.
                binding.minInfoLayout.minStatusRevealView.setVisibility(View.INVISIBLE);
                hideRevealView();
                hidden = true;
                return false;
            }
        });

        SwipeController swipeController = new SwipeController(getApplicationContext(), position -> {
            // A position of -1 closes the open panels. Any other value indexes messageList, so the
            // list order must match the adapter's rows.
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

        binding.replayCancelButton.setOnClickListener(view -> {
            repliedMessage = null;
            hideReplyLayout();
        });

    }

    private void hideReplyLayout() {
        binding.replyLayout.setVisibility(View.GONE);
    }

    private void showQuotedMessage(ChatMessage repliedMessage) {
        binding.messageEt.requestFocus(); // show keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.messageEt, InputMethodManager.SHOW_IMPLICIT);
        }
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
                // Text with an empty body falls back to showing its kind.
                binding.txtQuotedMsg.setText(
                        repliedMessage.getMessage().isEmpty() ? repliedMessage.getKind() : repliedMessage.getMessage()
                );
            }
        }

        // For a message that already quotes another, the quoted value is loaded as the thumbnail.
        // Otherwise the message's own image URL is loaded.
        if (repliedMessage.getRepliedMessage() != null) {
            Glide.with(this).load(repliedMessage.getRepliedMessage()).into(binding.replayImageView);
        } else {
            Glide.with(this).load(repliedMessage.getImageUrl()).into(binding.replayImageView);
        }
        binding.replayUserName.setText(repliedMessage.getSender().equals(Common.currentUser.getId()) ? "You" : agentName);

        binding.replyLayout.setVisibility(View.VISIBLE);

        // This object is the same entry held in messageList, so setRepliedTo below also changes
        // that list item.
        ChatActivity.this.repliedMessage = repliedMessage;

        if (repliedMessage.getSender().equals(Common.currentUser.getId())) {
            ChatActivity.this.repliedMessage.setRepliedTo("You");
        } else {
            ChatActivity.this.repliedMessage.setRepliedTo(agentName);
        }
    }

    private void showAddMinutesDialog(String agentId, String agentName) {
        AlertDialog alertDialog = new AlertDialog.Builder(ChatActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);
        final View view = inflater.inflate(R.layout.forget_password_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(view);
        // The dialog can't be dismissed by outside taps or back, only by its buttons.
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
                // The dialog is dismissed before the Firestore write starts, so a failure shows no
                // message.
                add5MinutesToUserWallet(agentId, agentName);
            }
        });
        alertDialog.show();
    }

    private void add5MinutesToUserWallet(String agentId, String agentName) {

        CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("refund_minutes");
        // Matches documents whose userId is the passed agentId and whose agentId is the current
        // user's id. Only the first match is read or updated.
        collectionReference.whereEqualTo("userId", agentId)
                .whereEqualTo("agentId", Common.currentUser.getId())
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    if (queryDocumentSnapshots.getDocuments().isEmpty()) {
                        RefundModel refundModel = new RefundModel(agentId,
                                Common.currentUser.getId(),
                                2 * 60);
                        refundModel.setTimestamp(Timestamp.now());
                        FirebaseFirestore.getInstance().collection("refund_minutes")
                                .document(agentId)
                                .set(refundModel)
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        Toast.makeText(ChatActivity.this, getResources().getString(R.string.credits) + getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        RefundModel oldRefundModel = queryDocumentSnapshots.getDocuments().get(0).toObject(RefundModel.class);
                        // A negative balance is overwritten with 120 rather than added to, so a
                        // balance of -30 ends at 120, not 90.
                        if (oldRefundModel.getMinutes() < 0) {
                            queryDocumentSnapshots.getDocuments().get(0).getReference()
                                    .update("minutes", 2 * 60, "timestamp", FieldValue.serverTimestamp(), "agentName", agentName)
                                    .addOnCompleteListener(task1 -> {
                                        if (task1.isSuccessful()) {
                                            Toast.makeText(ChatActivity.this, getResources().getString(R.string.credits) + getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
                                            String message = getString(R.string.hola) + agentName + "  " + Common.currentUser.getName() + getString(R.string.five_free_credit_added_to_account);
                                            sendPushNotification(agentId, message);
                                        }
                                    });
                        } else {
                            queryDocumentSnapshots.getDocuments().get(0).getReference()
                                    .update("minutes", FieldValue.increment(2 * 60), "timestamp", FieldValue.serverTimestamp(), "agentName", agentName)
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

    private void sendPushNotification(String agentId, String message) {
        // The token is read once from token/<agentId>. Nothing is sent when the node is missing or
        // the read is cancelled.
        FirebaseDatabase.getInstance().getReference("token").child(agentId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    TokenModel tokenModel = snapshot.getValue(TokenModel.class);
                    if (tokenModel != null) {
                        String userToken = tokenModel.getToken();
                        NotificationModel notificationModel = new NotificationModel(
                                userToken,
                                message.split("te")[0],
                                message.split("te")[1],
                                new CallingInfo()
                        );
                        IFCMService ifcmService = RetrofitClient.getClient().create(IFCMService.class);
                        ifcmService.sendNotification("application/json", notificationModel)
                                .enqueue(new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        // The outcome is only logged. The caller is never told
                                        // whether the notification arrived.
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

    private void showMinutesStatusView() {
        // The reveal centre is at x = left + right and y = left of the panel. For example, left 20
        // and right 300 give (320, 20).
        int x = binding.minInfoLayout.minStatusRevealView.getLeft() + binding.minInfoLayout.minStatusRevealView.getRight();
        int y = binding.minInfoLayout.minStatusRevealView.getLeft();

        int startRadius = 0;
        int endRadius = Math.max(binding.minInfoLayout.minStatusRevealView.getWidth(), binding.minInfoLayout.minStatusRevealView.getHeight());

        // Showing grows the circle from 0 to the larger of width and height. The view is made
        // visible before the animation starts so the reveal is drawn.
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
                    // Visibility and hidden change only when the shrink ends. A tap during the
                    // animation therefore starts another shrink rather than a reveal.
                    binding.minInfoLayout.minStatusRevealView.setVisibility(View.INVISIBLE);
                    hidden = true;
                }
            });
            animator.start();
        }

    }

    private void uploadAudioFile(String reply) {
        UUID.randomUUID().toString();
        // A duration of 1,000,000 ms keeps the snackbar up for the whole upload. It is dismissed
        // only in onError or onFinish.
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
                // Only the first returned URL is used. An empty result sends nothing but still
                // dismisses the snackbar.
                if (responses.length > 0) {
                    String url = responses[0];
                    if (repliedMessage != null) {
                        // While a reply is pending, the reply text is put back into the input
                        // before the message is built.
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

    private void uploadVideoFile(String replied, File videoFile, Bitmap bitmap) {
        StorageReference reference = FirebaseStorage.getInstance().getReference();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The thumbnail is JPEG at quality 50. It goes under chat_video_thumbnail/ with a random
        // UUID name, so uploads never share a path.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] profileImageByte = baos.toByteArray();
        if (profileImageByte != null) {
            StorageReference user_profile = reference.child("chat_video_thumbnail/" + UUID.randomUUID().toString());
            user_profile.putBytes(profileImageByte)
                    .addOnSuccessListener(taskSnapshot -> {
                        // The video upload starts only after the thumbnail URL is known. The
                        // message is sent only after both uploads finish.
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
                                            binding.messageEt.setText(replied);
                                        }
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
                        // Progress is a rounded double, so 512 of 2048 bytes shows "25.0 %".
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
        // This uses the input field's window token, so it works only while the field is attached.
        imm.hideSoftInputFromWindow(binding.messageEt.getWindowToken(), 0);
    }

}
