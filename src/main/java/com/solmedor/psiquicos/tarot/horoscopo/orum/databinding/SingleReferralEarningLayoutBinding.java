/*
 * Binds the single_referral_earning_layout resource, whose root is a LinearLayout, to eight typed
 * references: five TextViews, a CardView, a ConstraintLayout and one more TextView for referral
 * data. inflate produces the view tree and delegates to bind, which searches below the root for
 * each id in turn and builds the holder only when all eight are found. The two container fields,
 * referralPointsLayout and referralRewardsLayout, give callers whole groups of views to show, hide
 * or style, while the TextViews carry the values. The first missing id in lookup order ends bind
 * with an exception that carries that view's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class SingleReferralEarningLayoutBinding implements ViewBinding {
  /**
   * Private and final; the only way out is getRoot(), so the holder always refers to the root it
   * was bound to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView referralEarningTv;

  /**
   * Typed as CardView, so the view under this id in the layout must be a CardView or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView referralPointsLayout;

  /**
   * Container found by id inside the LinearLayout root; the views nested in it are located
   * separately by their own ids.
   */
  @NonNull
  public final ConstraintLayout referralRewardsLayout;

  @NonNull
  public final TextView referralUserNameTv;

  @NonNull
  public final TextView transactionAmountTv;

  @NonNull
  public final TextView transactionNameTv;

  @NonNull
  public final TextView transactionTimeTv;

  @NonNull
  public final TextView transactionTypeTv;

  private SingleReferralEarningLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView referralEarningTv, @NonNull CardView referralPointsLayout,
      @NonNull ConstraintLayout referralRewardsLayout, @NonNull TextView referralUserNameTv,
      @NonNull TextView transactionAmountTv, @NonNull TextView transactionNameTv,
      @NonNull TextView transactionTimeTv, @NonNull TextView transactionTypeTv) {
    this.rootView = rootView;
    this.referralEarningTv = referralEarningTv;
    this.referralPointsLayout = referralPointsLayout;
    this.referralRewardsLayout = referralRewardsLayout;
    this.referralUserNameTv = referralUserNameTv;
    this.transactionAmountTv = transactionAmountTv;
    this.transactionNameTv = transactionNameTv;
    this.transactionTimeTv = transactionTimeTv;
    this.transactionTypeTv = transactionTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleReferralEarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attach, so the caller later adds getRoot() where it
    // belongs and sets its layout params there.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleReferralEarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent without being
    // attached, and the returned view stays the layout's root. If attachToParent is true, parent
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.single_referral_earning_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleReferralEarningLayoutBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.referralEarningTv;
      // findChildViewById looks through the root's descendants, so views nested inside the
      // CardView or ConstraintLayout containers are found as well.
      TextView referralEarningTv = ViewBindings.findChildViewById(rootView, id);
      if (referralEarningTv == null) {
        break missingId;
      }

      id = R.id.referralPointsLayout;
      CardView referralPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralPointsLayout == null) {
        break missingId;
      }

      id = R.id.referralRewardsLayout;
      ConstraintLayout referralRewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralRewardsLayout == null) {
        break missingId;
      }

      id = R.id.referralUserNameTv;
      TextView referralUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (referralUserNameTv == null) {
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

      // Runs only after all eight lookups return non-null; the cast needs a LinearLayout root,
      // otherwise ClassCastException is thrown instead.
      return new SingleReferralEarningLayoutBinding((LinearLayout) rootView, referralEarningTv,
          referralPointsLayout, referralRewardsLayout, referralUserNameTv, transactionAmountTv,
          transactionNameTv, transactionTimeTv, transactionTypeTv);
    }
    // Example: a layout without referralUserNameTv gets through three lookups, breaks on the
    // fourth, and throws with the name of R.id.referralUserNameTv; references already found are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
