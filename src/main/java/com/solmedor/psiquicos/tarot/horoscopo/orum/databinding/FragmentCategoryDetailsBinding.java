/*
 * Gives a fragment typed access to the fragment_category_details layout: a root ConstraintLayout
 * and fifteen child views. These include three CheckBoxes, a ViewPager2, a CircleIndicator3, a
 * RecyclerView, a ProgressBar and two scrolling containers. Every creation path, whether inflate
 * with or without a parent or bind on an existing view, funnels into bind, which resolves ids in
 * declaration order and builds the object only after all of them are found. Fields are final and
 * assigned once, so a binding always describes the tree it was built from, and a freshly inflated
 * layout needs a new binding.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import me.relex.circleindicator.CircleIndicator3;

public final class FragmentCategoryDetailsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final TextView categoryNameTv;

  @NonNull
  public final CheckBox checkBoxAll;

  @NonNull
  public final CheckBox checkBoxEnglish;

  @NonNull
  public final CheckBox checkBoxSpanish;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final TextView expertTv;

  @NonNull
  public final ScrollView filterScrollView;

  @NonNull
  public final LinearLayout mainContainerLayout;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentCategoryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout bannerLayout,
      @NonNull TextView categoryNameTv, @NonNull CheckBox checkBoxAll,
      @NonNull CheckBox checkBoxEnglish, @NonNull CheckBox checkBoxSpanish,
      @NonNull CircleIndicator3 circleIndicator, @NonNull TextView expertTv,
      @NonNull ScrollView filterScrollView, @NonNull LinearLayout mainContainerLayout,
      @NonNull TextView messageTv, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bannerLayout = bannerLayout;
    this.categoryNameTv = categoryNameTv;
    this.checkBoxAll = checkBoxAll;
    this.checkBoxEnglish = checkBoxEnglish;
    this.checkBoxSpanish = checkBoxSpanish;
    this.circleIndicator = circleIndicator;
    this.expertTv = expertTv;
    this.filterScrollView = filterScrollView;
    this.mainContainerLayout = mainContainerLayout;
    this.messageTv = messageTv;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the result is detached and its root has no
   * container layout params until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root itself; the optional parent
    // is used only to generate layout params at this point.
    View root = inflater.inflate(R.layout.fragment_category_details, parent, false);
    // A true flag with a null parent fails on this addView call, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a view inflated elsewhere, as long as its root is a ConstraintLayout and all fifteen
   * ids exist beneath it.
   */
  @NonNull
  public static FragmentCategoryDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backBtn;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of a different class under this id throws ClassCastException here rather than taking
      // the missing-id path.
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.categoryNameTv;
      TextView categoryNameTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameTv == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      CheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.checkBoxEnglish;
      CheckBox checkBoxEnglish = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEnglish == null) {
        break missingId;
      }

      id = R.id.checkBoxSpanish;
      CheckBox checkBoxSpanish = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSpanish == null) {
        break missingId;
      }

      // The third-party CircleIndicator3 is looked up the same way as the platform views; nothing
      // here ties it to viewPager, so pairing them is left to the caller.
      id = R.id.circleIndicator;
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.expertTv;
      TextView expertTv = ViewBindings.findChildViewById(rootView, id);
      if (expertTv == null) {
        break missingId;
      }

      id = R.id.filterScrollView;
      ScrollView filterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollView == null) {
        break missingId;
      }

      id = R.id.mainContainerLayout;
      LinearLayout mainContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerLayout == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reaching this line means none of the fifteen checks broke out; the argument order must
      // match the constructor's parameter list exactly, since several share a type, such as the
      // three CheckBoxes, and a swap would still compile.
      return new FragmentCategoryDetailsBinding((ConstraintLayout) rootView, backBtn, bannerLayout,
          categoryNameTv, checkBoxAll, checkBoxEnglish, checkBoxSpanish, circleIndicator, expertTv,
          filterScrollView, mainContainerLayout, messageTv, nestedScrollView, progressBar,
          recyclerView, viewPager);
    }
    // Reached only through a break, when id holds the first missing view's id; e.g. if only
    // messageTv is absent, the message names id/messageTv and the views after it are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
