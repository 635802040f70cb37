/*
 * Turns the single_last_chat_layout resource into a holder of typed view references. inflate
 * builds the view tree and passes its root to bind, which looks up five required children by id
 * and stores them, with the ConstraintLayout root, in final public fields. Callers fill the text
 * views and the CircleImageView through those fields and place getRoot() on screen. If any of the
 * five ids is absent, bind throws rather than returning a partly filled holder.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SingleLastChatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agentEmailTv;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final TextView freeMinutesTv;

  @NonNull
  public final TextView messageTimeTv;

  @NonNull
  public final CircleImageView userProfileImage;

  private SingleLastChatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentEmailTv, @NonNull TextView agentNameTv,
      @NonNull TextView freeMinutesTv, @NonNull TextView messageTimeTv,
      @NonNull CircleImageView userProfileImage) {
    this.rootView = rootView;
    this.agentEmailTv = agentEmailTv;
    this.agentNameTv = agentNameTv;
    this.freeMinutesTv = freeMinutesTv;
    this.messageTimeTv = messageTimeTv;
    this.userProfileImage = userProfileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLastChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleLastChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that parent only supplies layout params and the
    // returned view is the layout's own root, not parent. Attaching, when asked, is done by
    // addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.single_last_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleLastChatLayoutBinding bind(@NonNull View rootView) {
    // Each step sets id before searching, so when a break leaves the labeled block, id still names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.agentEmailTv;
      // findChildViewById searches below rootView, so a child found here can sit at any depth, but
      // the root's own id is never matched.
      TextView agentEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (agentEmailTv == null) {
        break missingId;
      }

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.freeMinutesTv;
      TextView freeMinutesTv = ViewBindings.findChildViewById(rootView, id);
      if (freeMinutesTv == null) {
        break missingId;
      }

      id = R.id.messageTimeTv;
      TextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      id = R.id.userProfileImage;
      CircleImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new SingleLastChatLayoutBinding((ConstraintLayout) rootView, agentEmailTv,
          agentNameTv, freeMinutesTv, messageTimeTv, userProfileImage);
    }
    // Example: if messageTimeTv is absent, id still equals R.id.messageTimeTv, getResourceName
    // turns it into a "package:id/messageTimeTv" style name, and the message reports that view;
    // the views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
