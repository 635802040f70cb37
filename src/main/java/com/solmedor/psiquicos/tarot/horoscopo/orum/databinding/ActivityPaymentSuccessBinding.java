/*
 * Turns the payment confirmation layout into one holder object. inflate loads
 * R.layout.activity_payment_success, and bind resolves seven child views: a button, two text
 * views, two images, a progress bar and a plain view. It then builds the holder around the
 * ScrollView root. The lookups run in a fixed order and stop at the first failure, so an instance
 * always carries all seven views and none of its fields is null.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityPaymentSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final TextView buyMinTitleTv;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView successTv;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, with every argument already checked for null.
   */
  private ActivityPaymentSuccessBinding(@NonNull ScrollView rootView, @NonNull Button buyBtn,
      @NonNull TextView buyMinTitleTv, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ProgressBar progressBar, @NonNull TextView successTv, @NonNull View view) {
    this.rootView = rootView;
    this.buyBtn = buyBtn;
    this.buyMinTitleTv = buyMinTitleTv;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.progressBar = progressBar;
    this.successTv = successTv;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_payment_success, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If buyBtn and buyMinTitleTv are found but imageView2 is not, id equals R.id.imageView2 at
    // the break and the later lookups never run.
    missingId: {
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

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.successTv;
      TextView successTv = ViewBindings.findChildViewById(rootView, id);
      if (successTv == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires a ScrollView at the top of the layout; anything else throws
      // ClassCastException.
      return new ActivityPaymentSuccessBinding((ScrollView) rootView, buyBtn, buyMinTitleTv,
          imageView2, imageView3, progressBar, successTv, view);
    }
    // The message carries the full resource name, which identifies which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
