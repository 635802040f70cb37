/*
 * Binds the six views of the fragment_purchase_history layout to final fields under a
 * RelativeLayout root. inflate creates the layout and passes its root to bind. bind finds each
 * child by ID in declaration order and builds the binding only if all six are found; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentPurchaseHistoryBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so the layout's top element must be one. getRoot
   * returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView transactionMessageTv;

  @NonNull
  public final TextView transactionTitleTv;

  /**
   * Only bind calls this constructor, and only after every view has been checked to be non-null.
   */
  private FragmentPurchaseHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull TextView messageTv,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView transactionMessageTv, @NonNull TextView transactionTitleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.messageTv = messageTv;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.transactionMessageTv = transactionMessageTv;
    this.transactionTitleTv = transactionTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflated root is returned rather than the parent. A
    // non-null parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_purchase_history, parent, false);
    // When this flag is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of the block with id still set to that view's ID. The return
    // inside the block is the only success path.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.transactionMessageTv;
      TextView transactionMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionMessageTv == null) {
        break missingId;
      }

      id = R.id.transactionTitleTv;
      TextView transactionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionTitleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when all six children
      // exist.
      return new FragmentPurchaseHistoryBinding((RelativeLayout) rootView, backBtn, messageTv,
          progressBar, recyclerView, transactionMessageTv, transactionTitleTv);
    }
    // For example, a layout without progressBar stops after the messageTv lookup, and the message
    // ends with the resource name for id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
