/*
 * Holds typed references to the views of the fragment_buy_minutes layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which finds each required child by id in a
 * fixed order and passes them to the private constructor. The first missing child stops the search
 * and raises a NullPointerException naming that id. A returned instance therefore has every public
 * field set, and all the views are descendants of the single root that getRoot returns.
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

public final class FragmentBuyMinutesBinding implements ViewBinding {
  /**
   * Top view of the layout, cast by bind from whatever view was passed to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout buyMinWithWhtasapp;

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
   * Reachable only from bind, after every argument has been found non-null.
   */
  private FragmentBuyMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout buyMinWithWhtasapp,
      @NonNull RadioGroup creditsRadioGroup, @NonNull RadioButton fiftyRB,
      @NonNull RadioButton fiveRB, @NonNull TextView notificationMinTitleTv,
      @NonNull CardView paymentDialog, @NonNull RadioGroup paymentMethodRG,
      @NonNull AppCompatButton purchaseBtn, @NonNull TextView titleTv,
      @NonNull RadioButton twentyRB) {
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

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentBuyMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout's own ConstraintLayout root. When
    // attachToParent is true the root is added by hand below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_buy_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyMinutesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups follow the field order. If fiftyRB and twentyRB were both missing, the exception
      // would name fiftyRB because it is checked first.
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

      // The cast fails with ClassCastException if the passed view is not a ConstraintLayout. It is
      // reached only after every child lookup has succeeded.
      return new FragmentBuyMinutesBinding((ConstraintLayout) rootView, backBtn,
          buyMinWithWhtasapp, creditsRadioGroup, fiftyRB, fiveRB, notificationMinTitleTv,
          paymentDialog, paymentMethodRG, purchaseBtn, titleTv, twentyRB);
    }
    // id still holds the value set just before the failed lookup, which is how the message names
    // the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
