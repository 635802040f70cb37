/*
 * Wraps the single_purchase_item_layout resource so callers reach its five TextViews through named
 * final fields instead of repeated id lookups. Either inflate overload builds the tree and hands
 * the root to bind; bind can also be called directly on a view inflated elsewhere. bind checks the
 * views in a fixed order and stops at the first one that is missing, throwing with that view's
 * resource name. The ConstraintLayout root comes back from getRoot() for adding to the screen.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class SinglePurchaseItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView transactionAccountInfoTv;

  @NonNull
  public final TextView transactionAmountTv;

  @NonNull
  public final TextView transactionNameTv;

  @NonNull
  public final TextView transactionTimeTv;

  @NonNull
  public final TextView transactionTypeTv;

  private SinglePurchaseItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView transactionAccountInfoTv, @NonNull TextView transactionAmountTv,
      @NonNull TextView transactionNameTv, @NonNull TextView transactionTimeTv,
      @NonNull TextView transactionTypeTv) {
    this.rootView = rootView;
    this.transactionAccountInfoTv = transactionAccountInfoTv;
    this.transactionAmountTv = transactionAmountTv;
    this.transactionNameTv = transactionNameTv;
    this.transactionTimeTv = transactionTimeTv;
    this.transactionTypeTv = transactionTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SinglePurchaseItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no container layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePurchaseItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root; parent still lets the
    // root's layout_ attributes be resolved. When attachToParent is true the root is added
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.single_purchase_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglePurchaseItemLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the block can name the missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent, only the first one
      // missing in this order is reported.
      id = R.id.transactionAccountInfoTv;
      TextView transactionAccountInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionAccountInfoTv == null) {
        break missingId;
      }

      id = R.id.transactionAmountTv;
      TextView transactionAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionAmountTv == null) {
        break missingId;
      }

      id = R.id.transactionNameTv;
      TextView transactionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionNameTv == null) {
        break missingId;
      }

      id = R.id.transactionTimeTv;
      TextView transactionTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionTimeTv == null) {
        break missingId;
      }

      id = R.id.transactionTypeTv;
      TextView transactionTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionTypeTv == null) {
        break missingId;
      }

      // Only reached once every lookup returned a view; rootView must itself be a ConstraintLayout
      // or the cast throws ClassCastException.
      return new SinglePurchaseItemLayoutBinding((ConstraintLayout) rootView,
          transactionAccountInfoTv, transactionAmountTv, transactionNameTv, transactionTimeTv,
          transactionTypeTv);
    }
    // Example: if only transactionTimeTv is absent, the first three lookups succeed, the fourth
    // breaks out with id == R.id.transactionTimeTv, and the NullPointerException message ends with
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
