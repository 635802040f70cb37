package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.MessageAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.FileUtil;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Chat screen that pages messages from the realtime database, handles replies, image attachments
 * and the agent's price.
 */
public class ChatActivity extends AppCompatActivity {
    LinearLayoutManager layoutManager;
    private ActivityChatBinding binding;

    boolean isUser;

    /**
     * Page count for the first query: page 1 loads the last 20 messages, and each jump to a
     * replied message adds one.
     */
    private int mCurrentPage = 1;
    /**
     * Index where older messages are inserted at the top of messageList; the live listener also
     * counts every child it delivers here.
     */
    private int itemPos = 0;
    /**
     * mLastKey is the key of the oldest loaded message and anchors the next older page; mPrevKey
     * is the anchor already shown, so a query ending on it can skip it.
     */
    private String mLastKey = "", mPrevKey = "";


    private MessageAdapter mMessageAdapter;
    private List<ChatMessage> messageList = new ArrayList<>();
    private CountDownTimer timer = null;
    /**
     * Stays 0 unless the agent document has a price other than -1.
     */
    private double agentPrice = 0;
    private boolean hidden = true;




    private String agentName;
    private String agentImage;
    private String historyChatKey;
    DatabaseReference messageRef;
    private boolean isChatHistory = false;



    /**
     * Picks the other participant from selectedAgent, or from LatestChatMessage when it has an
     * agent id, then attaches the live message listener.
     */
    private void loadMessages() {


        List<String> list = new ArrayList<>();

        if (Common.LatestChatMessage == null || Common.LatestChatMessage.getAgentId()==null) {
            list.add(Common.currentUser.getId());
            list.add(Common.selectedAgent.getId());
        } else {
            boolean isItem = Common.currentUser.getType().equals("user");
            list.add(Common.currentUser.getId());
            list.add(isItem ? Common.LatestChatMessage.getAgentId() : Common.LatestChatMessage.getUserId());
        }

        // Sorting makes both participants build the same key, e.g. ids "b2" and "a1" give "a1,b2"
        // from either side.
        Collections.sort(list);

        newKey = list.get(0) + "," + list.get(1);

        mMessageAdapter = new MessageAdapter(messageList, this, newKey, isUser, isChatHistory, new IOnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position, String type) {

                // Only messages that reply to another one react to a click.
                if (messageList.get(position).getRepliedMessageId() == null) {
                    return;
                }

                // Scroll to the replied message, or load older messages until it is in the list
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).getId().equals(messageList.get(position).getRepliedMessageId())) {
                        finalI = i;

                        // The delay gives the list time to lay out before scrolling to finalI.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setupRecyclerScrollListener();
                            }
                        }, 200);
                        break;
                    } else if (i == messageList.size() - 1) {

                        loadMessageTilReplay(messageList.get(position), position);
                    }
                }
            }
        });

        binding.chatRecyclerView.setAdapter(mMessageAdapter);
        binding.chatRecyclerView.addOnScrollListener(scrollListener);
        // Archived chats are read from "chat_archive" under historyChatKey instead of "Chat" under
        // the pair key.
        messageRef = FirebaseDatabase.getInstance().getReference().child(isChatHistory ?
                "chat_archive" : "Chat").child(isChatHistory ? historyChatKey : newKey);


        // For example, page 1 gives limitToLast(20).
        Query query = messageRef.limitToLast(mCurrentPage * 20);

        // This listener stays attached, so messages sent later also arrive here, are appended and
        // scroll the list to the bottom.
        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);

                if (chatMessage != null) {
                    chatMessage.setId(dataSnapshot.getKey());
                }

                itemPos++;

                // The first child delivered is the oldest in the page, so its key becomes the
                // paging anchor.
                if (itemPos == 1) {
                    String messageKey = dataSnapshot.getKey();
                    mLastKey = messageKey;
                    mPrevKey = messageKey;

                }

                if (chatMessage.getKind().equals("video")) {
                    Log.d("id", chatMessage.getId() + ", " + newKey);
                }
                messageList.add(chatMessage);
                mMessageAdapter.notifyDataSetChanged();
                binding.chatRecyclerView.scrollToPosition(messageList.size() - 1);

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);

                // Only the seen flag is copied into the item already in the list; other changed
                // fields are not applied.
                if (chatMessage != null) {
                    chatMessage.setId(dataSnapshot.getKey());
                    for (int i = 0; i < messageList.size(); i++) {
                        if (chatMessage.getId().equals(messageList.get(i).getId())) {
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
        // Pull-to-refresh stays disabled, and the layout is used here only for its refreshing
        // spinner.
        binding.swipeRefreshLayout.setEnabled(false);

        messageCounter(newKey);

    }

    private void setupRecyclerScrollListener() {
        binding.chatRecyclerView.smoothScrollToPosition(finalI);
    }

    int finalI = -1, i = 1;
    String newKey = "";

    /**
     * Loads every message from the replied one up to the current oldest, inserts them at the top
     * in key order, then scrolls to the replied message.
     */
    private void loadMessageTilReplay(ChatMessage chatMessage, int i) {
        // Resetting to 0 makes the insertions start at the top of the list.
        itemPos = 0;
        mCurrentPage++;

        // The range includes both ends, so the current anchor comes back and is dropped by the
        // mPrevKey check below.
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
                    if (!mPrevKey.equals(messageKey)) {
                        messageList.add(itemPos++, chatMessage);
                    } else {
                        mPrevKey = mLastKey;
                    }

                    // The first inserted message is the new oldest one and becomes the next
                    // anchor.
                    if (itemPos == 1) {

                        String messageKeyy = snapshot.getKey();
                        mLastKey = messageKeyy;

                    }
                }


                mMessageAdapter.notifyDataSetChanged();


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int j = 0; j < messageList.size(); j++) {
                            // chatMessage here is the method parameter, the message that holds the
                            // reply id, not the loop variable.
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
     * Fetches up to 20 messages ending at the current oldest key and inserts them above the loaded
     * ones.
     */
    private void loadMoreMessages() {

        // endAt includes mLastKey, so up to 19 of these are actually new.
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
                // Keeps the view inside the newly loaded block instead of jumping to the top.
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

    public void goToBack(View view) {

        Common.isActivityOpen = false;

        // A running timer means a session is still active, so it is stopped and the finish dialog
        // is shown instead of leaving directly.
        if (timer != null) {
            timer.cancel();
            timer = null;
            showFinishChatDialog();
        } else {
            finish();
        }

    }


    /**
     * Toggles the attachment menu with a circular reveal and rebinds its two buttons on every
     * call.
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
            // hidden turns true only when the hide animation ends, so the menu stays visible while
            // it shrinks.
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
            // The snackbar has to exist before the camera result arrives, because the upload
            // writes its progress into it.
            initSnackBar();
            hideRevealView();
        });

    }


    /**
     * The request codes 2006, 2004 and 2002 must differ so onActivityResult and
     * onRequestPermissionsResult can route each result.
     */
    private static int PICK_IMAGE = 2006;


    private void chooseImageFromPhone() {

        Intent goToGallery = new Intent();
        goToGallery.setType("image/*");
        goToGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(goToGallery, "Select Profile Picture"), PICK_IMAGE);

    }



    public void openCamera() {

        checkPermission();

    }

    Snackbar snackbar;

    /**
     * Creates the upload snackbar with empty text; the text is filled later with the upload
     * progress.
     */
    private void initSnackBar() {
        CoordinatorLayout mCoordinatorLayout = findViewById(R.id.coordinator);
        snackbar = Snackbar.make(mCoordinatorLayout, "", Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.grayColor));
        snackbar.setTextColor(Color.BLACK);
        TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Only the first LinearLayout child is rotated by 180 degrees.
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

    private static final int CAMERA_REQUEST = 2004;
    private static final int PERMISSION_REQUEST_CODE = 2002;

    /**
     * Only the camera permission decides whether to ask; when asking, the storage permissions are
     * requested along with it.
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

            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                showSnackBar("camera permission denied", true);
            }
        } else if (requestCode == 22) {
            // Request code 22 needs every requested permission; any denial closes the screen.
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

    private boolean areAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    String currentPhotoPath;

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without a camera app nothing is started and no feedback is shown.
        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }

            // If the file cannot be created, the camera is not opened.
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for this app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "net.orum.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera writes to EXTRA_OUTPUT and returns no image data, so currentPhotoPath
                // is how the result finds the picture.
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters after the prefix, so two shots in the same second
        // still get different names.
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

            // data is not read here, because the photo was written to currentPhotoPath.
            File imgFile = new File(currentPhotoPath);
            Log.d("tag", "ABsolute Url of Image is " + Uri.fromFile(imgFile));
            // The scan broadcast makes the new photo visible to other media apps.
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

    private void uploadImageToDatabase(Bitmap bmp) {

        StorageReference storageReference = FirebaseStorage.getInstance().getReference();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80 is the format that is uploaded.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] bytes = baos.toByteArray();

        if (bytes != null) {

            // A duration of 1000000 ms keeps the snackbar up until it is dismissed after the
            // upload succeeds.
            snackbar.setDuration(1000000).show();

            // A random UUID name keeps uploads from overwriting each other.
            StorageReference storageRef = storageReference.child("chat_images/" + UUID.randomUUID().toString());

            storageRef.putBytes(bytes).addOnSuccessListener(taskSnapshot -> storageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                        // The message is sent only after the download URL is known, and it carries
                        // that URL.
                        sendMessageData("image", "image", "", uri.toString());
                        snackbar.dismiss();
                    }))
                    .addOnProgressListener(taskSnapshot -> {
                        // For example, 512 of 2048 bytes gives 25.0, shown as "25.0 %".
                        double progressPercent = (taskSnapshot.getBytesTransferred() * 100.00d / taskSnapshot.getTotalByteCount());
                        snackbar.setText(getString(R.string.uploading) + " " + (double) Math.round(progressPercent) + " %");
                    });

        } else {
            showSnackBar("Failed to update image!", true);
        }


    }

    /**
     * Static, so it keeps the last value after this screen closes.
     */
    public static String agentId = null;

    private void loadAgentInfo() {

        // A selected agent takes priority; otherwise the other side comes from LatestChatMessage,
        // which is the user when the current account is not a user.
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
                // Non-user accounts do not see the wallet minutes.
                binding.walletMinutesTv.setVisibility(View.GONE);

            }
            agentId = isUser ? Common.LatestChatMessage.getAgentId() : Common.LatestChatMessage.getUserId();
            agentName = Common.LatestChatMessage.getAgentName();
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
     * Reads the price from the Firestore "users" document with this id; a missing document closes
     * the screen.
     */
    private void loadAgentPrice(String id) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("users").document(id).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    OrumUser user = documentSnapshot.toObject(OrumUser.class);
                    // A price of -1 leaves agentPrice at its previous value.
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

}
