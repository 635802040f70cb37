/*
 * Binds the 26 views of single_chat_layout to typed final fields, under a LinearLayout root. The
 * layout's views cover a header date card, message text with time and status, a quoted-reply
 * strip, an image, audio playback with a visualizer and progress bar, and a video area with a
 * player, thumbnail and play/pause control. Callers inflate through either inflate overload or
 * pass an existing root to bind. bind requires every one of the 26 children to be present: it
 * checks them in the order of the fields, and the first one missing ends the lookup with an
 * exception naming that ID.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chibde.visualizer.LineBarVisualizer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.CircleFrameLayout;

public final class SingleChatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioDurationTv;

  @NonNull
  public final ProgressBar audioProgressBar;

  /**
   * Typed as FrameLayout, so bind's lookup for this ID must resolve to a FrameLayout or a subclass
   * of it.
   */
  @NonNull
  public final FrameLayout chatCardView;

  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final CardView headerCardView;

  @NonNull
  public final TextView headerDateTv;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final LinearLayout innerLinearLayout;

  @NonNull
  public final LinearLayout mainChatLayout;

  @NonNull
  public final TextView messageStatusTv;

  @NonNull
  public final TextView messageTimeTv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PlayerView playerView;

  /**
   * Declared as plain View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View replayLeftBar;

  @NonNull
  public final TextView replayUserName;

  @NonNull
  public final ImageView replyImageIcon;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final LinearLayout timeStampAndStatusLayout;

  @NonNull
  public final TextView txtQuotedMsg;

  /**
   * A CircleFrameLayout from the app's utils package; the XML must use that class for this ID, or
   * the assignment in bind throws.
   */
  @NonNull
  public final CircleFrameLayout videoLayout;

  @NonNull
  public final TextView videoMessageDurationTv;

  @NonNull
  public final ImageView videoPlayPause;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * A LineBarVisualizer from the chibde visualizer library; bind gives it no setup beyond the
   * lookup.
   */
  @NonNull
  public final LineBarVisualizer visualizer;

  @NonNull
  public final ImageView visualizerImage;

  private SingleChatLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView audioDurationTv, @NonNull ProgressBar audioProgressBar,
      @NonNull FrameLayout chatCardView, @NonNull ProgressBar circularProgressBar,
      @NonNull CardView headerCardView, @NonNull TextView headerDateTv,
      @NonNull RoundedImageView image, @NonNull LinearLayout innerLinearLayout,
      @NonNull LinearLayout mainChatLayout, @NonNull TextView messageStatusTv,
      @NonNull TextView messageTimeTv, @NonNull TextView messageTv, @NonNull ImageView playBtn,
      @NonNull PlayerView playerView, @NonNull View replayLeftBar, @NonNull TextView replayUserName,
      @NonNull ImageView replyImageIcon, @NonNull ConstraintLayout replyLayout,
      @NonNull LinearLayout timeStampAndStatusLayout, @NonNull TextView txtQuotedMsg,
      @NonNull CircleFrameLayout videoLayout, @NonNull TextView videoMessageDurationTv,
      @NonNull ImageView videoPlayPause, @NonNull ImageView videoThumbnail,
      @NonNull LineBarVisualizer visualizer, @NonNull ImageView visualizerImage) {
    this.rootView = rootView;
    this.audioDurationTv = audioDurationTv;
    this.audioProgressBar = audioProgressBar;
    this.chatCardView = chatCardView;
    this.circularProgressBar = circularProgressBar;
    this.headerCardView = headerCardView;
    this.headerDateTv = headerDateTv;
    this.image = image;
    this.innerLinearLayout = innerLinearLayout;
    this.mainChatLayout = mainChatLayout;
    this.messageStatusTv = messageStatusTv;
    this.messageTimeTv = messageTimeTv;
    this.messageTv = messageTv;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.replayLeftBar = replayLeftBar;
    this.replayUserName = replayUserName;
    this.replyImageIcon = replyImageIcon;
    this.replyLayout = replyLayout;
    this.timeStampAndStatusLayout = timeStampAndStatusLayout;
    this.txtQuotedMsg = txtQuotedMsg;
    this.videoLayout = videoLayout;
    this.videoMessageDurationTv = videoMessageDurationTv;
    this.videoPlayPause = videoPlayPause;
    this.videoThumbnail = videoThumbnail;
    this.visualizer = visualizer;
    this.visualizerImage = visualizerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, not by the inflater. Passing true with a null
    // parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.single_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleChatLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched. When a lookup returns null, the
    // break leaves id naming that view; for example, a missing playerView leaves id at
    // R.id.playerView after thirteen earlier lookups succeeded. A view with the right ID but the
    // wrong class throws ClassCastException at its assignment, not the missing-view error.
    missingId: {
      id = R.id.audioDurationTv;
      TextView audioDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (audioDurationTv == null) {
        break missingId;
      }

      id = R.id.audioProgressBar;
      ProgressBar audioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioProgressBar == null) {
        break missingId;
      }

      id = R.id.chatCardView;
      FrameLayout chatCardView = ViewBindings.findChildViewById(rootView, id);
      if (chatCardView == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      ProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.headerCardView;
      CardView headerCardView = ViewBindings.findChildViewById(rootView, id);
      if (headerCardView == null) {
        break missingId;
      }

      id = R.id.headerDateTv;
      TextView headerDateTv = ViewBindings.findChildViewById(rootView, id);
      if (headerDateTv == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.innerLinearLayout;
      LinearLayout innerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLinearLayout == null) {
        break missingId;
      }

      id = R.id.mainChatLayout;
      LinearLayout mainChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainChatLayout == null) {
        break missingId;
      }

      id = R.id.messageStatusTv;
      TextView messageStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusTv == null) {
        break missingId;
      }

      id = R.id.messageTimeTv;
      TextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.replayLeftBar;
      // Found under the ID replayLeftBar; the field and the ID share this spelling, so renaming
      // either one means changing both.
      View replayLeftBar = ViewBindings.findChildViewById(rootView, id);
      if (replayLeftBar == null) {
        break missingId;
      }

      id = R.id.replayUserName;
      TextView replayUserName = ViewBindings.findChildViewById(rootView, id);
      if (replayUserName == null) {
        break missingId;
      }

      id = R.id.replyImageIcon;
      ImageView replyImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyImageIcon == null) {
        break missingId;
      }

      // This ID is the underscore name reply_layout while the field is replyLayout; the layout XML
      // must keep the underscore form.
      id = R.id.reply_layout;
      ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.timeStampAndStatusLayout;
      LinearLayout timeStampAndStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeStampAndStatusLayout == null) {
        break missingId;
      }

      id = R.id.txtQuotedMsg;
      TextView txtQuotedMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtQuotedMsg == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      CircleFrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoMessageDurationTv;
      TextView videoMessageDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (videoMessageDurationTv == null) {
        break missingId;
      }

      id = R.id.videoPlayPause;
      ImageView videoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayPause == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.visualizer;
      LineBarVisualizer visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      id = R.id.visualizerImage;
      ImageView visualizerImage = ViewBindings.findChildViewById(rootView, id);
      if (visualizerImage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the arguments must follow the
      // constructor's parameter order, since several of them share the types TextView, ImageView
      // and LinearLayout and would still compile if swapped.
      return new SingleChatLayoutBinding((LinearLayout) rootView, audioDurationTv,
          audioProgressBar, chatCardView, circularProgressBar, headerCardView, headerDateTv, image,
          innerLinearLayout, mainChatLayout, messageStatusTv, messageTimeTv, messageTv, playBtn,
          playerView, replayLeftBar, replayUserName, replyImageIcon, replyLayout,
          timeStampAndStatusLayout, txtQuotedMsg, videoLayout, videoMessageDurationTv,
          videoPlayPause, videoThumbnail, visualizer, visualizerImage);
    }
    // Reached only through a break; the resource name of the last ID tried goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
