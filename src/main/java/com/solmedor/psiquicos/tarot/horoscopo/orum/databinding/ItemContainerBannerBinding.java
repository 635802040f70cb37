/*
 * Wraps the item_container_banner layout so callers reach its seven child views through typed
 * fields instead of repeated lookups. Either inflate overload creates the layout and hands its
 * root to bind. bind resolves every child once, and the resulting object only holds those
 * references. bind can also be called on a root inflated elsewhere. The root must be a
 * ConstraintLayout containing all seven ids; otherwise bind throws instead of returning a partial
 * binding.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemContainerBannerBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView agentImageView;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final TextView bannerSubTitle2Tv;

  @NonNull
  public final TextView bannerSubTitleTv;

  @NonNull
  public final TextView bannerTitleTv;

  @NonNull
  public final AppCompatButton chatBtn;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found.
   */
  private ItemContainerBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView agentImageView, @NonNull TextView agentNameTv,
      @NonNull AppCompatImageView bannerImage, @NonNull TextView bannerSubTitle2Tv,
      @NonNull TextView bannerSubTitleTv, @NonNull TextView bannerTitleTv,
      @NonNull AppCompatButton chatBtn) {
    this.rootView = rootView;
    this.agentImageView = agentImageView;
    this.agentNameTv = agentNameTv;
    this.bannerImage = bannerImage;
    this.bannerSubTitle2Tv = bannerSubTitle2Tv;
    this.bannerSubTitleTv = bannerSubTitleTv;
    this.bannerTitleTv = bannerTitleTv;
    this.chatBtn = chatBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContainerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContainerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so parent only supplies
    // layout params and the return value is the layout root rather than the parent; attaching
    // happens manually below.
    View root = inflater.inflate(R.layout.item_container_banner, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView here throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContainerBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labeled block is left by break only when a lookup fails, and a full run returns from
    // inside it, so the lines after it run only with id holding the id that was not found.
    missingId: {
      id = R.id.agentImageView;
      CircleImageView agentImageView = ViewBindings.findChildViewById(rootView, id);
      if (agentImageView == null) {
        break missingId;
      }

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      AppCompatImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.bannerSubTitle2Tv;
      TextView bannerSubTitle2Tv = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubTitle2Tv == null) {
        break missingId;
      }

      id = R.id.bannerSubTitleTv;
      TextView bannerSubTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubTitleTv == null) {
        break missingId;
      }

      id = R.id.bannerTitleTv;
      TextView bannerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitleTv == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      AppCompatButton chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even after all
      // seven lookups succeeded.
      return new ItemContainerBannerBinding((ConstraintLayout) rootView, agentImageView, agentNameTv,
          bannerImage, bannerSubTitle2Tv, bannerSubTitleTv, bannerTitleTv, chatBtn);
    }
    // getResourceName yields the full resource name. For example, if agentImageView and
    // agentNameTv are found but bannerImage is not, id is R.id.bannerImage and the message ends
    // with the package followed by ":id/bannerImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
