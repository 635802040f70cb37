/*
 * Connects the full_calling_view layout, rooted in a ConstraintLayout, to code: inflate builds the
 * tree, bind resolves eight child views by id, and the private constructor stores them so each
 * public field is non-null. Two fields use library view classes, RippleBackground and
 * CircleImageView, so the layout must declare those classes for their ids. The first id that
 * cannot be found ends binding with a NullPointerException naming it.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.skyfishjy.library.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FullCallingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView callChatBtn;

  @NonNull
  public final TextView callDurrationTv;

  @NonNull
  public final ImageView callMuteBtn;

  @NonNull
  public final ImageView callVideoBtn;

  @NonNull
  public final CircleImageView callerImageView;

  @NonNull
  public final TextView callerNameTv;

  @NonNull
  public final ImageView endCallBtn;

  @NonNull
  public final RippleBackground rippleBackground;

  private FullCallingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView callChatBtn, @NonNull TextView callDurrationTv,
      @NonNull ImageView callMuteBtn, @NonNull ImageView callVideoBtn,
      @NonNull CircleImageView callerImageView, @NonNull TextView callerNameTv,
      @NonNull ImageView endCallBtn, @NonNull RippleBackground rippleBackground) {
    this.rootView = rootView;
    this.callChatBtn = callChatBtn;
    this.callDurrationTv = callDurrationTv;
    this.callMuteBtn = callMuteBtn;
    this.callVideoBtn = callVideoBtn;
    this.callerImageView = callerImageView;
    this.callerNameTv = callerNameTv;
    this.endCallBtn = endCallBtn;
    this.rippleBackground = rippleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullCallingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullCallingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the ConstraintLayout root itself; attachToParent then adds it
    // by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.full_calling_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullCallingViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order, so with callChatBtn and endCallBtn both absent only
      // callChatBtn is reported.
      id = R.id.callChatBtn;
      ImageView callChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (callChatBtn == null) {
        break missingId;
      }

      id = R.id.callDurrationTv;
      TextView callDurrationTv = ViewBindings.findChildViewById(rootView, id);
      if (callDurrationTv == null) {
        break missingId;
      }

      id = R.id.callMuteBtn;
      ImageView callMuteBtn = ViewBindings.findChildViewById(rootView, id);
      if (callMuteBtn == null) {
        break missingId;
      }

      id = R.id.callVideoBtn;
      ImageView callVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (callVideoBtn == null) {
        break missingId;
      }

      id = R.id.callerImageView;
      // The generic result is cast to CircleImageView on assignment; a plain ImageView under this
      // id throws ClassCastException rather than taking the break.
      CircleImageView callerImageView = ViewBindings.findChildViewById(rootView, id);
      if (callerImageView == null) {
        break missingId;
      }

      id = R.id.callerNameTv;
      TextView callerNameTv = ViewBindings.findChildViewById(rootView, id);
      if (callerNameTv == null) {
        break missingId;
      }

      id = R.id.endCallBtn;
      ImageView endCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (endCallBtn == null) {
        break missingId;
      }

      id = R.id.rippleBackground;
      // Same typing rule for RippleBackground: the id must belong to a view of that class or a
      // subclass.
      RippleBackground rippleBackground = ViewBindings.findChildViewById(rootView, id);
      if (rippleBackground == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException
      // unless the layout root is a ConstraintLayout.
      return new FullCallingViewBinding((ConstraintLayout) rootView, callChatBtn, callDurrationTv,
          callMuteBtn, callVideoBtn, callerImageView, callerNameTv, endCallBtn, rippleBackground);
    }
    // id still holds the failed lookup, e.g. a missing ripple view yields a message ending in
    // :id/rippleBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
