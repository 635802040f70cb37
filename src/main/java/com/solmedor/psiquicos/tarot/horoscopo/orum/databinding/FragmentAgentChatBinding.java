/*
 * Binds the agent chat screen, rooted at a ConstraintLayout: a recycler list of recent chats, a
 * message label, a progress bar, a search button, a user-name row and an included search header.
 * Inflation and binding funnel through bind, which checks the seven children in a fixed order and
 * throws on the first absent ID. The included header is found as a plain View and then handed to
 * HeaderSearchSmallLayoutBinding.bind. As a result, this binding exposes a nested binding rather
 * than the raw view.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentAgentChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the object given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView latestChatRecyclerView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView searchBtn;

  /**
   * Holds a nested binding for the included header layout, not a View, so its inner views are
   * reached through this object's own fields.
   */
  @NonNull
  public final HeaderSearchSmallLayoutBinding searchHeaderLayout;

  @NonNull
  public final LinearLayout topUserNameAndSearchLayout;

  @NonNull
  public final TextView userNameTv;

  /**
   * Private; bind calls it only when every child, including the header, has been resolved.
   */
  private FragmentAgentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView latestChatRecyclerView, @NonNull TextView messageTv,
      @NonNull ProgressBar progressBar, @NonNull ImageView searchBtn,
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
  public static FragmentAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. If attachToParent is true, addView attaches the root afterwards and
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentAgentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every miss exits here with id holding the absent view's ID. If both messageTv and userNameTv
    // are missing, messageTv is reported because it is checked earlier.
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
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      // The include's ID is search_header_layout, while the field is searchHeaderLayout, so
      // renaming one does not rename the other.
      id = R.id.search_header_layout;
      View searchHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchHeaderLayout == null) {
        break missingId;
      }
      // Any exception raised by the header's bind passes out of this method directly, without the
      // missing-ID message below.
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

      // Reached only after all seven lookups succeed. A root of another type fails this cast with
      // ClassCastException.
      return new FragmentAgentChatBinding((ConstraintLayout) rootView, latestChatRecyclerView,
          messageTv, progressBar, searchBtn, binding_searchHeaderLayout, topUserNameAndSearchLayout,
          userNameTv);
    }
    // Turns the stored ID into its resource name so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
