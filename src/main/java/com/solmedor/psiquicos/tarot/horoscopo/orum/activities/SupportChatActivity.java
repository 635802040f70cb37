/*
 * Runs the user side of one support-ticket chat: it shows the ticket's messages live, sends text
 * and photo messages, and tracks whether the support agent is online. The ticket key from the
 * launching intent names both the Realtime Database node "support_chat/<ticketKey>" holding the
 * messages and the Firestore document holding the ticket's read-indicator summary. onCreate wires
 * the views first and only then starts the loaders, because each loader writes into views that
 * initView looks up. Photos come from the gallery or the camera, are compressed, uploaded to
 * Firebase Storage, and then sent as an image message with the download URL.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivitySupportChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.SupportReadIndicatorModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.FileUtil;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.MyDatabase;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class SupportChatActivity extends AppCompatActivity {

    private ActivitySupportChatBinding binding;

    /**
     * Request codes pick out which flow a later callback belongs to: 2002 is used by
     * onRequestPermissionsResult, while 2004 (camera) and 2006 (gallery) are used by
     * onActivityResult.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 2002;

    private static final int CAMERA_REQUEST_CODE = 2004;

    private static final int IMAGE_REQ_CODE = 2006;
    /**
     * Holds the Realtime Database child under "support_chat" where sendMessageData pushes
     * messages. It is always set to ticketKey just before use.
     */
    String newKey;

    private TextView onlineStatusTv, agentNameTv, walletMinutesTv;
    private String agentImage, agentToken, agentName;
    private EditText messageEt;
    private ImageButton photo_btn, gallery_btn;
    Snackbar snackbar;
    private ImageView sendBtn;
    int status;
    boolean isUser;
    private ImageView backBtn;
    private View blurView;
    private TextView userWalletTv;
    private TextView minutesStatusTv;
    private LinearLayout chatLayout;
    private LinearLayout attachmentLayout;
    FirebaseRecyclerOptions<ChatMessage> options;
    FirebaseRecyclerAdapter<ChatMessage, RecyclerView.ViewHolder> adapter;
    LinearLayoutManager layoutManager;
    /**
     * Screen width in pixels, read once in initView. Each message bubble is given half of it as
     * its width, so a 1080 px wide screen gives bubbles 540 px.
     */
    int DeviceTotalWidth;
    private RecyclerView chatRecyclerView;
    private IFCMService ifcmService;
    private MyDatabase offlineData;

    /**
     * View types returned by getItemViewType: a message whose text is null gets the loading type,
     * and any other message gets the item type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isMinEnd;
    private boolean agentIsOnline;
    private CircleImageView agentProfileImage;
    /**
     * Tracks whether the attachment reveal menu is closed. attachmentClick reads it to choose
     * between the open and close animations, and hideRevealView sets it back to true.
     */
    private boolean hidden = true;
    /**
     * Identifies the ticket in both Firebase stores. It stays "" when the intent carries no
     * "ticketKey" extra, and ticketDocId and status then keep their defaults too.
     */
    private String ticketKey = "";
    private String ticketDocId = "";
    /**
     * Both the reference and its listener are kept so that onDestroy can detach the agent-status
     * listener that checkFriendOnlineStatusAndUpdateMine attaches.
     */
    private DatabaseReference agentStatusRef;
    private ValueEventListener agentStatusListener;




    /**
     * Forces the activity's locale to Constants.APP_LANGUAGE before any resource is loaded. It
     * changes the incoming configuration, applies it as an override, and hands the base context
     * through LocalHelper.onAttach.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = new Locale(Constants.APP_LANGUAGE);
        newBase.getResources().getConfiguration().setLocale(locale);
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }

    /**
     * The order matters: status must be read before initView, which hides the input row for status
     * 1, and initView must run before the loaders, which use the views and the layout manager it
     * creates.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores the camera output path, because the activity may be recreated while the camera
        // app is in front, and onActivityResult needs that path to find the photo.
        if (bundle != null) {
            currentPhotoPath = bundle.getString("currentPhotoPath");
        }
        binding = ActivitySupportChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();

        ifcmService = RetrofitFCMClient.getInstance().create(IFCMService.class);

        // All three values are read only when "ticketKey" is present; a missing "status" defaults
        // to 0, which keeps the input row visible.
        if (getIntent().hasExtra("ticketKey")) {
            ticketKey = getIntent().getStringExtra("ticketKey");
            ticketDocId = getIntent().getStringExtra("ticketDocId");
            status = getIntent().getIntExtra("status", 0);
        }

        // Falls back to the user stored with Paper under "user_info". When none is found,
        // LoginActivity is started and none of the setup below runs, so the adapter stays null.
        if (Common.currentUser == null) {
            Paper.init(this);
            Common.currentUser = Paper.book().read("user_info", null);
            if (Common.currentUser == null) {
                startActivity(new Intent(SupportChatActivity.this, LoginActivity.class));
            }
        }
        if (Common.currentUser != null) {
            initView();
            loadAgentInfo();
            loadMessages();
            checkFriendOnlineStatusAndUpdateMine();
            updateMessageReadStatus();
        }

    }

    /**
     * Marks the ticket as read by the user. It reads the ticket's indicator document first and
     * updates only "user_read_status", and only if the document already exists, so this call never
     * creates the document.
     */
    private void updateMessageReadStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_read_status", true);
        FirebaseFirestore.getInstance().collection(Common.SUPPORT_INDICATOR_MESSAGE_REF)
                .document(ticketKey)
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                          // update changes just the given field, which leaves the message summary
                          // written by sendMessageData as it is.
                          if (documentSnapshot.exists()){
                              documentSnapshot.getReference().update(map);
                          }
                    }
                });
    }

    /**
     * Publishes this user's presence and watches the agent's presence. The presence part runs only
     * for accounts of type "user", and the agent's status is always read from one fixed child of
     * "Users".
     */
    private void checkFriendOnlineStatusAndUpdateMine() {

        if (Common.currentUser.getType().equals("user")) {
            DatabaseReference currentUserRef = FirebaseDatabase
                    .getInstance()
                    .getReference("Users")
                    .child(Common.currentUser.getId());

            // Sets the flag to online now and registers server-side writes that run when the
            // client disconnects. The disconnect writes reset the flag to false and stamp
            // lastOnlineTime, so presence stays correct even if the app is killed.
            currentUserRef.child("isOnline").setValue(Boolean.valueOf(true));
            currentUserRef.child("isOnline")
                    .onDisconnect()
                    .setValue(false);

            // The time is filled in by the server when the connection drops.
            currentUserRef.child("lastOnlineTime")
                    .onDisconnect()
                    .setValue(ServerValue.TIMESTAMP);

        }

        // The listener stays attached until onDestroy, so the status label updates live while the
        // screen exists.
        agentStatusRef = FirebaseDatabase.getInstance().getReference("Users")
                .child("Vad9iFVcsTc4bQQxD0XArCge5hQ2");
        agentStatusListener = agentStatusRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing "isOnline" value leaves both the label and agentIsOnline as
                        // they were, while an explicit false shows the offline text.
                        if (snapshot.child("isOnline").getValue() != null) {
                            Boolean isOnline = snapshot.child("isOnline").getValue(Boolean.class);
                            agentIsOnline = Boolean.TRUE.equals(isOnline);
                            onlineStatusTv.setText(Boolean.TRUE.equals(isOnline) ? getString(R.string.online_status) : getString(R.string.offlineStatus));

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }


    /**
     * Looks up the views and sets up the recycler with its layout manager. The attach buttons get
     * their click listeners only later, in attachmentClick.
     */
    private void initView() {

        offlineData = new MyDatabase(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        DeviceTotalWidth = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        agentProfileImage = findViewById(R.id.userProfileImage);

        // The attachment menu starts hidden, which matches hidden being true at start.
        binding.mediaAttachMenu.mRevealView.setVisibility(View.GONE);
        gallery_btn = findViewById(R.id.gallery_img_btn);
        photo_btn = findViewById(R.id.photo_img_btn);
        layoutManager = new LinearLayoutManager(this);


        sendBtn = findViewById(R.id.sendBtn);
        onlineStatusTv = findViewById(R.id.onlineStatusTv);
        agentNameTv = findViewById(R.id.agentNameTv);

        messageEt = findViewById(R.id.messageEt);
        chatRecyclerView = findViewById(R.id.chatRecyclerView);
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        attachmentLayout = findViewById(R.id.attachmentLayout);
        chatLayout = findViewById(R.id.chatLayout);
        backBtn = findViewById(R.id.backBtn);

        // A ticket with status 1 hides the whole input row, which leaves the chat read-only.
        if (status == 1){
            chatLayout.setVisibility(View.GONE);
        }


        sendBtn.setOnClickListener(v -> sendMessage());

    }



    /**
     * Closes the attachment menu at once, without the reverse animation, and does so only when it
     * is currently visible.
     */
    private void hideRevealView() {
        if (binding.mediaAttachMenu.mRevealView.getVisibility() == View.VISIBLE) {

            binding.mediaAttachMenu.mRevealView.setVisibility(View.GONE);
            hidden = true;
        }
    }


    /**
     * Binds the recycler to the ticket's message node through FirebaseUI. The adapter receives
     * data only between startListening in onStart and stopListening in onDestroy. Messages come in
     * the node's child order, which for push() keys is the order they were sent.
     */
    private void loadMessages() {

        DatabaseReference messagesRef = FirebaseDatabase.getInstance().getReference().child("support_chat").child(ticketKey);
        // The query is the whole message node, so every message of the ticket is loaded and
        // nothing is paged.
        options = new FirebaseRecyclerOptions.Builder<ChatMessage>()
                .setQuery(messagesRef, ChatMessage.class)
                .build();
        adapter = new com.firebase.ui.database.FirebaseRecyclerAdapter<ChatMessage, RecyclerView.ViewHolder>(
                options
        ) {

            @Override
            protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull ChatMessage model) {
                if (holder instanceof ItemViewHolder) {
                    populateItemRows((ItemViewHolder) holder, position, model);
                } else if (holder instanceof LoadingViewHolder) {
                    showLoadingView((LoadingViewHolder) holder, position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_chat_layout, parent, false);
                return new ItemViewHolder(view);
            }

            @Override
            public int getItemViewType(int position) {
                // This is called for each position, so any message saved without text is routed to
                // the loading type.
                return (getItem(position).getMessage() == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            @Override
            public long getItemId(int position) {
                // The item id is just the position, so ids move whenever messages are inserted
                // before a row.
                return position;
            }

        };


        chatRecyclerView.setAdapter(adapter);
        // Auto-scrolls to new messages only when the list is empty on screen or the user is
        // already at the bottom, so reading older messages is not interrupted.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int friendlyMessageCount = adapter.getItemCount();
                int lastVisiblePosition =
                        layoutManager.findLastCompletelyVisibleItemPosition();
                // For example, with 10 items, a message inserted at 9 and item 8 the last fully
                // visible, it scrolls to 9. If the last visible item is 5, it stays put. During
                // the first load nothing is fully visible yet, so -1 also triggers a scroll.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (friendlyMessageCount - 1) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    chatRecyclerView.scrollToPosition(positionStart);
                }
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * Styles one message row. It chooses the text or image view from kind, alignment and bubble
     * from whether the sender is the current user, the date header from a comparison with the
     * previous message, and the time plus the read/sent label from the model.
     */
    private void populateItemRows(ItemViewHolder holder, int position, ChatMessage model) {
        String messageText = model.getMessage();
        holder.messageTv.setText(messageText);

        // A null kind is treated like "text". Any other kind shows the image loaded by Glide from
        // imageUrl and hides the text.
        if (model.getKind() != null) {
            if (model.getKind().equals("text")) {
                holder.imageView.setVisibility(View.GONE);
                holder.messageTv.setVisibility(View.VISIBLE);
            } else {
                holder.messageTv.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(model.getImageUrl()).into(holder.imageView);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.messageTv.setVisibility(View.VISIBLE);
        }

        // Rows are recycled, so every branch must set gravity, colors, visibility and background
        // again; otherwise a row could keep the style of the message it last showed.
        if (model.getSender().equals(Common.currentUser.getId())) {

            //means the current user sent the message
            holder.mainChatLayout.setGravity(Gravity.END);

            if (model.getKind() != null) {
                if (model.getKind().equals("text")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.messageTv.setTextColor(Color.BLACK);
                    holder.messageStatusTv.setTextColor(getColor(R.color.grayColor));
                    holder.messageTimeTv.setTextColor(getColor(R.color.grayColor));
                } else {
                    holder.messageStatusTv.setTextColor(getColor(R.color.chatBackground));
                    holder.messageTimeTv.setTextColor(getColor(R.color.chatBackground));
                }
            } else {
                holder.messageTv.setTextColor(Color.BLACK);
                holder.messageStatusTv.setTextColor(getColor(R.color.whiteColor2));
                holder.messageTimeTv.setTextColor(getColor(R.color.whiteColor2));
            }


            // Bubbles take half the screen width and are pinned to the end edge for messages the
            // user sent.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DeviceTotalWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params1.weight = 1;
            params1.gravity = Gravity.END;

            holder.mainChatLayout.setLayoutParams(params1);
            // These run after the kind-based colors above, so for sent messages the text is always
            // white and the status and time are always whiteColor2.
            holder.messageTv.setTextColor(Color.WHITE);
            holder.messageStatusTv.setTextColor(getColor(R.color.whiteColor2));
            holder.messageTimeTv.setTextColor(getColor(R.color.whiteColor2));
            holder.chatCardView.setBackground(ContextCompat.getDrawable(this, R.drawable.sender_message_bg));
            holder.timeStampAndStatusLayout.setGravity(Gravity.END | Gravity.BOTTOM);
            holder.messageStatusTv.setVisibility(View.VISIBLE);
        } else {

            // Received messages hide the read/sent status, which is only shown on the user's own
            // messages.
            holder.mainChatLayout.setGravity(Gravity.START);
            holder.messageStatusTv.setVisibility(View.GONE);
            holder.timeStampAndStatusLayout.setGravity(Gravity.START | Gravity.BOTTOM);

            if (model.getKind() != null) {
                if (model.getKind().equals("text")) {
                    holder.messageTv.setTextColor(Color.BLACK);
                    holder.messageStatusTv.setTextColor(getColor(R.color.grayColor));
                    holder.messageTimeTv.setTextColor(getColor(R.color.grayColor));
                } else {
                    holder.messageStatusTv.setTextColor(getColor(R.color.whiteColor2));
                    holder.messageTimeTv.setTextColor(getColor(R.color.whiteColor2));
                }
            } else {
                holder.messageTv.setTextColor(Color.BLACK);
                holder.messageStatusTv.setTextColor(getColor(R.color.grayColor));
                holder.messageTimeTv.setTextColor(getColor(R.color.grayColor));
            }

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DeviceTotalWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params1.weight = 1;
            params1.gravity = Gravity.START;
            holder.mainChatLayout.setLayoutParams(params1);
            holder.chatCardView.setBackground(ContextCompat.getDrawable(this, R.drawable.received_message_bg));

        }

        // The header key holds weekday, day and month but no year, so two timestamps match
        // whenever they fall on the same day and month.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM");

        String dateString = sdf.format(new Date(model.getTimestamp()));

        String todayString = sdf.format(Calendar.getInstance().getTime());

        // check today
        if (dateString.equals(todayString)) {
            holder.headerDateTv.setText("Today");
        } else {
            holder.headerDateTv.setText(dateString);
        }

        // The header shows only on the first message of each day. For example, messages at 09:00
        // and 18:00 on the same day give equal strings, so the second row hides its header. The
        // first row always shows one.
        if (position > 0) {
            boolean datesAreSame = dateString.equalsIgnoreCase(sdf.format(new Date(adapter.getItem(position - 1).getTimestamp())));

            holder.headerCardView.setVisibility(datesAreSame ? View.GONE : View.VISIBLE);

        } else {
            holder.headerCardView.setVisibility(View.VISIBLE);
        }


        // Shows a 12-hour clock with an AM/PM marker, using the device's default locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
        String timeString = sdf2.format(new Date(model.getTimestamp()));
        // isSeen picks the read or sent label. The label is visible only on rows the user sent.
        holder.messageStatusTv.setText(getString(model.isSeen ? R.string.read_text : R.string.send_text));
        holder.messageTimeTv.setText(timeString);
        // Tapping the image opens it full screen with the same URL. The listener is set on text
        // rows too, but there the image view is hidden.
        holder.imageView.setOnClickListener(v -> new PhotoFullPopupWindow(SupportChatActivity.this, R.layout.popup_photo_full, v, model.getImageUrl(), null));

    }


    /**
     * onClick Listeners
     */

    public void goToBack(View view) {
        // Closes the chat. Listeners are detached in onDestroy.
        finish();
    }

    /**
     * Toggles the attachment menu with a circular reveal from a point on its bottom edge. Opening
     * shows the view before the animation grows from radius 0. Closing shrinks it to 0 and hides
     * the view only when the animation ends, and only then sets hidden back to true.
     */
    public void attachmentClick(View view) {

        ImageView photo_btn = findViewById(R.id.photo_img_btn);
        ImageView gallery_btn = findViewById(R.id.gallery_img_btn);


        int cx = (binding.mediaAttachMenu.mRevealView.getLeft() + binding.mediaAttachMenu.mRevealView.getRight());
        int cy = binding.mediaAttachMenu.mRevealView.getBottom();


        int radius = Math.max(binding.mediaAttachMenu.mRevealView.getWidth(), binding.mediaAttachMenu.mRevealView.getHeight());

        // The radius is the larger side of the menu, so the circle is at least as wide as the
        // menu.
        if (hidden) {
            Animator anim = ViewAnimationUtils.createCircularReveal(binding.mediaAttachMenu.mRevealView, cx, cy, 0, radius);

            binding.mediaAttachMenu.mRevealView.setVisibility(View.VISIBLE);
            anim.start();
            hidden =false;
        } else {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(binding.mediaAttachMenu.mRevealView, cx, cy, radius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.mediaAttachMenu.mRevealView.setVisibility(View.INVISIBLE);
                    hidden =true;

                }
            });
            anim.start();

        }

        // The listeners are attached again on every toggle; until this method first runs, the
        // gallery and photo buttons have no listener. Each button also closes the menu straight
        // away.
        gallery_btn.setOnClickListener(v -> {
            chooseImageFromPhone();
            hideRevealView();
        });
        photo_btn.setOnClickListener(v -> {
            checkPermission();
            hideRevealView();
        });


    }

    /**
     * Opens a picker for any image type. The chosen URI comes back through onActivityResult under
     * IMAGE_REQ_CODE.
     */
    private void chooseImageFromPhone() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Profile Picture"), IMAGE_REQ_CODE);

    }

    public void openCamera(View view) {
        // Uses the same permission-then-camera path as the photo button in the attachment menu.
        checkPermission();
    }


    /**
     * load agent info to display on the chat screen toolbar
     */
    private void loadAgentInfo() {
        // Uses fixed labels; no agent record is read.
        agentNameTv.setText("Support");
        agentName = "Admin";

    }

    /**
     * by default send message text
     */
    public void sendMessage() {
        // Blank input sends nothing. Otherwise the field is cleared and the button disabled before
        // the write, so one message can't be sent twice by a double tap.
        String messageText = messageEt.getText().toString();
        if (!TextUtils.isEmpty(messageText)) {
            messageEt.setText("");
            sendBtn.setEnabled(false);
            sendMessageData(messageText, "text", "");
        }
    }


    /**
     * send message to the firebase database.
     */
    private void sendMessageData(String messageText, String kind, String imageUrl) {

            // Writes the message and then the ticket summary. Neither write is awaited, so the
            // list only shows the message when the adapter's listener receives it.
            newKey = ticketKey;
            ChatMessage message = new ChatMessage(messageText, Common.currentUser.getId(), kind, imageUrl);

            // push() gives each message a new key that sorts by time, so the ordered list in
            // loadMessages follows send order.
            FirebaseDatabase.getInstance().getReference("support_chat")
                    .child(newKey)
                    .push()
                    .setValue(message);


        // The summary is rebuilt from scratch on every send: it carries the latest text, who sent
        // it, and the flags saying the admin has not read it and the user has.
        SupportReadIndicatorModel model = new SupportReadIndicatorModel();
        model.setMessage(messageText);
        model.setId(ticketDocId);
        model.setSupportId(ticketKey);
        model.setSenderId(Common.currentUser.getId());
        model.setUserId(Common.currentUser.getId());
        model.setUserImage(Common.currentUser.getImg());
        model.setUserName(Common.currentUser.getName());
        model.setSender("user");
        model.setAdmin_read_status(false);
        model.setUser_read_status(true);
        model.setTimestamp(System.currentTimeMillis());
        // set replaces the whole ticket document keyed by ticketKey, so any fields not given here
        // are dropped.
        FirebaseFirestore.getInstance().collection(Common.SUPPORT_INDICATOR_MESSAGE_REF)
                .document(ticketKey).set(model);

            // Scrolls to the current end and re-enables the button right after the writes are
            // issued, without waiting for them to complete.
            chatRecyclerView.smoothScrollToPosition(adapter.getItemCount());
            sendBtn.setEnabled(true);

    }







    /**
     * Holds the views of one message row, looked up once per inflated row and reused when rows are
     * recycled.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTv;
        public TextView messageStatusTv, messageTimeTv;
        private LinearLayout timeStampAndStatusLayout;
        private LinearLayout mainChatLayout;
        private RoundedImageView imageView;
        private CardView headerCardView;
        public TextView headerDateTv;
        private FrameLayout chatCardView;
        private ConstraintLayout reply_layout;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            mainChatLayout = itemView.findViewById(R.id.mainChatLayout);
            chatCardView = itemView.findViewById(R.id.chatCardView);
            headerCardView = itemView.findViewById(R.id.headerCardView);
            headerDateTv = itemView.findViewById(R.id.headerDateTv);
            messageTv = itemView.findViewById(R.id.messageTv);
            messageStatusTv = itemView.findViewById(R.id.messageStatusTv);
            messageTimeTv = itemView.findViewById(R.id.messageTimeTv);
            timeStampAndStatusLayout = itemView.findViewById(R.id.timeStampAndStatusLayout);
            reply_layout = itemView.findViewById(R.id.reply_layout);
            // The reply area is hidden for every row; no code here fills it.
            reply_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Holds the progress bar of a loading row.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.loadingProgress);

        }
    }


    private void showLoadingView(LoadingViewHolder holder, int position) {

    }

    /**
     * Absolute path of the file the camera writes to. createImageFile sets it, onSaveInstanceState
     * and onCreate carry it across recreation, and onActivityResult reads it.
     */
    String currentPhotoPath;

    /**
     * Only the camera grant is checked here, yet all three permissions are requested together.
     * When the camera is already granted, the camera opens directly without any request.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(SupportChatActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(SupportChatActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    MY_PERMISSION_REQUEST_CODE);

        } else {
            dispatchTakePictureIntent();
        }

    }

    /**
     * The system fills permissions and grantResults in parallel. A cancelled request may give
     * empty arrays, and then cameraGranted stays false and the error bar is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // The camera grant alone decides whether the camera opens.
            boolean cameraGranted = false;
            // The loop stops at the shorter array, and the grant state is looked up by name rather
            // than by index.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    cameraGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (cameraGranted) {
                dispatchTakePictureIntent();
            } else {
                showSnackBar("camera permission denied", true);
            }
        }
    }

    /**
     * Starts the camera with a file for the full-size photo. Nothing happens, and the user is not
     * told, when no camera app resolves the intent or the file can't be created.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // This also sets currentPhotoPath as a side effect, before the camera is started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match the FileProvider registered for the app, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "net.orum.android.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT the camera writes the full image to that file, and the result
                // intent carries no image, which is why the camera branch of onActivityResult
                // ignores data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }

    }

    /**
     * Creates an empty, uniquely named .jpg file in the app's external Pictures directory and
     * records its path in currentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts random digits between the prefix and ".jpg", so two files made in
        // the same second still get different names.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Both photo sources end the same way: copy to a file, compress to a bitmap, set up the
     * progress bar, upload. A cancelled pick or capture is not RESULT_OK and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result without a URI is skipped, and a failure to copy or compress shows the
        // red error bar.
        if (requestCode == IMAGE_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The picked content URI is copied to a local File here, because Compressor works
                // on files.
                File file = FileUtil.from(this, data.getData());
                Bitmap compressedImageBitmap = new Compressor(this).compressToBitmap(file);

                // initSnackBar has to run before uploadImageToDatabase, which uses the snackbar
                // field for progress.
                initSnackBar();
                uploadImageToDatabase(compressedImageBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                showSnackBar("Failed to update image!", true);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {

            // Relies on currentPhotoPath, set before the camera started and restored in onCreate
            // if the activity was recreated.
            File imgFile = new File(currentPhotoPath);

            initSnackBar();

            Log.d("tag", "ABsolute Url of Image is " + Uri.fromFile(imgFile));

            // Asks the media scanner to index the new photo so other apps can see it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imgFile);
            mediaScanIntent.setData(contentUri);
            getApplicationContext().sendBroadcast(mediaScanIntent);

            try {
                // In this branch an IOException is only logged, so the user sees no error.
                File file = FileUtil.from(this, contentUri);

                Bitmap compressedImageBitmap = new Compressor(this).compressToBitmap(file);

                uploadImageToDatabase(compressedImageBitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and uploads it under "support_images" with a
     * random UUID name, so uploads never overwrite each other. After the upload it fetches the
     * download URL and sends it as an "image" message, updating the progress bar along the way.
     */
    private void uploadImageToDatabase(Bitmap bitmap) {
        StorageReference rootRef = FirebaseStorage.getInstance().getReference();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        if (data != null) {

            // The long duration keeps the bar up for the whole upload. It is taken down by the
            // dismiss after the download URL arrives or when the upload fails.
            snackbar.setDuration(1000000).show();

            StorageReference imageStorageRef = rootRef.child("support_images" + "/" + UUID.randomUUID().toString());
            UploadTask uploadTask = imageStorageRef.putBytes(data);
            // The message is sent only after both the upload and the URL lookup succeed. A failure
            // at either step dismisses the bar and shows the error.
            uploadTask.addOnSuccessListener(taskSnapshot -> imageStorageRef.getDownloadUrl().addOnSuccessListener(uri -> {

                sendMessageData("image", "image", uri.toString());

                snackbar.dismiss();

            }).addOnFailureListener(e -> {
                snackbar.dismiss();
                showSnackBar("Failed to update image!", true);
            })).addOnProgressListener(snapshot -> {
                // For example, 51200 of 204800 bytes gives 25.0, shown as "Uploading 25.0%";
                // rounding a double keeps the ".0".
                double roundOff = Math.round(snapshot.getBytesTransferred() * 100.0 / snapshot.getTotalByteCount());
                snackbar.setText("Uploading " + roundOff + "%");
            }).addOnFailureListener(e -> {
                snackbar.dismiss();
                showSnackBar("Failed to update image!", true);
            });


        } else {
            showSnackBar("Failed to update image!", true);
        }
    }

    /**
     * Builds the progress bar in the field snackbar: gray background, black 16 sp text, no
     * padding, anchored to the coordinator view. The initial text is replaced by the progress
     * listener once the upload starts.
     */
    private void initSnackBar() {
        snackbar = Snackbar.make(
                (CoordinatorLayout) findViewById(R.id.coordinator),
                "Donwloading 100%",
                Snackbar.LENGTH_SHORT);

        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.grayColor));
        snackbar.setTextColor(Color.BLACK);

        View snackBarView = snackbar.getView();
        TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackBarView;
        // Only the first LinearLayout child of the snackbar layout is turned 180 degrees; the loop
        // stops after it.
        for (int i = 0; i < snackbarLayout.getChildCount(); i++) {
            View childAt = snackbarLayout.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                ((LinearLayout) childAt).setRotation(180);
                break;
            }
        }

        textView.setTextSize(16);
        textView.setPadding(0, 0, 0, 0);

    }

    /**
     * Shows a one-off long bar on the content root, red for errors and green otherwise. It uses
     * its own local Snackbar, so the upload progress bar in the field stays as it is.
     */
    public void showSnackBar(String toastMessage, boolean isError) {
        // Concatenating with "" turns a null message into the text "null" rather than throwing.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "" + toastMessage, Snackbar.LENGTH_LONG);

        if (isError) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));
        }

        snackbar.show();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file path across process death or rotation, because the camera app may
        // run while this activity is destroyed.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the light status bar flag, which asks for dark status bar icons.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The adapter is null when onCreate found no user, so the check avoids a crash in that
        // case.
        if (adapter != null)
            adapter.startListening();
    }

    /**
     * Stops the FirebaseUI listener and removes the agent-status listener, so no Firebase callback
     * reaches this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (adapter != null)
            adapter.stopListening();
        if (agentStatusRef != null && agentStatusListener != null)
            agentStatusRef.removeEventListener(agentStatusListener);
        super.onDestroy();
    }
}
