/*
 * Wraps the inflated agent profile screen layout so callers reach its views through typed,
 * non-null fields instead of repeated findViewById calls. Control always ends in bind: both
 * inflate overloads build the view tree from R.layout.activity_agent_profile and pass its root to
 * bind. bind looks up every child by ID and only then calls the private constructor, which stores
 * the references. After that the object only hands them out, through getRoot and the public final
 * fields, and none of them is ever reassigned.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the root view and one reference per child view of the layout. The constructor stores every
 * reference once, so a binding stays tied to the single view tree it was built from; a fresh
 * inflate is needed for a second copy of the screen.
 */
public final class ActivityAgentProfileBinding implements ViewBinding {
  /**
   * The same view object that bind received, narrowed to ConstraintLayout by the cast in bind, and
   * returned as is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutEdit;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final TextView aboutMeTv;

  @NonNull
  public final TextView aboutTextTv;

  /**
   * Typed as RoundedImageView from the com.makeramen library, so bind requires the view with this
   * ID to be that class or a subclass of it.
   */
  @NonNull
  public final RoundedImageView agentImageView;

  @NonNull
  public final TextView agentPriceTv;

  /**
   * Declared as AppCompatImageView rather than a plain ImageView because the local variable in
   * bind has that type, and the generic lookup result is cast to it there.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView bannerSubTitle2Tv;

  @NonNull
  public final TextView bannerSubTitleTv;

  @NonNull
  public final TextView bannerTitleTv;

  @NonNull
  public final CardView buyReelsBanner;

  @NonNull
  public final ImageView buyReelsBtn;

  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final TextView categoryNameTv;

  @NonNull
  public final ImageView chatImageView;

  @NonNull
  public final ImageView chatImageView2;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ImageView nameEdit;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView numberOfReviewsTv;

  @NonNull
  public final TextView onlineStatusTv;

  @NonNull
  public final ImageView phoneImageView;

  @NonNull
  public final LinearLayout photosAndVideosLayout;

  @NonNull
  public final LinearLayout profileHeaderLayout;

  /**
   * A CircleImageView from the de.hdodenhof library; the same rule about the view's class applies
   * as for agentImageView.
   */
  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView ratingTv;

  /**
   * Bound from the snake_case ID read_less_text; the camelCase field name does not match the
   * resource name used in bind.
   */
  @NonNull
  public final TextView readLessText;

  @NonNull
  public final LinearLayout readMoreLayout;

  @NonNull
  public final TextView readMoreText;

  @NonNull
  public final TextView reelPriceTv;

  @NonNull
  public final ImageView reelsImageView;

  @NonNull
  public final RecyclerView reviewRecyclerView;

  @NonNull
  public final TextView totalReviewsTv;

  @NonNull
  public final TextView userNameTv;

  private ActivityAgentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutEdit, @NonNull LinearLayout aboutLayout, @NonNull TextView aboutMeTv,
      @NonNull TextView aboutTextTv, @NonNull RoundedImageView agentImageView,
      @NonNull TextView agentPriceTv, @NonNull AppCompatImageView backBtn,
      @NonNull TextView bannerSubTitle2Tv, @NonNull TextView bannerSubTitleTv,
      @NonNull TextView bannerTitleTv, @NonNull CardView buyReelsBanner,
      @NonNull ImageView buyReelsBtn, @NonNull ImageView cameraImageView,
      @NonNull TextView categoryNameTv, @NonNull ImageView chatImageView,
      @NonNull ImageView chatImageView2, @NonNull LinearLayout menuLayout,
      @NonNull TextView messageTv, @NonNull ImageView nameEdit,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView numberOfReviewsTv,
      @NonNull TextView onlineStatusTv, @NonNull ImageView phoneImageView,
      @NonNull LinearLayout photosAndVideosLayout, @NonNull LinearLayout profileHeaderLayout,
      @NonNull CircleImageView profileImageView, @NonNull ProgressBar progressBar,
      @NonNull TextView ratingTv, @NonNull TextView readLessText,
      @NonNull LinearLayout readMoreLayout, @NonNull TextView readMoreText,
      @NonNull TextView reelPriceTv, @NonNull ImageView reelsImageView,
      @NonNull RecyclerView reviewRecyclerView, @NonNull TextView totalReviewsTv,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.aboutEdit = aboutEdit;
    this.aboutLayout = aboutLayout;
    this.aboutMeTv = aboutMeTv;
    this.aboutTextTv = aboutTextTv;
    this.agentImageView = agentImageView;
    this.agentPriceTv = agentPriceTv;
    this.backBtn = backBtn;
    this.bannerSubTitle2Tv = bannerSubTitle2Tv;
    this.bannerSubTitleTv = bannerSubTitleTv;
    this.bannerTitleTv = bannerTitleTv;
    this.buyReelsBanner = buyReelsBanner;
    this.buyReelsBtn = buyReelsBtn;
    this.cameraImageView = cameraImageView;
    this.categoryNameTv = categoryNameTv;
    this.chatImageView = chatImageView;
    this.chatImageView2 = chatImageView2;
    this.menuLayout = menuLayout;
    this.messageTv = messageTv;
    this.nameEdit = nameEdit;
    this.nestedScrollView = nestedScrollView;
    this.numberOfReviewsTv = numberOfReviewsTv;
    this.onlineStatusTv = onlineStatusTv;
    this.phoneImageView = phoneImageView;
    this.photosAndVideosLayout = photosAndVideosLayout;
    this.profileHeaderLayout = profileHeaderLayout;
    this.profileImageView = profileImageView;
    this.progressBar = progressBar;
    this.ratingTv = ratingTv;
    this.readLessText = readLessText;
    this.readMoreLayout = readMoreLayout;
    this.readMoreText = readMoreText;
    this.reelPriceTv = reelPriceTv;
    this.reelsImageView = reelsImageView;
    this.reviewRecyclerView = reviewRecyclerView;
    this.totalReviewsTv = totalReviewsTv;
    this.userNameTv = userNameTv;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type ConstraintLayout. A caller can
   * pass the result straight to setContentView or use ConstraintLayout methods on it without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater does not build layout params from
   * the root's layout_ attributes, so the root gets params only when it is later added somewhere,
   * for example by setContentView.
   */
  @NonNull
  public static ActivityAgentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. The parent, when given, then serves only to
    // generate layout params for the root. Because of this, root is the layout's own root view
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_agent_profile, parent, false);
    if (attachToParent) {
      // Attaches by hand so the returned root is still the layout's root. The attach happens
      // before bind runs, so a caller gets a binding whose views are already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of activity_agent_profile. If a required child is absent, bind
   * throws NullPointerException. If a view of another class has one of the IDs, the generic
   * lookup's cast fails with ClassCastException. If rootView is not a ConstraintLayout, the cast
   * at the return fails.
   */
  @NonNull
  public static ActivityAgentProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    // break missingId leaves the labelled block with id still holding the ID that failed. For
    // example, if aboutEdit is found but aboutLayout is not, id equals R.id.aboutLayout when
    // control reaches the error path. Every break skips all lookups after it.
    missingId: {
      id = R.id.aboutEdit;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // Its generic return type is inferred from the variable, so the cast to ImageView happens on
      // this assignment.
      ImageView aboutEdit = ViewBindings.findChildViewById(rootView, id);
      if (aboutEdit == null) {
        break missingId;
      }

      id = R.id.aboutLayout;
      LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.aboutMeTv;
      TextView aboutMeTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeTv == null) {
        break missingId;
      }

      id = R.id.aboutTextTv;
      TextView aboutTextTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutTextTv == null) {
        break missingId;
      }

      id = R.id.agentImageView;
      RoundedImageView agentImageView = ViewBindings.findChildViewById(rootView, id);
      if (agentImageView == null) {
        break missingId;
      }

      id = R.id.agentPriceTv;
      TextView agentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceTv == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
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

      id = R.id.buyReelsBanner;
      CardView buyReelsBanner = ViewBindings.findChildViewById(rootView, id);
      if (buyReelsBanner == null) {
        break missingId;
      }

      id = R.id.buyReelsBtn;
      ImageView buyReelsBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyReelsBtn == null) {
        break missingId;
      }

      id = R.id.cameraImageView;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.categoryNameTv;
      TextView categoryNameTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameTv == null) {
        break missingId;
      }

      id = R.id.chatImageView;
      ImageView chatImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatImageView == null) {
        break missingId;
      }

      id = R.id.chatImageView2;
      ImageView chatImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (chatImageView2 == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      ImageView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      // The scroll container is looked up like any other child; views nested inside it are still
      // found from rootView, because the search covers the whole subtree.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.numberOfReviewsTv;
      TextView numberOfReviewsTv = ViewBindings.findChildViewById(rootView, id);
      if (numberOfReviewsTv == null) {
        break missingId;
      }

      id = R.id.onlineStatusTv;
      TextView onlineStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusTv == null) {
        break missingId;
      }

      id = R.id.phoneImageView;
      ImageView phoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (phoneImageView == null) {
        break missingId;
      }

      id = R.id.photosAndVideosLayout;
      LinearLayout photosAndVideosLayout = ViewBindings.findChildViewById(rootView, id);
      if (photosAndVideosLayout == null) {
        break missingId;
      }

      id = R.id.profileHeaderLayout;
      LinearLayout profileHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderLayout == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      TextView ratingTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingTv == null) {
        break missingId;
      }

      // Lookups for IDs in snake_case, such as this one and the two read_more IDs below, follow
      // the same pattern; only the mapping to camelCase local names differs.
      id = R.id.read_less_text;
      TextView readLessText = ViewBindings.findChildViewById(rootView, id);
      if (readLessText == null) {
        break missingId;
      }

      id = R.id.read_more_layout;
      LinearLayout readMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (readMoreLayout == null) {
        break missingId;
      }

      id = R.id.read_more_text;
      TextView readMoreText = ViewBindings.findChildViewById(rootView, id);
      if (readMoreText == null) {
        break missingId;
      }

      id = R.id.reelPriceTv;
      TextView reelPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (reelPriceTv == null) {
        break missingId;
      }

      id = R.id.reelsImageView;
      ImageView reelsImageView = ViewBindings.findChildViewById(rootView, id);
      if (reelsImageView == null) {
        break missingId;
      }

      id = R.id.reviewRecyclerView;
      // Only the RecyclerView itself is checked here; whether it has an adapter or layout manager
      // is outside this lookup, and bind does not set either.
      RecyclerView reviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.totalReviewsTv;
      TextView totalReviewsTv = ViewBindings.findChildViewById(rootView, id);
      if (totalReviewsTv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The arguments are
      // positional and must stay in the constructor's parameter order; two same-typed views
      // swapped here, such as two TextViews, would still compile but put the wrong view in each
      // field.
      return new ActivityAgentProfileBinding((ConstraintLayout) rootView, aboutEdit, aboutLayout,
          aboutMeTv, aboutTextTv, agentImageView, agentPriceTv, backBtn, bannerSubTitle2Tv,
          bannerSubTitleTv, bannerTitleTv, buyReelsBanner, buyReelsBtn, cameraImageView,
          categoryNameTv, chatImageView, chatImageView2, menuLayout, messageTv, nameEdit,
          nestedScrollView, numberOfReviewsTv, onlineStatusTv, phoneImageView,
          photosAndVideosLayout, profileHeaderLayout, profileImageView, progressBar, ratingTv,
          readLessText, readMoreLayout, readMoreText, reelPriceTv, reelsImageView,
          reviewRecyclerView, totalReviewsTv, userNameTv);
    }
    // Turns the numeric ID into its resource name, which Resources.getResourceName gives in the
    // form package:id/entry. The message then names the missing view, for example ending in
    // id/aboutLayout, rather than showing a raw integer. This runs only on the failure path, after
    // the labelled block was left by a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with NullPointerException when a required child is missing, so the problem
    // surfaces at bind time rather than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
