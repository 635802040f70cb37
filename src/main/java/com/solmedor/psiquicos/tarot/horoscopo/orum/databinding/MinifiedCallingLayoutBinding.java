/*
 * Wraps minified_calling_layout, a ConstraintLayout root holding a RoundedImageView and an
 * ImageView, exposed as typed fields. The inflate overloads inflate the layout, attach it when
 * asked, and pass the root to bind. bind finds both children or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class MinifiedCallingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view found under this id is assigned to a RoundedImageView variable, so a view of another
   * type there throws ClassCastException in bind.
   */
  @NonNull
  public final RoundedImageView callAgentImageView;

  @NonNull
  public final ImageView callViewBtn;

  private MinifiedCallingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView callAgentImageView, @NonNull ImageView callViewBtn) {
    this.rootView = rootView;
    this.callAgentImageView = callAgentImageView;
    this.callViewBtn = callViewBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinifiedCallingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinifiedCallingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.minified_calling_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinifiedCallingLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.callAgentImageView;
      RoundedImageView callAgentImageView = ViewBindings.findChildViewById(rootView, id);
      if (callAgentImageView == null) {
        break missingId;
      }

      // Looked up only after callAgentImageView is found, so when both are absent the error names
      // callAgentImageView.
      id = R.id.callViewBtn;
      ImageView callViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (callViewBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MinifiedCallingLayoutBinding((ConstraintLayout) rootView, callAgentImageView,
          callViewBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
