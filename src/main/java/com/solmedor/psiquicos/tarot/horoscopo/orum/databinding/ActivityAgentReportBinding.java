/*
 * Binds the views of the activity_agent_report layout, whose root is a ConstraintLayout, to six
 * public fields. The inflate overloads build the tree and pass its root to bind. bind finds each
 * child by ID, and if one is missing it throws a NullPointerException naming the first ID it could
 * not find, rather than returning a partial binding.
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

public final class ActivityAgentReportBinding implements ViewBinding {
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
   * Private; only bind calls it, after confirming that each view exists.
   */
  private ActivityAgentReportBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityAgentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root; parent, if given, only
    // supplies layout params at this step.
    View root = inflater.inflate(R.layout.activity_agent_report, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgentReportBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw, with id still set to the lookup that failed.
    missingId: {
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

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityAgentReportBinding((ConstraintLayout) rootView, backBtn, inqueryEt,
          inqueryTv, progressBar, sendBtn, supportTv);
    }
    // Converts the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
