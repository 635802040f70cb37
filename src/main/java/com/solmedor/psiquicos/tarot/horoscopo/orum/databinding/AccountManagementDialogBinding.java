/*
 * Holds typed references to the views of the account_management_dialog layout, whose root is a
 * CardView. Either inflate overload creates the view tree and hands it to bind. bind looks up each
 * of the seven child views by id and builds an immutable holder. Callers then use the public
 * fields and getRoot instead of repeated findViewById calls.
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

public final class AccountManagementDialogBinding implements ViewBinding {
  /**
   * The same object bind received, kept private so callers reach it only through getRoot, typed as
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final TextView buttonTextTv;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout linkedOrUnlinkedBtn;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final TextView titleTv;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private AccountManagementDialogBinding(@NonNull CardView rootView, @NonNull ImageView buttonIcon,
      @NonNull TextView buttonTextTv, @NonNull ImageView closeBtn, @NonNull TextView contentTv,
      @NonNull LinearLayout linkedOrUnlinkedBtn, @NonNull LinearLayout mainLinearLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.buttonIcon = buttonIcon;
    this.buttonTextTv = buttonTextTv;
    this.closeBtn = closeBtn;
    this.contentTv = contentTv;
    this.linkedOrUnlinkedBtn = linkedOrUnlinkedBtn;
    this.mainLinearLayout = mainLinearLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManagementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the inflated root gets no layout params from a
    // container and the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountManagementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A supplied parent still lets the inflater build layout params suited to it, but inflating is
    // always unattached. Attaching happens separately by addView, so bind always receives this
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.account_management_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountManagementDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding that
    // view's id. The return inside runs only when all seven views are found.
    missingId: {
      id = R.id.buttonIcon;
      ImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonTextTv;
      TextView buttonTextTv = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextTv == null) {
        break missingId;
      }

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

      id = R.id.linkedOrUnlinkedBtn;
      LinearLayout linkedOrUnlinkedBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkedOrUnlinkedBtn == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type raises
      // ClassCastException here instead of the missing-view exception.
      return new AccountManagementDialogBinding((CardView) rootView, buttonIcon, buttonTextTv,
          closeBtn, contentTv, linkedOrUnlinkedBtn, mainLinearLayout, titleTv);
    }
    // For example, if contentTv is absent, id was last set to R.id.contentTv, so the message names
    // that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
