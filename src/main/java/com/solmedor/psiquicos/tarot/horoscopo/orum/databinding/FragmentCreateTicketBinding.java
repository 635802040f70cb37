/*
 * Gives a fragment typed access to the fragment_create_ticket layout: a root ConstraintLayout
 * holding an ImageView, an EditText, two TextViews, a ProgressBar and a Button. The inflate
 * overloads and bind all end in the private constructor, which is reached only after each of the
 * six ids has been found.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentCreateTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EditText inqueryEt;

  @NonNull
  public final TextView inqueryTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final TextView supportTv;

  /**
   * Private so that every instance has passed bind's six null checks before its fields are set.
   */
  private FragmentCreateTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull EditText inqueryEt, @NonNull TextView inqueryTv,
      @NonNull ProgressBar progressBar, @NonNull Button sendBtn, @NonNull TextView supportTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.inqueryEt = inqueryEt;
    this.inqueryTv = inqueryTv;
    this.progressBar = progressBar;
    this.sendBtn = sendBtn;
    this.supportTv = supportTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place getRoot into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; a supplied parent only
    // contributes layout params until the addView below, which needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateTicketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, so only the first missing id is reported; e.g. if both
      // sendBtn and supportTv are absent, the error names sendBtn.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.inqueryEt;
      EditText inqueryEt = ViewBindings.findChildViewById(rootView, id);
      if (inqueryEt == null) {
        break missingId;
      }

      id = R.id.inqueryTv;
      TextView inqueryTv = ViewBindings.findChildViewById(rootView, id);
      if (inqueryTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.supportTv;
      TextView supportTv = ViewBindings.findChildViewById(rootView, id);
      if (supportTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a tree whose top view is another
      // class fails with ClassCastException even when all six ids are present.
      return new FragmentCreateTicketBinding((ConstraintLayout) rootView, backBtn, inqueryEt,
          inqueryTv, progressBar, sendBtn, supportTv);
    }
    // Only reachable by break; getResourceName maps id to its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
