/*
 * Binds the views of the fragment_profile_details layout to typed final fields, so callers reach
 * them without their own findViewById calls. Callers get an instance from inflate, which inflates
 * the layout and passes its root to bind, or they call bind directly on a view tree they already
 * have. bind looks up forty-one child views by ID in a fixed order and calls the private
 * constructor only once every one of them was found. The first ID that is absent stops the lookups
 * and raises a NullPointerException naming it. The instance holds no other state, and getRoot
 * returns the same ConstraintLayout that was passed to bind.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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
 * Every public view field is final and assigned once in the constructor, so a binding always
 * refers to the views of the one tree it was bound to. Inflating the layout again needs a new
 * binding.
 */
public final class FragmentProfileDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field's declared type must be the class, or a supertype of the class, of the layout
   * element with the same ID. findChildViewById casts without checking, so a mismatch appears as a
   * ClassCastException inside bind, not as a missing view.
   */
  @NonNull
  public final ImageView aboutEdit;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final TextView aboutMeTv;

  @NonNull
  public final TextView aboutTextTv;

  @NonNull
  public final TextView agentCategoryTv;

  /**
   * The layout must declare this element as a RoundedImageView or a subclass of it, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundedImageView agentImageView;

  @NonNull
  public final TextView agentPriceTv;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView bannerSubTitle2Tv;

  @NonNull
  public final TextView bannerSubTitleTv;

  @NonNull
  public final TextView bannerTitleTv;

  @NonNull
  public final LinearLayout bottomMenuLayout;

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
  public final AppCompatButton editProfileBtn;

  @NonNull
  public final LinearLayout languageAndCategoryLayout;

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
   * The element with this ID must be a CircleImageView or a subclass of it for the lookup in bind
   * to succeed.
   */
  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final LinearLayout profileUpdateLayout;

  @NonNull
  public final TextView ratingTv;

  /**
   * readLessText, readMoreLayout and readMoreText are bound from the snake_case IDs
   * read_less_text, read_more_layout and read_more_text. Search the layout XML by those IDs, not
   * by these field names.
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
  public final TextView seeAllReviews;

  @NonNull
  public final AppCompatButton shareProfileBtn;

  @NonNull
  public final TextView spokenLanguagesTv;

  @NonNull
  public final TextView totalReviewsTv;

  @NonNull
  public final TextView userNameTv;

  /**
   * Private, so bind is the only caller, and it calls this only after every view was found; as a
   * result no field is ever null. The arguments come in the same order as the field declarations.
   */
  private FragmentProfileDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutEdit, @NonNull LinearLayout aboutLayout,
      @NonNull TextView aboutMeTv, @NonNull TextView aboutTextTv,
      @NonNull TextView agentCategoryTv, @NonNull RoundedImageView agentImageView,
      @NonNull TextView agentPriceTv, @NonNull AppCompatImageView backBtn,
      @NonNull TextView bannerSubTitle2Tv, @NonNull TextView bannerSubTitleTv,
      @NonNull TextView bannerTitleTv, @NonNull LinearLayout bottomMenuLayout,
      @NonNull CardView buyReelsBanner, @NonNull ImageView buyReelsBtn,
      @NonNull ImageView cameraImageView, @NonNull TextView categoryNameTv,
      @NonNull ImageView chatImageView, @NonNull ImageView chatImageView2,
      @NonNull AppCompatButton editProfileBtn, @NonNull LinearLayout languageAndCategoryLayout,
      @NonNull ImageView nameEdit, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView numberOfReviewsTv, @NonNull TextView onlineStatusTv,
      @NonNull ImageView phoneImageView, @NonNull LinearLayout photosAndVideosLayout,
      @NonNull LinearLayout profileHeaderLayout, @NonNull CircleImageView profileImageView,
      @NonNull LinearLayout profileUpdateLayout, @NonNull TextView ratingTv,
      @NonNull TextView readLessText, @NonNull LinearLayout readMoreLayout,
      @NonNull TextView readMoreText, @NonNull TextView reelPriceTv,
      @NonNull ImageView reelsImageView, @NonNull RecyclerView reviewRecyclerView,
      @NonNull TextView seeAllReviews, @NonNull AppCompatButton shareProfileBtn,
      @NonNull TextView spokenLanguagesTv, @NonNull TextView totalReviewsTv,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.aboutEdit = aboutEdit;
    this.aboutLayout = aboutLayout;
    this.aboutMeTv = aboutMeTv;
    this.aboutTextTv = aboutTextTv;
    this.agentCategoryTv = agentCategoryTv;
    this.agentImageView = agentImageView;
    this.agentPriceTv = agentPriceTv;
    this.backBtn = backBtn;
    this.bannerSubTitle2Tv = bannerSubTitle2Tv;
    this.bannerSubTitleTv = bannerSubTitleTv;
    this.bannerTitleTv = bannerTitleTv;
    this.bottomMenuLayout = bottomMenuLayout;
    this.buyReelsBanner = buyReelsBanner;
    this.buyReelsBtn = buyReelsBtn;
    this.cameraImageView = cameraImageView;
    this.categoryNameTv = categoryNameTv;
    this.chatImageView = chatImageView;
    this.chatImageView2 = chatImageView2;
    this.editProfileBtn = editProfileBtn;
    this.languageAndCategoryLayout = languageAndCategoryLayout;
    this.nameEdit = nameEdit;
    this.nestedScrollView = nestedScrollView;
    this.numberOfReviewsTv = numberOfReviewsTv;
    this.onlineStatusTv = onlineStatusTv;
    this.phoneImageView = phoneImageView;
    this.photosAndVideosLayout = photosAndVideosLayout;
    this.profileHeaderLayout = profileHeaderLayout;
    this.profileImageView = profileImageView;
    this.profileUpdateLayout = profileUpdateLayout;
    this.ratingTv = ratingTv;
    this.readLessText = readLessText;
    this.readMoreLayout = readMoreLayout;
    this.readMoreText = readMoreText;
    this.reelPriceTv = reelPriceTv;
    this.reelsImageView = reelsImageView;
    this.reviewRecyclerView = reviewRecyclerView;
    this.seeAllReviews = seeAllReviews;
    this.shareProfileBtn = shareProfileBtn;
    this.spokenLanguagesTv = spokenLanguagesTv;
    this.totalReviewsTv = totalReviewsTv;
    this.userNameTv = userNameTv;
  }

  /**
   * Returns the same ConstraintLayout instance that bind received. For a binding made by inflate,
   * that is the freshly inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams,
   * because there is no container to build them from.
   */
  @NonNull
  public static FragmentProfileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent then only
    // supplies LayoutParams, and inflate returns the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_profile_details, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added as the parent's last
    // child, after inflation and before any views are looked up.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups happen in bind, so a missing ID surfaces from inflate as the same
    // NullPointerException.
    return bind(root);
  }

  @NonNull
  public static FragmentProfileDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one shared error path. The success path returns
    // from inside the block, so the code after it runs only when a view was missing.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the ID of the view that
      // was missing. For example, if aboutEdit is found but aboutLayout is not, the break leaves
      // with id equal to R.id.aboutLayout.
      id = R.id.aboutEdit;
      // findChildViewById searches only below rootView and returns null when no view carries the
      // ID.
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

      id = R.id.agentCategoryTv;
      TextView agentCategoryTv = ViewBindings.findChildViewById(rootView, id);
      if (agentCategoryTv == null) {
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

      id = R.id.bottomMenuLayout;
      LinearLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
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

      id = R.id.editProfileBtn;
      AppCompatButton editProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBtn == null) {
        break missingId;
      }

      id = R.id.languageAndCategoryLayout;
      LinearLayout languageAndCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageAndCategoryLayout == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      ImageView nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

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

      id = R.id.profileUpdateLayout;
      LinearLayout profileUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileUpdateLayout == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      TextView ratingTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingTv == null) {
        break missingId;
      }

      // From here the IDs use snake_case while the local variables and fields use camelCase.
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
      RecyclerView reviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.seeAllReviews;
      TextView seeAllReviews = ViewBindings.findChildViewById(rootView, id);
      if (seeAllReviews == null) {
        break missingId;
      }

      id = R.id.shareProfileBtn;
      AppCompatButton shareProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareProfileBtn == null) {
        break missingId;
      }

      id = R.id.spokenLanguagesTv;
      TextView spokenLanguagesTv = ViewBindings.findChildViewById(rootView, id);
      if (spokenLanguagesTv == null) {
        break missingId;
      }

      id = R.id.totalReviewsTv;
      TextView totalReviewsTv = ViewBindings.findChildViewById(rootView, id);
      if (totalReviewsTv == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every required view exists.
      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout. Calling bind on any other root
      // throws ClassCastException, even if all the children are present.
      return new FragmentProfileDetailsBinding((ConstraintLayout) rootView, aboutEdit, aboutLayout,
          aboutMeTv, aboutTextTv, agentCategoryTv, agentImageView, agentPriceTv, backBtn,
          bannerSubTitle2Tv, bannerSubTitleTv, bannerTitleTv, bottomMenuLayout, buyReelsBanner,
          buyReelsBtn, cameraImageView, categoryNameTv, chatImageView, chatImageView2, editProfileBtn,
          languageAndCategoryLayout, nameEdit, nestedScrollView, numberOfReviewsTv, onlineStatusTv,
          phoneImageView, photosAndVideosLayout, profileHeaderLayout, profileImageView,
          profileUpdateLayout, ratingTv, readLessText, readMoreLayout, readMoreText, reelPriceTv,
          reelsImageView, reviewRecyclerView, seeAllReviews, shareProfileBtn, spokenLanguagesTv,
          totalReviewsTv, userNameTv);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name; for example, the name ends in id/aboutLayout when that view was the
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a view-specific exception, so code that handles
    // failures from bind or inflate must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
