/*
 * Gives typed access to the twenty child views of the nav_agent_drawer layout, which has a
 * ConstraintLayout root. Either inflate overload builds the view tree and hands it to bind, or a
 * caller passes an existing tree straight to bind. bind resolves every id in one pass and then
 * either returns a fully populated instance or throws. The private constructor sets each reference
 * once, and only bind calls it, so the references never change afterwards.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavAgentDrawerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null once the object exists, because bind builds it only after all
   * lookups succeed; callers need no null checks.
   */
  @NonNull
  public final TextView agentEmailTv;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardTv;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final ImageView contactImage2;

  @NonNull
  public final TextView contactTv;

  @NonNull
  public final TextView contactTv2;

  @NonNull
  public final View contactView;

  @NonNull
  public final TextView currentAmountTv;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView minuteTv;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView shareTv;

  @NonNull
  public final View shareView;

  @NonNull
  public final TextView signOutTv;

  @NonNull
  public final View updatePriceView;

  /**
   * The lookup assigns straight into this declared type, so the view found under this id must be a
   * CircleImageView or subclass, or bind fails with ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final CircleImageView userProfileImage;

  @NonNull
  public final ImageView walletImage;

  @NonNull
  public final View walletView;

  /**
   * The constructor stores its arguments without checking them; bind has already rejected every
   * null before calling it.
   */
  private NavAgentDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentEmailTv, @NonNull TextView agentNameTv, @NonNull ImageView cardImage,
      @NonNull TextView cardTv, @NonNull ImageView contactImage, @NonNull ImageView contactImage2,
      @NonNull TextView contactTv, @NonNull TextView contactTv2, @NonNull View contactView,
      @NonNull TextView currentAmountTv, @NonNull View divider, @NonNull TextView minuteTv,
      @NonNull ImageView shareImage, @NonNull TextView shareTv, @NonNull View shareView,
      @NonNull TextView signOutTv, @NonNull View updatePriceView,
      @NonNull CircleImageView userProfileImage, @NonNull ImageView walletImage,
      @NonNull View walletView) {
    this.rootView = rootView;
    this.agentEmailTv = agentEmailTv;
    this.agentNameTv = agentNameTv;
    this.cardImage = cardImage;
    this.cardTv = cardTv;
    this.contactImage = contactImage;
    this.contactImage2 = contactImage2;
    this.contactTv = contactTv;
    this.contactTv2 = contactTv2;
    this.contactView = contactView;
    this.currentAmountTv = currentAmountTv;
    this.divider = divider;
    this.minuteTv = minuteTv;
    this.shareImage = shareImage;
    this.shareTv = shareTv;
    this.shareView = shareView;
    this.signOutTv = signOutTv;
    this.updatePriceView = updatePriceView;
    this.userProfileImage = userProfileImage;
    this.walletImage = walletImage;
    this.walletView = walletView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavAgentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater builds no LayoutParams for the root, so its own
    // layout size attributes take effect only once something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavAgentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: the parent is passed only so LayoutParams are built for it.
    // Attaching by hand below keeps the inflated root as the value handed to bind; inflating with
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.nav_agent_drawer, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if an id is missing the root is already inside parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * findChildViewById searches only the root's descendants, never the root itself. Each of the
   * twenty ids must therefore sit somewhere below rootView.
   */
  @NonNull
  public static NavAgentDrawerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, so when several ids are absent the first one wins. For
    // example, with cardImage and walletView both gone, the block is left at the third lookup
    // while id still holds R.id.cardImage.
    missingId: {
      id = R.id.agentEmailTv;
      TextView agentEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (agentEmailTv == null) {
        break missingId;
      }

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardTv;
      TextView cardTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTv == null) {
        break missingId;
      }

      id = R.id.contactImage;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contactImage2;
      ImageView contactImage2 = ViewBindings.findChildViewById(rootView, id);
      if (contactImage2 == null) {
        break missingId;
      }

      id = R.id.contactTv;
      TextView contactTv = ViewBindings.findChildViewById(rootView, id);
      if (contactTv == null) {
        break missingId;
      }

      id = R.id.contactTv2;
      TextView contactTv2 = ViewBindings.findChildViewById(rootView, id);
      if (contactTv2 == null) {
        break missingId;
      }

      id = R.id.contactView;
      View contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.currentAmountTv;
      TextView currentAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (currentAmountTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.minuteTv;
      TextView minuteTv = ViewBindings.findChildViewById(rootView, id);
      if (minuteTv == null) {
        break missingId;
      }

      id = R.id.shareImage;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.shareTv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      id = R.id.shareView;
      View shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.signOutTv;
      TextView signOutTv = ViewBindings.findChildViewById(rootView, id);
      if (signOutTv == null) {
        break missingId;
      }

      id = R.id.updatePriceView;
      View updatePriceView = ViewBindings.findChildViewById(rootView, id);
      if (updatePriceView == null) {
        break missingId;
      }

      id = R.id.userProfileImage;
      CircleImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.walletImage;
      ImageView walletImage = ViewBindings.findChildViewById(rootView, id);
      if (walletImage == null) {
        break missingId;
      }

      id = R.id.walletView;
      View walletView = ViewBindings.findChildViewById(rootView, id);
      if (walletView == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new NavAgentDrawerBinding((ConstraintLayout) rootView, agentEmailTv, agentNameTv,
          cardImage, cardTv, contactImage, contactImage2, contactTv, contactTv2, contactView,
          currentAmountTv, divider, minuteTv, shareImage, shareTv, shareView, signOutTv,
          updatePriceView, userProfileImage, walletImage, walletView);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message names
    // the absent view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
