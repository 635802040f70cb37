/*
 * Gives typed access to the single_review_item_layout resource, whose root is a CardView, through
 * seven required child views: an ImageView, a LinearLayout, four TextViews and a plain View.
 * inflate turns the resource into a view tree and passes its root to bind; bind resolves each id
 * in turn and returns the filled holder or throws at the first id it cannot find. Callers set text
 * on the TextViews, attach listeners to closeBtn and show or hide spaceView or mainLinearLayout
 * through the public fields, then display getRoot().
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

public final class SingleReviewItemLayoutBinding implements ViewBinding {
  /**
   * The CardView root; only exposed through getRoot(), and fixed once bind has built the holder.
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
   * Declared as plain View, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView timeStampTv;

  @NonNull
  public final TextView userNameTv;

  private SingleReviewItemLayoutBinding(@NonNull CardView rootView, @NonNull ImageView closeBtn,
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
  public static SingleReviewItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is built without container layout params and must be added
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleReviewItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching is done separately by addView so the returned
    // binding always wraps the layout root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.single_review_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleReviewItemLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so the code after the labeled block knows which view
    // caused the break.
    int id;
    missingId: {
      // Ids are checked in this order; if several are missing, the exception names the earliest
      // one here.
      id = R.id.closeBtn;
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

      // All seven views were found; the cast requires the layout's root to be a CardView and
      // throws ClassCastException otherwise.
      return new SingleReviewItemLayoutBinding((CardView) rootView, closeBtn, commentTv,
          mainLinearLayout, ratingTv, spaceView, timeStampTv, userNameTv);
    }
    // Example: with ratingTv absent, closeBtn, commentTv and mainLinearLayout are found, the
    // fourth lookup breaks with id == R.id.ratingTv, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
