/*
 * Wraps an inflated withdrawal-methods layout so that callers reach its root and four child views
 * through typed fields instead of repeated lookups. Both inflate overloads end in bind. Bind looks
 * up each view by id under the root and builds the binding only when all four are found. The root
 * must be a RelativeLayout, because bind casts it. If a view is not found, construction stops with
 * a NullPointerException that names the first unfound id, checked in the order backBtn, nextBtn,
 * progressBar, withdrawalsRadioGroup.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

/**
 * Holds the views of fragment_withdrawal_methods, where an advisor chooses PayPal or a bank for
 * payouts. The RadioButtons paypalRG and bankRG sit inside withdrawalsRadioGroup and are told
 * apart by id. Every field is set once in bind and none is ever null.
 */
public final class FragmentWithdrawalMethodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup withdrawalsRadioGroup;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentWithdrawalMethodsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton nextBtn,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup withdrawalsRadioGroup) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.nextBtn = nextBtn;
    this.progressBar = progressBar;
    this.withdrawalsRadioGroup = withdrawalsRadioGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // leaving the add to the next step; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_withdrawal_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalMethodsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, id still holds the id whose
    // lookup returned null.
    int id;
    // Each failed lookup breaks out of missingId and skips the constructor; the block returns only
    // when all four views are found.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.withdrawalsRadioGroup;
      RadioGroup withdrawalsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalsRadioGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a RelativeLayout.
      return new FragmentWithdrawalMethodsBinding((RelativeLayout) rootView, backBtn, nextBtn,
          progressBar, withdrawalsRadioGroup);
    }
    // getResourceName turns the int id into its full resource name, for example package:id/nextBtn
    // when the nextBtn lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
