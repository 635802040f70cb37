/*
 * Turns the main screen layout into one holder object. inflate loads R.layout.activity_main, and
 * bind finds the message indicator, chip navigation bar, pager, an inner ConstraintLayout and the
 * tab bar. The top-level view is kept in rootView_ and returned by getRoot. The public rootView
 * field is a different view: a descendant carrying R.id.rootView. If any of the five lookups
 * fails, bind throws instead of returning a partial binding.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; the trailing underscore keeps it apart from the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatImageView messageIndicatorView;

  @NonNull
  public final ChipNavigationBar navView;

  @NonNull
  public final ViewPager pager;

  /**
   * Found by id among the root's descendants, so it is never the same object as rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatImageView messageIndicatorView, @NonNull ChipNavigationBar navView,
      @NonNull ViewPager pager, @NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout) {
    this.rootView_ = rootView_;
    this.messageIndicatorView = messageIndicatorView;
    this.navView = navView;
    this.pager = pager;
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens below, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.messageIndicatorView;
      AppCompatImageView messageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (messageIndicatorView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      ChipNavigationBar navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootViewLayout to avoid clashing with the rootView parameter, which the remaining
      // lookups and the final cast still need.
      ConstraintLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the inflated top view is a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, messageIndicatorView, navView,
          pager, rootViewLayout, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
