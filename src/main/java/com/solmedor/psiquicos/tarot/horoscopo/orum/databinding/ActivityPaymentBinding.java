/*
 * Turns the payment form layout into one holder object. inflate loads R.layout.activity_payment,
 * and bind resolves twelve child views: back and buy buttons, a title, card number, CVC, expiry
 * month and year fields, first and last name fields, an image, a progress bar and a plain view.
 * These views and the ScrollView root go to a private constructor. An instance therefore exists
 * only when all twelve were found, and each public field gives direct access to one widget.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Top-level view, exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final TextView buyMinTitleTv;

  @NonNull
  public final EditText cardNumberEt;

  @NonNull
  public final EditText cvcEt;

  @NonNull
  public final EditText expiryMonthEt;

  @NonNull
  public final EditText expiryYearEt;

  @NonNull
  public final EditText firstNameEt;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final EditText lastNameEt;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Reached only from bind, once all twelve lookups have returned non-null views.
   */
  private ActivityPaymentBinding(@NonNull ScrollView rootView, @NonNull ImageButton backBtn,
      @NonNull Button buyBtn, @NonNull TextView buyMinTitleTv, @NonNull EditText cardNumberEt,
      @NonNull EditText cvcEt, @NonNull EditText expiryMonthEt, @NonNull EditText expiryYearEt,
      @NonNull EditText firstNameEt, @NonNull ImageView imageView2, @NonNull EditText lastNameEt,
      @NonNull ProgressBar progressBar, @NonNull View view) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buyBtn = buyBtn;
    this.buyMinTitleTv = buyMinTitleTv;
    this.cardNumberEt = cardNumberEt;
    this.cvcEt = cvcEt;
    this.expiryMonthEt = expiryMonthEt;
    this.expiryYearEt = expiryYearEt;
    this.firstNameEt = firstNameEt;
    this.imageView2 = imageView2;
    this.lastNameEt = lastNameEt;
    this.progressBar = progressBar;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the form itself; attaching, if requested, is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If the first eleven lookups succeed and R.id.view is absent, id was last set to R.id.view,
    // the break skips the return, and the exception names that entry.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.buyMinTitleTv;
      TextView buyMinTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (buyMinTitleTv == null) {
        break missingId;
      }

      id = R.id.cardNumberEt;
      // The local variable's type fixes the cast; a view of another class under this id throws
      // ClassCastException at the assignment.
      EditText cardNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEt == null) {
        break missingId;
      }

      id = R.id.cvcEt;
      EditText cvcEt = ViewBindings.findChildViewById(rootView, id);
      if (cvcEt == null) {
        break missingId;
      }

      id = R.id.expiryMonthEt;
      EditText expiryMonthEt = ViewBindings.findChildViewById(rootView, id);
      if (expiryMonthEt == null) {
        break missingId;
      }

      id = R.id.expiryYearEt;
      EditText expiryYearEt = ViewBindings.findChildViewById(rootView, id);
      if (expiryYearEt == null) {
        break missingId;
      }

      id = R.id.firstNameEt;
      EditText firstNameEt = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEt == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.lastNameEt;
      EditText lastNameEt = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated top view is not a ScrollView.
      return new ActivityPaymentBinding((ScrollView) rootView, backBtn, buyBtn, buyMinTitleTv,
          cardNumberEt, cvcEt, expiryMonthEt, expiryYearEt, firstNameEt, imageView2, lastNameEt,
          progressBar, view);
    }
    // Runs only after a break, so id is never left at an earlier, successful lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
