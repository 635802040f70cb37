/*
 * Binds the single_review_layout resource to a holder of seven required child views under a
 * CardView root: closeBtn, mainLinearLayout, spaceView and four TextViews. Both inflate overloads
 * build the tree from the resource and hand its root to bind, which can also wrap a view inflated
 * by other code. bind resolves the ids one after another, keeping the current id so a failure
 * reports the exact view missing. The holder's fields are final, so a binding keeps pointing at
 * the views it found for as long as it exists.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class SingleReviewLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot() for placing on screen.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final TextView ratingTv;

  /**
   * A plain View reference; bind accepts any view type under this id.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView timeStampTv;

  @NonNull
  public final TextView userNameTv;

  private SingleReviewLayoutBinding(@NonNull CardView rootView, @NonNull ImageView closeBtn,
      @NonNull TextView commentTv, @NonNull LinearLayout mainLinearLayout,
      @NonNull TextView ratingTv, @NonNull View spaceView, @NonNull TextView timeStampTv,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.commentTv = commentTv;
    this.mainLinearLayout = mainLinearLayout;
    this.ratingTv = ratingTv;
    this.spaceView = spaceView;
    this.timeStampTv = timeStampTv;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleReviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attach, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleReviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root; parent, when given, only
    // shapes layout params. addView below attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.single_review_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleReviewLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.closeBtn;
      // The search covers the root's descendants but not the root itself, so ids nested inside
      // mainLinearLayout are still found.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.commentTv;
      TextView commentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      TextView ratingTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingTv == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.timeStampTv;
      TextView timeStampTv = ViewBindings.findChildViewById(rootView, id);
      if (timeStampTv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails with ClassCastException unless
      // the root is a CardView.
      return new SingleReviewLayoutBinding((CardView) rootView, closeBtn, commentTv,
          mainLinearLayout, ratingTv, spaceView, timeStampTv, userNameTv);
    }
    // Example: if userNameTv, the last lookup, is missing, the six earlier views are found and
    // discarded, and the message carries the resource name for R.id.userNameTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
