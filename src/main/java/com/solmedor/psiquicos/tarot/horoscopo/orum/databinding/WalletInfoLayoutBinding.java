/*
 * Binds the wallet info card layout to typed references for its minute counters, deduction labels,
 * per-kind minute rows and a tools row. Both inflate overloads create the views and pass the root
 * to bind. bind resolves thirteen children by id in a fixed order and reuses the root card as one
 * more field. The first missing child aborts with a NullPointerException naming it. getRoot
 * returns the CardView root.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class WalletInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView YouHaveMinTv;

  @NonNull
  public final TextView deleteChat;

  @NonNull
  public final TextView freeDeductingTv;

  @NonNull
  public final LinearLayout freeMinLayout;

  @NonNull
  public final TextView freeMinTv;

  /**
   * This is the same object as rootView, not a separate child. bind fills it from the root rather
   * than by an id lookup.
   */
  @NonNull
  public final CardView minStatusRevealView;

  @NonNull
  public final TextView paidDeductingTv;

  @NonNull
  public final LinearLayout paidMinLayout;

  @NonNull
  public final TextView paidMinTv;

  @NonNull
  public final TextView refundDeductingTv;

  @NonNull
  public final LinearLayout refundMinLayout;

  @NonNull
  public final TextView refundMinTv;

  @NonNull
  public final TextView sendFreeMinutesTv;

  @NonNull
  public final LinearLayout toolsLayout;

  /**
   * Private, so instances come only from bind after every required child has been found.
   */
  private WalletInfoLayoutBinding(@NonNull CardView rootView, @NonNull TextView YouHaveMinTv,
      @NonNull TextView deleteChat, @NonNull TextView freeDeductingTv,
      @NonNull LinearLayout freeMinLayout, @NonNull TextView freeMinTv,
      @NonNull CardView minStatusRevealView, @NonNull TextView paidDeductingTv,
      @NonNull LinearLayout paidMinLayout, @NonNull TextView paidMinTv,
      @NonNull TextView refundDeductingTv, @NonNull LinearLayout refundMinLayout,
      @NonNull TextView refundMinTv, @NonNull TextView sendFreeMinutesTv,
      @NonNull LinearLayout toolsLayout) {
    this.rootView = rootView;
    this.YouHaveMinTv = YouHaveMinTv;
    this.deleteChat = deleteChat;
    this.freeDeductingTv = freeDeductingTv;
    this.freeMinLayout = freeMinLayout;
    this.freeMinTv = freeMinTv;
    this.minStatusRevealView = minStatusRevealView;
    this.paidDeductingTv = paidDeductingTv;
    this.paidMinLayout = paidMinLayout;
    this.paidMinTv = paidMinTv;
    this.refundDeductingTv = refundDeductingTv;
    this.refundMinLayout = refundMinLayout;
    this.refundMinTv = refundMinTv;
    this.sendFreeMinutesTv = sendFreeMinutesTv;
    this.toolsLayout = toolsLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, with attachment done separately below. A true
    // attachToParent therefore requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.wallet_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves id set to the id that
    // failed. For example, if deleteChat and toolsLayout are both absent, only deleteChat is
    // reported, since lookup stops at the first null.
    missingId: {
      id = R.id.YouHaveMinTv;
      TextView YouHaveMinTv = ViewBindings.findChildViewById(rootView, id);
      if (YouHaveMinTv == null) {
        break missingId;
      }

      id = R.id.deleteChat;
      TextView deleteChat = ViewBindings.findChildViewById(rootView, id);
      if (deleteChat == null) {
        break missingId;
      }

      id = R.id.freeDeductingTv;
      TextView freeDeductingTv = ViewBindings.findChildViewById(rootView, id);
      if (freeDeductingTv == null) {
        break missingId;
      }

      id = R.id.freeMinLayout;
      LinearLayout freeMinLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeMinLayout == null) {
        break missingId;
      }

      id = R.id.freeMinTv;
      TextView freeMinTv = ViewBindings.findChildViewById(rootView, id);
      if (freeMinTv == null) {
        break missingId;
      }

      // The root card itself is the reveal view.
      CardView minStatusRevealView = (CardView) rootView;

      // The cast just above runs before the remaining lookups. So a root that is not a CardView
      // throws ClassCastException here if the first five children were found, whatever the state
      // of the later ones.
      id = R.id.paidDeductingTv;
      TextView paidDeductingTv = ViewBindings.findChildViewById(rootView, id);
      if (paidDeductingTv == null) {
        break missingId;
      }

      id = R.id.paidMinLayout;
      LinearLayout paidMinLayout = ViewBindings.findChildViewById(rootView, id);
      if (paidMinLayout == null) {
        break missingId;
      }

      id = R.id.paidMinTv;
      TextView paidMinTv = ViewBindings.findChildViewById(rootView, id);
      if (paidMinTv == null) {
        break missingId;
      }

      id = R.id.refundDeductingTv;
      TextView refundDeductingTv = ViewBindings.findChildViewById(rootView, id);
      if (refundDeductingTv == null) {
        break missingId;
      }

      id = R.id.refundMinLayout;
      LinearLayout refundMinLayout = ViewBindings.findChildViewById(rootView, id);
      if (refundMinLayout == null) {
        break missingId;
      }

      id = R.id.refundMinTv;
      TextView refundMinTv = ViewBindings.findChildViewById(rootView, id);
      if (refundMinTv == null) {
        break missingId;
      }

      id = R.id.sendFreeMinutesTv;
      TextView sendFreeMinutesTv = ViewBindings.findChildViewById(rootView, id);
      if (sendFreeMinutesTv == null) {
        break missingId;
      }

      id = R.id.toolsLayout;
      LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as minStatusRevealView, so getRoot() and
      // minStatusRevealView return the same CardView.
      return new WalletInfoLayoutBinding((CardView) rootView, YouHaveMinTv, deleteChat,
          freeDeductingTv, freeMinLayout, freeMinTv, minStatusRevealView, paidDeductingTv,
          paidMinLayout, paidMinTv, refundDeductingTv, refundMinLayout, refundMinTv,
          sendFreeMinutesTv, toolsLayout);
    }
    // id holds the last id assigned before the break. getResourceName turns it into a name of the
    // form package:id/entry for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
