/*
 * Binds the activity_calling layout to five fields, including a RippleBackground and a
 * CircleImageView. inflate builds the view tree and calls bind. bind looks up each child by ID and
 * then either constructs the binding around the ConstraintLayout root or throws a
 * NullPointerException naming the first missing ID.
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

public final class ActivityCallingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView agentImageView;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final RippleBackground rippleBackground;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so a binding exists only after bind has found all five views.
   */
  private ActivityCallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView agentImageView, @NonNull TextView agentNameTv,
      @NonNull ImageView cancelBtn, @NonNull RippleBackground rippleBackground,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.agentImageView = agentImageView;
    this.agentNameTv = agentNameTv;
    this.cancelBtn = cancelBtn;
    this.rippleBackground = rippleBackground;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root, not parent, is returned; parent only contributes
    // layout params here.
    View root = inflater.inflate(R.layout.activity_calling, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallingBinding bind(@NonNull View rootView) {
    int id;
    // A break exits this block before the return, leaving id set to the lookup that failed for the
    // message below.
    missingId: {
      id = R.id.agentImageView;
      CircleImageView agentImageView = ViewBindings.findChildViewById(rootView, id);
      if (agentImageView == null) {
        break missingId;
      }

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.rippleBackground;
      RippleBackground rippleBackground = ViewBindings.findChildViewById(rootView, id);
      if (rippleBackground == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, only
      // after all five lookups have passed.
      return new ActivityCallingBinding((ConstraintLayout) rootView, agentImageView, agentNameTv,
          cancelBtn, rippleBackground, titleTv);
    }
    // Resolves the missing ID to its resource name so the exception text says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
