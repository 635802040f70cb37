/*
 * Binds the pending-transaction card layout to typed references for its close and OK buttons,
 * title and content texts, info image and inner linear layout. Both inflate overloads build the
 * views from the layout resource and hand the root to bind. bind resolves the six children in a
 * fixed order and builds the instance only when every one is found. getRoot returns the CardView
 * root.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class TransactionPendingLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView titleTv;

  private TransactionPendingLayoutBinding(@NonNull CardView rootView, @NonNull ImageView closeBtn,
      @NonNull TextView contentTv, @NonNull ImageView infoImage,
      @NonNull LinearLayout mainLinearLayout, @NonNull AppCompatButton okBtn,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentTv = contentTv;
    this.infoImage = infoImage;
    this.mainLinearLayout = mainLinearLayout;
    this.okBtn = okBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionPendingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is created detached and gets no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionPendingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attachment is
    // done by the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.transaction_pending_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionPendingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order closeBtn, contentTv, infoImage, mainLinearLayout, okBtn, titleTv,
    // and the first null stops the search. For example, with both okBtn and titleTv absent, the
    // error names only okBtn.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.okBtn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a CardView. Any other root type makes this cast throw ClassCastException,
      // even after all six children were found.
      return new TransactionPendingLayoutBinding((CardView) rootView, closeBtn, contentTv,
          infoImage, mainLinearLayout, okBtn, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
