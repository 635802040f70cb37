/*
 * Gives a fragment typed access to the fragment_chat layout: a root ConstraintLayout, six direct
 * child views and a nested HeaderSearchSmallLayoutBinding for an included header. bind resolves
 * each id in order, wrapping the header view in its own binding before continuing, and constructs
 * the object only after every lookup succeeds. Otherwise it throws NullPointerException naming the
 * first missing id.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView latestChatRecyclerView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView searchBtn;

  /**
   * Unlike the other fields this is a binding rather than a view, so the header's own child views
   * are reached through its fields.
   */
  @NonNull
  public final HeaderSearchSmallLayoutBinding searchHeaderLayout;

  @NonNull
  public final LinearLayout topUserNameAndSearchLayout;

  @NonNull
  public final TextView userNameTv;

  /**
   * Receives the nested header binding already built by bind, alongside six views that passed
   * their null checks.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView latestChatRecyclerView, @NonNull TextView messageTv,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView searchBtn,
      @NonNull HeaderSearchSmallLayoutBinding searchHeaderLayout,
      @NonNull LinearLayout topUserNameAndSearchLayout, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.latestChatRecyclerView = latestChatRecyclerView;
    this.messageTv = messageTv;
    this.progressBar = progressBar;
    this.searchBtn = searchBtn;
    this.searchHeaderLayout = searchHeaderLayout;
    this.topUserNameAndSearchLayout = topUserNameAndSearchLayout;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; the parent, when given,
    // only shapes its layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.latestChatRecyclerView;
      RecyclerView latestChatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (latestChatRecyclerView == null) {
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

      id = R.id.searchBtn;
      AppCompatImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      // The lookup uses search_header_layout, the id carried by the included header, while the
      // field is named searchHeaderLayout; renaming the id in the layout requires changing this
      // line.
      id = R.id.search_header_layout;
      // Typed as plain View because only its presence is checked here; its children are resolved
      // by the nested binding below.
      View searchHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchHeaderLayout == null) {
        break missingId;
      }
      // Bound right after the header check; if a later view turns out missing, this nested binding
      // is discarded along with the views already found.
      HeaderSearchSmallLayoutBinding binding_searchHeaderLayout = HeaderSearchSmallLayoutBinding.bind(searchHeaderLayout);

      id = R.id.topUserNameAndSearchLayout;
      LinearLayout topUserNameAndSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (topUserNameAndSearchLayout == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw header view, matching the constructor's
      // field type.
      return new FragmentChatBinding((ConstraintLayout) rootView, latestChatRecyclerView, messageTv,
          progressBar, searchBtn, binding_searchHeaderLayout, topUserNameAndSearchLayout, userNameTv);
    }
    // id still holds the last value assigned before the break, e.g. R.id.search_header_layout when
    // the header is absent, and getResourceName turns it into the readable name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
