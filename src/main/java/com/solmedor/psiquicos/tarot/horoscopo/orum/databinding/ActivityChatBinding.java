/*
 * Binds the views of the activity_chat layout to typed, final fields so callers can reach each
 * widget without repeated lookups. Either inflate overload builds a view tree from the layout
 * resource and hands its root to bind. bind is the only place instances are created through the
 * private constructor. It looks up each required child id in a fixed order and stops at the first
 * one that is absent, reporting it by resource name. Three included sub-layouts are wrapped in
 * their own binding types along the way, and the resulting object holds references into that
 * single tree only.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.skyfishjy.library.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so generic code can call getRoot(). Every public field is final and set
 * once in the constructor, so a binding can never be pointed at a different tree after it is
 * built.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot(). It is kept private, but the same object is also
   * exposed publicly as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView agentImageView;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView attachmentBtn;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final ImageView audioCallBtn;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final ImageButton captureIB;

  @NonNull
  public final TextView chatBannerTv;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final LinearLayout chatStatusLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageButton deleteVideo;

  @NonNull
  public final FrameLayout editTextFrameLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds a nested binding rather than a View. bind finds the included view by id and wraps it
   * with MediaAttachMenuBinding.bind, so its inner widgets are reached through this field.
   */
  @NonNull
  public final MediaAttachMenuBinding mediaAttachMenu;

  @NonNull
  public final AppCompatEditText messageEt;

  /**
   * Also a nested binding: the view found under the minInfoLayout id is wrapped as a
   * WalletInfoLayoutBinding.
   */
  @NonNull
  public final WalletInfoLayoutBinding minInfoLayout;

  /**
   * Also a nested binding, wrapping the view found under minifiedCallingView as a
   * MinifiedCallingLayoutBinding.
   */
  @NonNull
  public final MinifiedCallingLayoutBinding minifiedCallingView;

  @NonNull
  public final TextView minutesStatusTv;

  @NonNull
  public final ImageView minutesViewBtn;

  @NonNull
  public final TextView onlineStatusTv;

  @NonNull
  public final FrameLayout recordViewLayout;

  @NonNull
  public final RelativeLayout recordViewRelativeLayout;

  @NonNull
  public final TextView refundMinutesTv;

  @NonNull
  public final ImageView replayCancelButton;

  @NonNull
  public final RoundedImageView replayImageView;

  @NonNull
  public final View replayLeftBar;

  @NonNull
  public final TextView replayUserName;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final RippleBackground rippleBackground;

  /**
   * Not looked up by id. bind casts the root itself into this field, so rootLayout and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CardView sendBtn;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtQuotedMsg;

  @NonNull
  public final CircleImageView userProfileImage;

  @NonNull
  public final TextView userWalletTv;

  @NonNull
  public final ImageView videoCallBtn;

  @NonNull
  public final View view2;

  @NonNull
  public final TextView walletMinutesTv;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check. Parameters follow the field order, and the three nested ones
   * are bindings, not views.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView agentImageView, @NonNull TextView agentNameTv,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageView attachmentBtn,
      @NonNull LinearLayout attachmentLayout, @NonNull ImageView audioCallBtn,
      @NonNull AppCompatImageView backBtn, @NonNull ImageButton captureIB,
      @NonNull TextView chatBannerTv, @NonNull LinearLayout chatLayout,
      @NonNull RecyclerView chatRecyclerView, @NonNull LinearLayout chatStatusLayout,
      @NonNull ImageView closeBtn, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageButton deleteVideo, @NonNull FrameLayout editTextFrameLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout frameLayout,
      @NonNull MediaAttachMenuBinding mediaAttachMenu, @NonNull AppCompatEditText messageEt,
      @NonNull WalletInfoLayoutBinding minInfoLayout,
      @NonNull MinifiedCallingLayoutBinding minifiedCallingView, @NonNull TextView minutesStatusTv,
      @NonNull ImageView minutesViewBtn, @NonNull TextView onlineStatusTv,
      @NonNull FrameLayout recordViewLayout, @NonNull RelativeLayout recordViewRelativeLayout,
      @NonNull TextView refundMinutesTv, @NonNull ImageView replayCancelButton,
      @NonNull RoundedImageView replayImageView, @NonNull View replayLeftBar,
      @NonNull TextView replayUserName, @NonNull ConstraintLayout replyLayout,
      @NonNull RippleBackground rippleBackground, @NonNull ConstraintLayout rootLayout,
      @NonNull CardView sendBtn, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView txtQuotedMsg, @NonNull CircleImageView userProfileImage,
      @NonNull TextView userWalletTv, @NonNull ImageView videoCallBtn, @NonNull View view2,
      @NonNull TextView walletMinutesTv) {
    this.rootView = rootView;
    this.agentImageView = agentImageView;
    this.agentNameTv = agentNameTv;
    this.animationView = animationView;
    this.attachmentBtn = attachmentBtn;
    this.attachmentLayout = attachmentLayout;
    this.audioCallBtn = audioCallBtn;
    this.backBtn = backBtn;
    this.captureIB = captureIB;
    this.chatBannerTv = chatBannerTv;
    this.chatLayout = chatLayout;
    this.chatRecyclerView = chatRecyclerView;
    this.chatStatusLayout = chatStatusLayout;
    this.closeBtn = closeBtn;
    this.coordinator = coordinator;
    this.deleteVideo = deleteVideo;
    this.editTextFrameLayout = editTextFrameLayout;
    this.fragmentContainer = fragmentContainer;
    this.frameLayout = frameLayout;
    this.mediaAttachMenu = mediaAttachMenu;
    this.messageEt = messageEt;
    this.minInfoLayout = minInfoLayout;
    this.minifiedCallingView = minifiedCallingView;
    this.minutesStatusTv = minutesStatusTv;
    this.minutesViewBtn = minutesViewBtn;
    this.onlineStatusTv = onlineStatusTv;
    this.recordViewLayout = recordViewLayout;
    this.recordViewRelativeLayout = recordViewRelativeLayout;
    this.refundMinutesTv = refundMinutesTv;
    this.replayCancelButton = replayCancelButton;
    this.replayImageView = replayImageView;
    this.replayLeftBar = replayLeftBar;
    this.replayUserName = replayUserName;
    this.replyLayout = replyLayout;
    this.rippleBackground = rippleBackground;
    this.rootLayout = rootLayout;
    this.sendBtn = sendBtn;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtQuotedMsg = txtQuotedMsg;
    this.userProfileImage = userProfileImage;
    this.userWalletTv = userWalletTv;
    this.videoCallBtn = videoCallBtn;
    this.view2 = view2;
    this.walletMinutesTv = walletMinutesTv;
  }

  /**
   * The override narrows ViewBinding's View return type to ConstraintLayout, so callers need no
   * cast to use layout-specific methods on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root gets no layout params from a parent and is not
   * attached anywhere, so the caller must place it, for example as an activity's content view.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a fresh tree from R.layout.activity_chat on every call. The binding returned refers
   * only to that new tree, never to one built by an earlier call.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. Passing the parent still lets the inflater
    // build layout params from it, and with false the inflater returns the layout's own top view
    // rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing-view error is raised only once the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Only finds views in the given tree and never creates any. Returns a fully populated binding,
   * or throws NullPointerException naming the first id that was not found.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // The labeled block lets each failed lookup jump past the return while id still holds the
    // failed lookup's id. Reaching the return at the end means every view was found.
    missingId: {
      id = R.id.agentImageView;
      // The generic return type is inferred from the local's declared type. A view of another
      // class under this id therefore fails here with ClassCastException rather than coming back
      // as null.
      CircleImageView agentImageView = ViewBindings.findChildViewById(rootView, id);
      if (agentImageView == null) {
        break missingId;
      }

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.attachmentBtn;
      AppCompatImageView attachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachmentBtn == null) {
        break missingId;
      }

      id = R.id.attachmentLayout;
      LinearLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.audioCallBtn;
      ImageView audioCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioCallBtn == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.captureIB;
      ImageButton captureIB = ViewBindings.findChildViewById(rootView, id);
      if (captureIB == null) {
        break missingId;
      }

      id = R.id.chatBannerTv;
      TextView chatBannerTv = ViewBindings.findChildViewById(rootView, id);
      if (chatBannerTv == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.chatRecyclerView;
      RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = R.id.chatStatusLayout;
      LinearLayout chatStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatStatusLayout == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.deleteVideo;
      ImageButton deleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (deleteVideo == null) {
        break missingId;
      }

      id = R.id.editTextFrameLayout;
      FrameLayout editTextFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextFrameLayout == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.media_attach_menu;
      // Fetched as a plain View because only its presence is checked here. Its own widgets are
      // resolved by MediaAttachMenuBinding.bind on the next step.
      View mediaAttachMenu = ViewBindings.findChildViewById(rootView, id);
      if (mediaAttachMenu == null) {
        break missingId;
      }
      // Runs right after the null check and before any later lookup. Whatever the nested bind does
      // with an incomplete sub-layout therefore happens before ids such as messageEt are checked.
      MediaAttachMenuBinding binding_mediaAttachMenu = MediaAttachMenuBinding.bind(mediaAttachMenu);

      id = R.id.messageEt;
      AppCompatEditText messageEt = ViewBindings.findChildViewById(rootView, id);
      if (messageEt == null) {
        break missingId;
      }

      id = R.id.minInfoLayout;
      View minInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (minInfoLayout == null) {
        break missingId;
      }
      // Same pattern as the media menu: a presence check first, then wrapping in
      // WalletInfoLayoutBinding before the next lookup.
      WalletInfoLayoutBinding binding_minInfoLayout = WalletInfoLayoutBinding.bind(minInfoLayout);

      id = R.id.minifiedCallingView;
      View minifiedCallingView = ViewBindings.findChildViewById(rootView, id);
      if (minifiedCallingView == null) {
        break missingId;
      }
      // Same presence-then-wrap pattern, producing the MinifiedCallingLayoutBinding stored in
      // minifiedCallingView.
      MinifiedCallingLayoutBinding binding_minifiedCallingView = MinifiedCallingLayoutBinding.bind(minifiedCallingView);

      id = R.id.minutesStatusTv;
      TextView minutesStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (minutesStatusTv == null) {
        break missingId;
      }

      id = R.id.minutesViewBtn;
      ImageView minutesViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (minutesViewBtn == null) {
        break missingId;
      }

      id = R.id.onlineStatusTv;
      TextView onlineStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusTv == null) {
        break missingId;
      }

      // The resource id is spelled recordView_layout while the field is recordViewLayout. Renaming
      // the id in the layout changes the R.id constant this line needs, not the field name.
      id = R.id.recordView_layout;
      FrameLayout recordViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordViewLayout == null) {
        break missingId;
      }

      // Another id whose spelling differs from its field: record_view_relative_layout is stored as
      // recordViewRelativeLayout.
      id = R.id.record_view_relative_layout;
      RelativeLayout recordViewRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordViewRelativeLayout == null) {
        break missingId;
      }

      id = R.id.refundMinutesTv;
      TextView refundMinutesTv = ViewBindings.findChildViewById(rootView, id);
      if (refundMinutesTv == null) {
        break missingId;
      }

      id = R.id.replayCancelButton;
      ImageView replayCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (replayCancelButton == null) {
        break missingId;
      }

      id = R.id.replayImageView;
      RoundedImageView replayImageView = ViewBindings.findChildViewById(rootView, id);
      if (replayImageView == null) {
        break missingId;
      }

      id = R.id.replayLeftBar;
      View replayLeftBar = ViewBindings.findChildViewById(rootView, id);
      if (replayLeftBar == null) {
        break missingId;
      }

      id = R.id.replayUserName;
      TextView replayUserName = ViewBindings.findChildViewById(rootView, id);
      if (replayUserName == null) {
        break missingId;
      }

      // The id reply_layout feeds the field replyLayout. It is distinct from the replay-prefixed
      // ids around it, which are separate views.
      id = R.id.reply_layout;
      ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.rippleBackground;
      RippleBackground rippleBackground = ViewBindings.findChildViewById(rootView, id);
      if (rippleBackground == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly. A root that is not a
      // ConstraintLayout throws ClassCastException here, after all the preceding lookups have
      // already succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.sendBtn;
      CardView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txtQuotedMsg;
      TextView txtQuotedMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtQuotedMsg == null) {
        break missingId;
      }

      id = R.id.userProfileImage;
      CircleImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.userWalletTv;
      TextView userWalletTv = ViewBindings.findChildViewById(rootView, id);
      if (userWalletTv == null) {
        break missingId;
      }

      id = R.id.videoCallBtn;
      ImageView videoCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoCallBtn == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.walletMinutesTv;
      TextView walletMinutesTv = ViewBindings.findChildViewById(rootView, id);
      if (walletMinutesTv == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. Arguments must match the constructor's
      // parameter order. Many parameters share a type (TextView, ImageView, FrameLayout), so a
      // swapped pair would still compile but bind the wrong widgets.
      return new ActivityChatBinding((ConstraintLayout) rootView, agentImageView, agentNameTv,
          animationView, attachmentBtn, attachmentLayout, audioCallBtn, backBtn, captureIB,
          chatBannerTv, chatLayout, chatRecyclerView, chatStatusLayout, closeBtn, coordinator,
          deleteVideo, editTextFrameLayout, fragmentContainer, frameLayout, binding_mediaAttachMenu,
          messageEt, binding_minInfoLayout, binding_minifiedCallingView, minutesStatusTv,
          minutesViewBtn, onlineStatusTv, recordViewLayout, recordViewRelativeLayout,
          refundMinutesTv, replayCancelButton, replayImageView, replayLeftBar, replayUserName,
          replyLayout, rippleBackground, rootLayout, sendBtn, swipeRefreshLayout, txtQuotedMsg,
          userProfileImage, userWalletTv, videoCallBtn, view2, walletMinutesTv);
    }
    // Reached only through a break, so id names the first missing view. For example, if
    // chatRecyclerView is absent, getResourceName yields a package-qualified name such as
    // "<package>:id/chatRecyclerView", and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so both inflate overloads pass it to their callers
    // without declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
