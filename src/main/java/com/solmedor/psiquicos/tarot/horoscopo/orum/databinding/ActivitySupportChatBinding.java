/*
 * Holds typed references to the views of the support chat screen, so callers reach each child
 * without searching the tree again. Both inflate overloads inflate R.layout.activity_support_chat
 * and pass the resulting root to bind, and bind can also be called directly on a view that is
 * already inflated. bind looks up eleven required children by id in a fixed order, then either
 * builds the binding or throws an exception naming the first absent view. The root must be a
 * ConstraintLayout, and the media_attach_menu child is wrapped in its own nested
 * MediaAttachMenuBinding.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivitySupportChatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final MediaAttachMenuBinding mediaAttachMenu;

  @NonNull
  public final EditText messageEt;

  @NonNull
  public final ImageView sendBtn;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; each reference is assigned once here and never reassigned.
   */
  private ActivitySupportChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentNameTv, @NonNull LinearLayout attachmentLayout,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout chatLayout,
      @NonNull RecyclerView chatRecyclerView, @NonNull CoordinatorLayout coordinator,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout headerLayout,
      @NonNull MediaAttachMenuBinding mediaAttachMenu, @NonNull EditText messageEt,
      @NonNull ImageView sendBtn) {
    this.rootView = rootView;
    this.agentNameTv = agentNameTv;
    this.attachmentLayout = attachmentLayout;
    this.backBtn = backBtn;
    this.chatLayout = chatLayout;
    this.chatRecyclerView = chatRecyclerView;
    this.coordinator = coordinator;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.mediaAttachMenu = mediaAttachMenu;
    this.messageEt = messageEt;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root rather than the parent,
    // and bind then searches the new layout; attaching is done by hand afterwards. Passing true
    // for attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_support_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing resource id and
    // skips the remaining lookups. For example, if attachmentLayout and sendBtn are both absent,
    // id equals R.id.attachmentLayout at the break, so the message names only that view.
    missingId: {
      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.attachmentLayout;
      LinearLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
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

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.media_attach_menu;
      View mediaAttachMenu = ViewBindings.findChildViewById(rootView, id);
      if (mediaAttachMenu == null) {
        break missingId;
      }
      // The included view is passed to the nested binding's own bind, and any exception from that
      // call leaves this method as it is, without the message built below.
      MediaAttachMenuBinding binding_mediaAttachMenu = MediaAttachMenuBinding.bind(mediaAttachMenu);

      id = R.id.messageEt;
      EditText messageEt = ViewBindings.findChildViewById(rootView, id);
      if (messageEt == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      ImageView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with
      // ClassCastException, and only after every child lookup has succeeded.
      return new ActivitySupportChatBinding((ConstraintLayout) rootView, agentNameTv,
          attachmentLayout, backBtn, chatLayout, chatRecyclerView, coordinator, frameLayout,
          headerLayout, binding_mediaAttachMenu, messageEt, sendBtn);
    }
    // Reached only through a break, with the resource name of the failing id placed in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
