/*
 * Binds the activity_buy_more_minutes layout to eleven public fields, among them two radio groups
 * and three radio buttons, so activity code can read them without its own lookups. inflate creates
 * the tree and delegates to bind. bind resolves every field by ID in a fixed order, stops at the
 * first absent view and throws a NullPointerException carrying that ID's resource name. Only a
 * complete set of views reaches the private constructor. The root must be a ConstraintLayout
 * because of the cast made there.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityBuyMoreMinutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView in this binding, while backBtn in other bindings here is an
   * ImageButton or an ImageView, so shared code must not assume one type.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout buyMinWithWhtasapp;

  /**
   * The radio buttons are bound as separate fields, and the lookups do not check which group each
   * one sits in.
   */
  @NonNull
  public final RadioGroup creditsRadioGroup;

  @NonNull
  public final RadioButton fiftyRB;

  @NonNull
  public final RadioButton fiveRB;

  @NonNull
  public final TextView notificationMinTitleTv;

  @NonNull
  public final CardView paymentDialog;

  @NonNull
  public final RadioGroup paymentMethodRG;

  @NonNull
  public final AppCompatButton purchaseBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RadioButton twentyRB;

  /**
   * Private; bind is its only caller and passes only views it has already found.
   */
  private ActivityBuyMoreMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout buyMinWithWhtasapp,
      @NonNull RadioGroup creditsRadioGroup, @NonNull RadioButton fiftyRB,
      @NonNull RadioButton fiveRB, @NonNull TextView notificationMinTitleTv,
      @NonNull CardView paymentDialog, @NonNull RadioGroup paymentMethodRG,
      @NonNull AppCompatButton purchaseBtn, @NonNull TextView titleTv, @NonNull RadioButton twentyRB) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buyMinWithWhtasapp = buyMinWithWhtasapp;
    this.creditsRadioGroup = creditsRadioGroup;
    this.fiftyRB = fiftyRB;
    this.fiveRB = fiveRB;
    this.notificationMinTitleTv = notificationMinTitleTv;
    this.paymentDialog = paymentDialog;
    this.paymentMethodRG = paymentMethodRG;
    this.purchaseBtn = purchaseBtn;
    this.titleTv = titleTv;
    this.twentyRB = twentyRB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyMoreMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyMoreMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; attaching, when
    // requested, happens next and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_buy_more_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyMoreMinutesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skipping the return and reaching the throw,
    // while id keeps the ID that was not found.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buyMinWithWhtasapp;
      LinearLayout buyMinWithWhtasapp = ViewBindings.findChildViewById(rootView, id);
      if (buyMinWithWhtasapp == null) {
        break missingId;
      }

      id = R.id.creditsRadioGroup;
      RadioGroup creditsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (creditsRadioGroup == null) {
        break missingId;
      }

      // Order decides what is reported. For example, if fiftyRB and twentyRB are both missing, the
      // exception names fiftyRB, because it is looked up first.
      id = R.id.fiftyRB;
      RadioButton fiftyRB = ViewBindings.findChildViewById(rootView, id);
      if (fiftyRB == null) {
        break missingId;
      }

      id = R.id.fiveRB;
      RadioButton fiveRB = ViewBindings.findChildViewById(rootView, id);
      if (fiveRB == null) {
        break missingId;
      }

      id = R.id.notificationMinTitleTv;
      TextView notificationMinTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationMinTitleTv == null) {
        break missingId;
      }

      id = R.id.paymentDialog;
      CardView paymentDialog = ViewBindings.findChildViewById(rootView, id);
      if (paymentDialog == null) {
        break missingId;
      }

      id = R.id.paymentMethodRG;
      RadioGroup paymentMethodRG = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodRG == null) {
        break missingId;
      }

      id = R.id.purchaseBtn;
      AppCompatButton purchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.twentyRB;
      RadioButton twentyRB = ViewBindings.findChildViewById(rootView, id);
      if (twentyRB == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top view is
      // of another type.
      return new ActivityBuyMoreMinutesBinding((ConstraintLayout) rootView, backBtn,
          buyMinWithWhtasapp, creditsRadioGroup, fiftyRB, fiveRB, notificationMinTitleTv,
          paymentDialog, paymentMethodRG, purchaseBtn, titleTv, twentyRB);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
