/*
 * Binds a list of ChatMessage objects to chat bubble rows, choosing which sub-views appear from
 * the message kind ("video", "audio", "text", and any other kind shown as an image), from whether
 * the message is a reply, and from whether its sender id matches Common.currentUser. Voice notes
 * play through one static MediaPlayer; currentPlayingPosition records which row owns it and
 * playingViewHolder records which holder shows its icons, so tapping a different row resets and
 * releases the old player before a new one is prepared. Video notes play in an ExoPlayer owned by
 * each holder. currentPlayingViewHolder marks the row that last started a video, so a tap on
 * another row stops, shrinks and releases the previous one. Holders shrink and free their video
 * player when recycled or when releaseMediaResources is called.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.firebase.database.DatabaseReference;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.SingleChatLayoutBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.PhotoFullPopupWindow;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.VideoCacheManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemViewHolder> {

    
    private final Context context;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list directly; the owner
     * must notify the adapter after changing it.
     */
    private final List<ChatMessage> messageList;
    private String chatKey;
    private DatabaseReference dbRef;
    boolean isUser;
    /**
     * Screen width in pixels, read once in the constructor; each bubble is laid out at half of it
     * plus 200 px, so a 1080 px screen gives 540 + 200 = 740 px.
     */
    int DeviceTotalWidth;
    private boolean isChatHistory;
    /**
     * Holder whose video was last tapped; ItemViewHolder reads and sets it, and onViewRecycled
     * clears it when that holder is recycled.
     */
    public ItemViewHolder currentPlayingViewHolder;
    private Vibrator vibrator;
    /**
     * Receives clicks on a row's reply layout, together with the bound position and the tag
     * "reply".
     */
    private final IOnRecyclerClickListener listener;

    
    /**
     * Display metrics and the vibrator service are read from the given context here. The play
     * button later casts the same context to Activity when it requests permissions, so it must be
     * an Activity for that path not to throw a ClassCastException.
     */
    public MessageAdapter(List<ChatMessage> messageList, Context context, String chatKey, boolean isUser, boolean isChatHistory, IOnRecyclerClickListener listener) {
        this.messageList = messageList;
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.isUser =  isUser;
        this.listener= listener;
        this.isChatHistory = isChatHistory;
        DeviceTotalWidth = displayMetrics.widthPixels;
    }
    
    
    /**
     * From API 26 a one-shot VibrationEffect at the default amplitude is used; older releases fall
     * back to the duration-only call, which takes milliseconds.
     */
    private void vibrate(long duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Each holder gets its own binding, inflated without attaching to the parent because
     * RecyclerView attaches the row itself. The video tap listener is wired once in the
     * ItemViewHolder constructor.
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(SingleChatLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private SimpleExoPlayer exoPlayer;
    /**
     * Set when a voice note starts, or when the row at currentPlayingPosition is bound again, so
     * updatePlayingView changes the icon on the row that is actually on screen.
     */
    private ItemViewHolder playingViewHolder; // Track currently playing view holder
    /**
     * Written by startVideo with the adapter position of the row that began a video; -1 until
     * then.
     */
    private int currentSelectedPosition = -1;
    /**
     * Adapter position of the voice note that owns the static mediaPlayer, or -1 when none does;
     * releaseMediaPlayer and a failed setup both reset it.
     */
    int currentPlayingPosition = -1;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // All visual state for the row is applied in populateItemRows.
        ChatMessage model = messageList.get(position);
        populateItemRows(holder,position, model);

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Ids equal positions, so inserting a message shifts the id of every later row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each row its own type, so holders in the
     * recycled pool are handed back only to the same position; for example, a holder made for row
     * 5 is not reused for row 6.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The holder is shrunk and its ExoPlayer freed before reuse. The shared reference is cleared
     * if it points here, so a later video tap does not try to stop a player that is gone.
     */
    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.shrinkView();
        holder.releaseVideoPlayer();
        if (currentPlayingViewHolder == holder) {
            currentPlayingViewHolder = null;
        }
    }

    /**
     * Stops the shared voice-note player once a voice note has been started (playingViewHolder
     * set). It then shrinks the row that last started a video and releases that row's ExoPlayer.
     */
    public void releaseMediaResources() {
        if (playingViewHolder != null) {
                releaseMediaPlayer();
        }
        if(currentPlayingViewHolder != null){
            currentPlayingViewHolder.shrinkView();
            currentPlayingViewHolder.releaseVideoPlayer();
        }
    }

    /**
     * Static, so at most one voice note plays at a time across every adapter instance.
     * playVoiceNote assigns it, and releaseMediaPlayer or a setup failure nulls it.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Steps run in a fixed order: kind-based visibility, then sender-based alignment and colours,
     * then time and read status, then voice-note icon state, and last the click listeners. Several
     * branches set only some views, so any view a branch does not touch keeps the state left by
     * the holder's previous bind.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void populateItemRows(ItemViewHolder holder, int position, ChatMessage model) {
        // Set message text
        holder.binding.messageTv.setText(model.getMessage());
        // Filled once the timestamp has been formatted near the end of the method.
        String dataTime;
        // Set visibility and content based on message kind
        if (model.getKind() != null) {

            // Cleared first so that only audio bubbles, which set a rounded background below, end
            // up with an inner background.
            holder.binding.innerLinearLayout.setBackground(null);
           // A video that is not a reply (repliedMessage null or empty) shows the video frame
           // instead of the card. A video reply shows the frame and hides the text only when
           // replayKind is "video", and leaves the card's visibility unchanged.
           if(model.getKind().equals("video")){
               if(model.getRepliedMessage() ==null){
                   holder.binding.videoLayout.setVisibility(View.VISIBLE);
                   holder.binding.chatCardView.setVisibility(View.GONE);
               }else if(model.getRepliedMessage().isEmpty()){
                   holder.binding.videoLayout.setVisibility(View.VISIBLE);
                   holder.binding.chatCardView.setVisibility(View.GONE);
               }else{
                   if(model.getReplayKind() != null && model.getReplayKind().equals("video")){
                       holder.binding.videoLayout.setVisibility(View.VISIBLE);
                       holder.binding.messageTv.setVisibility(View.GONE);
                   }
               }

           }else if(model.getKind().equals("audio")){
               holder.binding.videoLayout.setVisibility(View.GONE);
               holder.binding.chatCardView.setVisibility(View.VISIBLE);
               if(model.getRepliedMessage() ==null) {
                   holder.binding.playBtn.setVisibility(View.VISIBLE);
                   holder.binding.messageTv.setVisibility(View.GONE);
                   holder.binding.audioDurationTv.setVisibility(View.VISIBLE);
                   holder.binding.image.setVisibility(View.GONE);
                   holder.binding.visualizer.setVisibility(View.GONE);
                   holder.binding.visualizerImage.setVisibility(View.VISIBLE);
                   holder.binding.audioDurationTv.setText(model.getMessage());
               }

           }else if(model.getKind().equals("text")){
               holder.binding.videoLayout.setVisibility(View.GONE);
               holder.binding.chatCardView.setVisibility(View.VISIBLE);
               holder.binding.image.setVisibility(View.GONE);
               holder.binding.playBtn.setVisibility(View.GONE);
               holder.binding.visualizer.setVisibility(View.GONE);
               holder.binding.audioDurationTv.setVisibility(View.GONE);
               holder.binding.visualizerImage.setVisibility(View.GONE);
               holder.binding.messageTv.setVisibility(View.VISIBLE);
           }else{
               holder.binding.videoLayout.setVisibility(View.GONE);
               holder.binding.chatCardView.setVisibility(View.VISIBLE);
               if(model.getRepliedMessage() ==null) {
                   holder.binding.messageTv.setVisibility(View.GONE);
                   holder.binding.playBtn.setVisibility(View.GONE);
                   holder.binding.audioDurationTv.setVisibility(View.GONE);
                   holder.binding.visualizer.setVisibility(View.GONE);
                   holder.binding.visualizerImage.setVisibility(View.GONE);
                   holder.binding.image.setVisibility(View.VISIBLE);
                   Glide.with(context).load(model.getImageUrl()).into(holder.binding.image);
               }
           }
        } else {
            holder.binding.image.setVisibility(View.GONE);
        }
        // Determine if the message is sent by the current user
        boolean isSentByCurrentUser = model.getSender().equals(Common.currentUser.getId());

        // Align message based on sender
        if (isSentByCurrentUser) {
            holder.binding.mainChatLayout.setGravity(Gravity.END); // Align right for current user's messages
            if (model.getKind() != null) {
                if (model.getKind().equals("video")) {
                    // Video message
                    holder.binding.videoMessageDurationTv.setText(model.getRepliedMessage() == null ? model.getMessage() : model.getRepliedMessage());
                    Glide.with(context).load(model.getVideoThumbnail()).into(holder.binding.videoThumbnail);
                } else if (model.getKind().equals("text")) {
                    // Text message
                    holder.binding.image.setVisibility(View.GONE);
                    holder.binding.messageTv.setTextColor(Color.BLACK);
                    holder.binding.messageStatusTv.setTextColor(Color.BLACK);
                    holder.binding.messageTimeTv.setTextColor(context.getColor(R.color.grayColor));
                } else if (model.getKind().equals("audio")) {
                    // Audio message
                    if(model.getRepliedMessage() ==null) {
                        // Sent voice notes get the rounded sender background with white tints on
                        // the spinner, waveform image, duration and play button.
                        holder.binding.innerLinearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round_bg));
                        holder.binding.audioProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        holder.binding.visualizerImage.setColorFilter(ContextCompat.getColor(context, R.color.whiteColor), PorterDuff.Mode.SRC_IN);
                        holder.binding.audioDurationTv.setTextColor(Color.WHITE);
                        holder.binding.playBtn.setColorFilter(ContextCompat.getColor(context, R.color.whiteColor), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    // Other message types
                    holder.binding.messageStatusTv.setTextColor(Color.WHITE);
                    holder.binding.messageTimeTv.setTextColor(Color.WHITE);
                }
            } else {
                // Default message display
                holder.binding.messageTv.setTextColor(Color.BLACK);
                holder.binding.messageStatusTv.setTextColor(Color.BLACK);
                holder.binding.messageTimeTv.setTextColor(context.getColor(R.color.grayColor));
            }

            // Set up layout parameters
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceTotalWidth / 2 + 200, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.END;  // Align to the end for sent messages

            // Align time text to the end
            holder.binding.messageTimeTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            holder.binding.mainChatLayout.setLayoutParams(layoutParams);

            // Set message text color and time color
            holder.binding.messageTv.setTextColor(Color.WHITE);
            holder.binding.messageStatusTv.setTextColor(Color.WHITE);
            holder.binding.messageTimeTv.setTextColor(Color.WHITE);

            // Set sender message background
            holder.binding.chatCardView.setBackground(ContextCompat.getDrawable(context, R.drawable.sender_message_bg));

            // Show reply layout if the message is a reply
            if (model.getRepliedMessage() != null && (!model.getRepliedMessage().isEmpty() || model.getKind().equals("video"))) {
                Log.d("docId", model.getId() + model.getRepliedMessage());
                holder.binding.replayUserName.setText(model.getRepliedTo());
                // The quoted area describes the original message, with voice and video labels
                // wrapping its duration text and images shown as "Photo" with an icon. messageTv
                // then shows repliedMessage, which is the reply's own text.
                if (model.getKind().equals("audio")) {
                    holder.binding.txtQuotedMsg.setText("Voice Message (" + model.getMessage() + ")");
                } else if (model.getKind().equals("video")) {
                    holder.binding.txtQuotedMsg.setText("Video Message (" + model.getMessage() + ")");
                } else if (model.getKind().equals("image")) {
                    holder.binding.txtQuotedMsg.setText("Photo");
                    holder.binding.replyImageIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.txtQuotedMsg.setText(model.getMessage());
                }
                holder.binding.messageTv.setText(model.getRepliedMessage());
                holder.binding.replyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.binding.replyLayout.setVisibility(View.GONE);
            }
        } else {
            // Display received messages
            holder.binding.mainChatLayout.setGravity(Gravity.START);
            holder.binding.messageStatusTv.setVisibility(View.GONE);

            if (model.getKind() != null) {
                if (model.getKind().equals("video")) {
                    // Video message
                    holder.binding.videoMessageDurationTv.setText(model.getRepliedMessage() == null ? model.getMessage() : model.getRepliedMessage());
                    Glide.with(context).load(model.getVideoThumbnail()).into(holder.binding.videoThumbnail);
                } else if (model.getKind().equals("text")) {
                    // Text message
                    holder.binding.messageTv.setTextColor(Color.BLACK);
                    holder.binding.messageStatusTv.setTextColor(Color.BLACK);
                    holder.binding.messageTimeTv.setTextColor(context.getColor(R.color.grayColor));
                } else if (model.getKind().equals("audio")) {
                    // Audio message
                    if(model.getRepliedMessage() ==null) {
                        holder.binding.innerLinearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round_bg_receiver));
                        holder.binding.visualizerImage.setColorFilter(ContextCompat.getColor(context, R.color.blackColor2), PorterDuff.Mode.SRC_IN);
                        holder.binding.audioProgressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                        holder.binding.audioDurationTv.setTextColor(Color.BLACK);
                        holder.binding.playBtn.setColorFilter(ContextCompat.getColor(context, R.color.blackColor), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    // Other message types
                    if (model.getRepliedMessage() == null) {
                        holder.binding.messageStatusTv.setTextColor(Color.WHITE);
                        holder.binding.messageTimeTv.setTextColor(Color.WHITE);
                    }
                }
            } else {
                // Default message display
                holder.binding.messageTv.setTextColor(Color.BLACK);
                holder.binding.messageStatusTv.setTextColor(Color.BLACK);
                holder.binding.messageTimeTv.setTextColor(context.getColor(R.color.grayColor));
            }

            // Set up layout parameters
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceTotalWidth / 2 + 200, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.START;  // Align to the start for received messages
            holder.binding.mainChatLayout.setLayoutParams(layoutParams);

            // Align time text to the start
            holder.binding.messageTimeTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

            // Set receiver message background
            holder.binding.chatCardView.setBackground(ContextCompat.getDrawable(context, R.drawable.received_message_bg));

            // Show reply layout if the message is a reply
            if (model.getRepliedMessage() != null && (!model.getRepliedMessage().isEmpty())) {
                Log.d("docId", model.getId() + model.getRepliedMessage());
                holder.binding.replayUserName.setText(model.getRepliedTo());
                if (model.getKind().equals("audio")) {
                    holder.binding.txtQuotedMsg.setText("Voice Message (" + model.getMessage() + ")");
                } else if (model.getKind().equals("video")) {
                    holder.binding.txtQuotedMsg.setText("Video Message (" + model.getMessage() + ")");
                } else if (model.getKind().equals("image")) {
                    holder.binding.txtQuotedMsg.setText("Photo");
                    holder.binding.replyImageIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.txtQuotedMsg.setText(model.getMessage());
                }
                holder.binding.messageTv.setText(model.getRepliedMessage());
                holder.binding.replyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.binding.replyLayout.setVisibility(View.GONE);
            }
        }

        // Set message timestamp and message status
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        dataTime = simpleDateFormat.format(new Date(model.getTimestamp()));
        if (model.getKind() != null) {
            // Seen images and voice notes show "Seen", other seen kinds show the read_text string,
            // and unseen messages show send_text.
            holder.binding.messageStatusTv.setText(
                    model.isSeen ?
                            (model.getKind().equals("image") || model.getKind().equals("audio")) ? "Seen" : context.getString(R.string.read_text) :
                            context.getString(R.string.send_text)
            );

            // Update playing view if this is the currently playing message
            if (position == currentPlayingPosition) {
                playingViewHolder = holder;
                updatePlayingView();
            } else if (model.getKind().equals("audio")) {
                updateNonPlayingView(holder);
            }
        }

        // Set the message time text
        holder.binding.messageTimeTv.setText(dataTime);

        // Handle play button click to start/pause audio playback
        holder.binding.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check for audio permission
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request permissions if not granted
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 0);
                } else {
                    // Handle audio playback
                    if (position == currentPlayingPosition) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    } else {
                        // For a different row, the old row's icons are reset and the old player is
                        // released before this holder is recorded and a new player is prepared for
                        // this note.
                        currentPlayingPosition = position;
                        if (mediaPlayer != null) {
                            if (playingViewHolder != null) {
                                updateNonPlayingView(playingViewHolder);
                            }
                            mediaPlayer.release();
                        }
                        playingViewHolder = holder;
                        playVoiceNote(model.getImageUrl(), playingViewHolder);
                    }
                    // Right after prepareAsync the player is not yet playing, so this shows the
                    // play icon; the prepared listener switches it to pause once playback starts.
                    if (mediaPlayer != null) {
                        updatePlayingView();
                    }
                }
            }
        });

        // Handle image view click to show full-size image in popup
        holder.binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the message's image at full size in a popup anchored to the tapped view.
                new PhotoFullPopupWindow(
                        context, R.layout.popup_photo_full, view, model.getImageUrl(), null);
            }
        });

        // Handle click event for reply layout
        holder.binding.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind-time position and the "reply" tag let the listener find the quoted
                // message.
                listener.onClick(view, position,"reply");
            }
        });
    }

    /**
     * Multiplies dp by the screen density and rounds; 240 dp at a density of 2.75 gives 660 px.
     */
    private int dpToPixels(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }
    /**
     * Idle voice-note state: play icon visible, spinner and live visualizer hidden, static
     * waveform image shown.
     */
    private void updateNonPlayingView(ItemViewHolder holder) {
        holder.binding.playBtn.setVisibility(View.VISIBLE);
        holder.binding.audioProgressBar.setVisibility(View.GONE);
        holder.binding.visualizer.setVisibility(View.GONE);
        holder.binding.visualizerImage.setVisibility(View.VISIBLE);

        holder.binding.playBtn.setImageResource(R.drawable.ic_play_colored); // Play button icon
    }

    /**
     * Needs playingViewHolder to be set; it chooses pause or play from whether the shared player
     * is currently playing.
     */
    private void updatePlayingView() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playingViewHolder.binding.playBtn.setImageResource(R.drawable.ic_round_pause_24); // Pause button icon
        } else {
            playingViewHolder.binding.playBtn.setImageResource(R.drawable.ic_play_colored); // Play button icon
        }
    }

    /**
     * Replaces the static player with a fresh MediaPlayer and prepares it asynchronously. The
     * listeners are registered before the data source is set, so they are in place when
     * preparation finishes.
     */
    private void playVoiceNote(String fileUrl,ItemViewHolder holder) {
        // Show loading state
        holder.binding.audioProgressBar.setVisibility(View.VISIBLE);
        holder.binding.playBtn.setVisibility(View.GONE);

        // Create a new MediaPlayer
        mediaPlayer = new MediaPlayer();

        // Construct the local file path
        File localFile = new File(context.getFilesDir() + "/" + fileUrl);

        try {
                // Routes the note through the music stream.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // Configure MediaPlayer listeners
                mediaPlayer.setOnPreparedListener(mp -> {
                    holder.binding.audioProgressBar.setVisibility(View.GONE);
                    holder.binding.playBtn.setVisibility(View.VISIBLE);
                    mediaPlayer.start();
                    holder.binding.visualizer.setDensity(70);
                    holder.binding.visualizer.setPlayer(mediaPlayer.getAudioSessionId());
                    holder.binding.visualizerImage.setVisibility(View.GONE);
                    holder.binding.visualizer.setVisibility(View.VISIBLE);
                    holder.binding.playBtn.setImageResource(R.drawable.ic_round_pause_24);
                });
                // At the end of playback the row returns to its idle look and the player is
                // released. Because this clears currentPlayingPosition, the next tap on the same
                // row prepares the note from the start.
                mediaPlayer.setOnCompletionListener(mp -> {
                    // Handle completion
                    holder.binding.audioProgressBar.setVisibility(View.GONE);
                    holder.binding.visualizerImage.setVisibility(View.VISIBLE);
                    holder.binding.visualizer.setVisibility(View.GONE);
                    holder.binding.playBtn.setVisibility(View.VISIBLE);
                    holder.binding.playBtn.setImageResource(R.drawable.ic_play_colored);
                    releaseMediaPlayer();
                });


            Log.d("fileUrl",fileUrl.contains("public")?fileUrl:"public"+fileUrl);
            // Stream playback from the remote storage
                mediaPlayer.setDataSource(System.getProperty("orum.voice.url", "https://voice-notes.example/") + fileUrl);
                mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            // If setting up the source throws, the spinner is hidden, the play
                            // button shown again and the unprepared player released.
                            holder.binding.audioProgressBar.setVisibility(View.GONE);
                            holder.binding.playBtn.setVisibility(View.VISIBLE);
                            mediaPlayer.release();
                            mediaPlayer = null;
                            currentPlayingPosition = -1;
                            Log.d("fileUrl",e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops and releases the player and clears
     * the owning position; playingViewHolder is left as it was.
     */
    private void releaseMediaPlayer() {
        // Release MediaPlayer resources
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentPlayingPosition = -1;
        }
    }


    /**
     * Inner class, so it reads the adapter's context, messageList and currentPlayingViewHolder.
     * Each holder owns its own ExoPlayer, which is created on first play and released when the
     * holder is recycled.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        SingleChatLayoutBinding binding;
        private SimpleExoPlayer exoPlayer;
        /**
         * Decides whether a tap on the video starts playback from the beginning or toggles pause.
         */
        private boolean isVideoPlayed = false;
        /**
         * Set while the video frame is enlarged; the READY callback starts the progress loop only
         * when this is true.
         */
        boolean isViewEnlarged = false;
        /**
         * Main-looper handler that drives the progress loop and cancels it through
         * removeCallbacks.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Reads the playback position every 30 ms while the player is playing and stops
         * rescheduling itself as soon as it is not. The ring's maximum is set to the duration in
         * milliseconds on READY, so progress is also in milliseconds. The player view must have a
         * player attached when this runs.
         */
        private final Runnable updateProgressBar = new Runnable() {
            @Override
            public void run() {
                if (binding != null && binding.playerView.getPlayer().isPlaying()) {
                    int currentPosition = (int) binding.playerView.getPlayer().getCurrentPosition();
                    binding.circularProgressBar.setProgress(currentPosition,true);

                    // Elapsed minutes and seconds
                    int totalSeconds = currentPosition / 1000;
                    int minutes = totalSeconds / 60;
                    int seconds = totalSeconds % 60;

                    handler.postDelayed(this, 30); // Update every 30 milliseconds
                }
            }
        };

        public ItemViewHolder(SingleChatLayoutBinding itemViews) {
            super(itemViews.getRoot());
            binding = itemViews;

            // Each holder builds its ExoPlayer on first play, and the video click is wired here
            // rather than on every bind.
            itemViews.playerView.setUseController(false); // Hide playback controls
            itemViews.videoLayout.setOnClickListener(v -> onVideoLayoutClick());
        }

        /**
         * Another row's video is stopped, shrunk and freed first. This row then either starts
         * playing or toggles pause, and is recorded as the current video row.
         */
        private void onVideoLayoutClick() {
            if (currentPlayingViewHolder != null && currentPlayingViewHolder != this) {
                currentPlayingViewHolder.stopCurrentVideo();
                currentPlayingViewHolder.shrinkView();
                currentPlayingViewHolder.releaseVideoPlayer();
            }
            if (!isVideoPlayed) {
                // getAdapterPosition must be a valid index, so the holder has to be bound when
                // tapped. The base address comes from the "orum.video.url" system property, with a
                // default when it is unset.
                String fileUrl = System.getProperty("orum.video.url", "https://video-notes.example/") + messageList.get(getAdapterPosition()).getImageUrl();
                initializeVideoPlayer(fileUrl);
                startVideo();
            } else {
                pauseVideo();
            }
            currentPlayingViewHolder = this;
        }

        /**
         * The existing player is reused if there is one, and a new media source is set and
         * prepared on every call. The state listener is added only to a newly built player, so
         * repeated taps do not stack listeners.
         */
        private void initializeVideoPlayer(String fileUrl) {
            boolean isNewPlayer = exoPlayer == null;
            if (isNewPlayer) {
                exoPlayer = new SimpleExoPlayer.Builder(context).build();
                binding.playerView.setPlayer(exoPlayer);
            }
            MediaSource mediaSource = VideoCacheManager.buildMediaSource(context, fileUrl);
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();

            if (isNewPlayer) exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // When playback ends, the frame shrinks, the ring is shown full, the thumbnail
                    // returns and isVideoPlayed is cleared, so the next tap starts the video
                    // again.
                    if (playbackState == Player.STATE_ENDED) {
                        shrinkView();
                        binding.circularProgressBar.setMax(100);
                        binding.circularProgressBar.setProgress(100);
                        handler.removeCallbacks(updateProgressBar);
                        binding.videoThumbnail.setVisibility(View.VISIBLE);
                        isVideoPlayed = false;
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        binding.videoThumbnail.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_READY) {
                        if (isViewEnlarged) {
                            handler.post(updateProgressBar);
                        }
                        binding.circularProgressBar.setMax((int) exoPlayer.getDuration());
                        binding.videoThumbnail.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * The stop and shrink here act on this holder's own player, not the previous row's.
         * Because stop leaves the player idle, prepare is called again before playWhenReady is
         * set.
         */
        private void startVideo() {
            if (currentPlayingViewHolder != null) {
                stopCurrentVideo();
                shrinkView();
            }
            enlargeView();
            isViewEnlarged = true;
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            currentSelectedPosition = getAdapterPosition();
            isVideoPlayed = true;
            binding.circularProgressBar.setProgress(0);
            // Seeking to zero makes every start begin at the beginning of the clip.
            exoPlayer.seekTo(0);
        }

        /**
         * Toggles on playWhenReady. Pausing shows the overlay icon and stops the progress loop;
         * resuming hides the icon and restarts the loop.
         */
        private void pauseVideo() {
            if (exoPlayer.getPlayWhenReady()) {
                exoPlayer.setPlayWhenReady(false);

                binding.videoPlayPause.setVisibility(View.VISIBLE);
                handler.removeCallbacks(updateProgressBar);
            } else {
                exoPlayer.setPlayWhenReady(true);

                binding.videoPlayPause.setVisibility(View.GONE);
                handler.post(updateProgressBar);
            }
        }

        /**
         * Stops playback and rewinds but keeps the player, so the same holder can prepare and play
         * it again.
         */
        private void stopCurrentVideo() {
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.seekTo(0);
                isVideoPlayed = false;
                handler.removeCallbacks(updateProgressBar);
                binding.circularProgressBar.setProgress(0);
            }
        }

        private void releasePlayer() {
            if (exoPlayer != null) {
                exoPlayer.release();
                isVideoPlayed = false;
                handler.removeCallbacks(updateProgressBar);
            }
        }

        /**
         * Nulling the field makes the next initializeVideoPlayer build a new player, attach it to
         * the view and add a fresh listener.
         */
        private void releaseVideoPlayer() {
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
        }

        /**
         * Vibrates for 100 ms and grows the video frame to 240 × 240 dp while it plays.
         */
        private void enlargeView() {
            // Trigger vibration when view is enlarged
            vibrate(100); // Vibrate for 100 milliseconds

            int newWidth = dpToPixels(240);
            int newHeight = dpToPixels(240);

            ViewGroup.LayoutParams params = binding.videoLayout.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            binding.videoLayout.setLayoutParams(params);
        }

        /**
         * Returns the frame to 156 × 156 dp, shows the ring full, stops the progress loop, brings
         * back the thumbnail, hides the pause overlay and resets both playback flags. It is public
         * because the adapter calls it on recycle and release.
         */
        public void shrinkView() {
            int newWidth = dpToPixels(156);
            int newHeight = dpToPixels(156);

            ViewGroup.LayoutParams params = binding.videoLayout.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            binding.videoLayout.setLayoutParams(params);

            isViewEnlarged = false;
            binding.circularProgressBar.setMax(100);
            binding.circularProgressBar.setProgress(100);
            handler.removeCallbacks(updateProgressBar);
            binding.videoThumbnail.setVisibility(View.VISIBLE);
            binding.videoPlayPause.setVisibility(View.GONE);
            isVideoPlayed = false;

        }
    }

    public void highlightSelectedMessage(int position) {
    }


}
