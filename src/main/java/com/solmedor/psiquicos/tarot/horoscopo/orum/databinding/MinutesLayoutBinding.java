/*
 * Wraps minutes_layout, a CardView root with eighteen child views (buttons, images, text views and
 * LinearLayouts), each exposed as a typed field. The inflate overloads create the layout, attach
 * it only when asked, and pass the root to bind. bind resolves every child once and builds the
 * binding only when all are present. Callers then read and update the views through the fields;
 * the binding holds no other state. Several fields come in free, paid and refund sets, each with a
 * layout, a Min text view and a Deducting text view.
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

public final class MinutesLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Starts with a capital letter and is looked up first in bind, ahead of every lowercase id.
   */
  @NonNull
  public final TextView YouHaveMinTv;

  @NonNull
  public final AppCompatButton buyCoinsBtn;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView freeDeductingTv;

  /**
   * One of three LinearLayouts, with paidMinLayout and refundMinLayout. bind requires all three,
   * so none may be removed from the layout; a view set to GONE still exists and is still found.
   */
  @NonNull
  public final LinearLayout freeMinLayout;

  @NonNull
  public final TextView freeMinTv;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final LinearLayout mainLinearLayout;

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
  public final TextView titleTv;

  /**
   * Looked up last, so a layout missing only this view passes seventeen lookups before the error.
   */
  @NonNull
  public final LinearLayout walletInfoLayout;

  /**
   * Takes the root plus eighteen views. Many share the TextView or LinearLayout type, so the
   * compiler cannot catch two swapped arguments; the call in bind must follow this order exactly.
   */
  private MinutesLayoutBinding(@NonNull CardView rootView, @NonNull TextView YouHaveMinTv,
      @NonNull AppCompatButton buyCoinsBtn, @NonNull AppCompatButton cancelBtn,
      @NonNull ImageView closeBtn, @NonNull TextView contentTv, @NonNull TextView freeDeductingTv,
      @NonNull LinearLayout freeMinLayout, @NonNull TextView freeMinTv, @NonNull ImageView infoImage,
      @NonNull LinearLayout mainLinearLayout, @NonNull TextView paidDeductingTv,
      @NonNull LinearLayout paidMinLayout, @NonNull TextView paidMinTv,
      @NonNull TextView refundDeductingTv, @NonNull LinearLayout refundMinLayout,
      @NonNull TextView refundMinTv, @NonNull TextView titleTv,
      @NonNull LinearLayout walletInfoLayout) {
    this.rootView = rootView;
    this.YouHaveMinTv = YouHaveMinTv;
    this.buyCoinsBtn = buyCoinsBtn;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.contentTv = contentTv;
    this.freeDeductingTv = freeDeductingTv;
    this.freeMinLayout = freeMinLayout;
    this.freeMinTv = freeMinTv;
    this.infoImage = infoImage;
    this.mainLinearLayout = mainLinearLayout;
    this.paidDeductingTv = paidDeductingTv;
    this.paidMinLayout = paidMinLayout;
    this.paidMinTv = paidMinTv;
    this.refundDeductingTv = refundDeductingTv;
    this.refundMinLayout = refundMinLayout;
    this.refundMinTv = refundMinTv;
    this.titleTv = titleTv;
    this.walletInfoLayout = walletInfoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MinutesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinutesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root rather than the parent;
    // attaching happens below.
    View root = inflater.inflate(R.layout.minutes_layout, parent, false);
    // attachToParent true with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinutesLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, while full
    // success returns from inside it. For example, if paidMinTv is absent, the twelve lookups
    // before it succeed and id is R.id.paidMinTv when the throw below runs.
    missingId: {
      id = R.id.YouHaveMinTv;
      TextView YouHaveMinTv = ViewBindings.findChildViewById(rootView, id);
      if (YouHaveMinTv == null) {
        break missingId;
      }

      id = R.id.buyCoinsBtn;
      AppCompatButton buyCoinsBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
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

      id = R.id.freeDeductingTv;
      TextView freeDeductingTv = ViewBindings.findChildViewById(rootView, id);
      if (freeDeductingTv == null) {
        break missingId;
      }

      // Found by id anywhere beneath rootView, not only among direct children, so nesting inside
      // another group does not break the lookup.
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

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.walletInfoLayout;
      LinearLayout walletInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletInfoLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardView, even after all eighteen lookups
      // succeeded.
      return new MinutesLayoutBinding((CardView) rootView, YouHaveMinTv, buyCoinsBtn, cancelBtn,
          closeBtn, contentTv, freeDeductingTv, freeMinLayout, freeMinTv, infoImage, mainLinearLayout,
          paidDeductingTv, paidMinLayout, paidMinTv, refundDeductingTv, refundMinLayout, refundMinTv,
          titleTv, walletInfoLayout);
    }
    // The message carries the full resource name: "Missing required view with ID: " followed by
    // the package, ":id/" and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
