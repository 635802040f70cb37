/*
 * Binds the activity_agent_home layout to typed fields: a ConstraintLayout root holding a chip
 * navigation bar, its button, a ViewPager and a TabLayout. inflate produces the view tree and bind
 * resolves the four children by id. bind throws an exception named after the first child not
 * found; otherwise it returns a holder whose final fields stay fixed for its lifetime.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityAgentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipNavigationBar navView;

  @NonNull
  public final ImageView navViewBtn;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityAgentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipNavigationBar navView, @NonNull ImageView navViewBtn, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.navView = navView;
    this.navViewBtn = navViewBtn;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the ConstraintLayout root, not the parent; addView attaches
    // it afterwards when asked.
    View root = inflater.inflate(R.layout.activity_agent_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Layout ids use underscores, such as nav_view and tab_layout, while the fields use camelCase.
    // A lookup failing at any step leaves id on that step's resource for the message below.
    missingId: {
      id = R.id.nav_view;
      ChipNavigationBar navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nav_view_btn;
      ImageView navViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (navViewBtn == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast requires the layout's top
      // view to be a ConstraintLayout.
      return new ActivityAgentHomeBinding((ConstraintLayout) rootView, navView, navViewBtn, pager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
