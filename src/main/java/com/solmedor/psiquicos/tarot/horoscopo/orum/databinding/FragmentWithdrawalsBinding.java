/*
 * Connects the fragment_withdrawals layout to code: inflate builds the view tree and hands its
 * root to bind, which fetches six child views by id and passes them with the RelativeLayout root
 * to the private constructor, so a binding never holds a null field. Code that inflated the layout
 * itself can call bind directly. The first lookup that returns null stops binding with a
 * NullPointerException naming that id.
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

public final class FragmentWithdrawalsBinding implements ViewBinding {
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
  public final TextView referralTitleTv;

  @NonNull
  public final TextView transactionTitleTv;

  private FragmentWithdrawalsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull TextView messageTv,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView referralTitleTv, @NonNull TextView transactionTitleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.messageTv = messageTv;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.referralTitleTv = referralTitleTv;
    this.transactionTitleTv = transactionTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without layout params from any container and never
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root; a non-null parent
    // still gives that root matching layout params. Attaching is done here instead, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_withdrawals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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

      id = R.id.referralTitleTv;
      TextView referralTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (referralTitleTv == null) {
        break missingId;
      }

      id = R.id.transactionTitleTv;
      TextView transactionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionTitleTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs the layout root to be a
      // RelativeLayout, else ClassCastException.
      return new FragmentWithdrawalsBinding((RelativeLayout) rootView, backBtn, messageTv,
          progressBar, recyclerView, referralTitleTv, transactionTitleTv);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName gives the
    // package:type/entry form, so a missing back button yields a message ending in :id/backBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
