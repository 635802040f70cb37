/*
 * Connects the header_search_small_layout layout to code: bind finds three child views by id and
 * takes the RelativeLayout root itself for searchContainerLayout, and the private constructor
 * stores them. getRoot and searchContainerLayout therefore return the same object.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class HeaderSearchSmallLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearSearchQuery;

  @NonNull
  public final RelativeLayout searchContainerLayout;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final ImageView searchImageView;

  private HeaderSearchSmallLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clearSearchQuery, @NonNull RelativeLayout searchContainerLayout,
      @NonNull AppCompatEditText searchEditText, @NonNull ImageView searchImageView) {
    this.rootView = rootView;
    this.clearSearchQuery = clearSearchQuery;
    this.searchContainerLayout = searchContainerLayout;
    this.searchEditText = searchEditText;
    this.searchImageView = searchImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSearchSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is returned detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSearchSmallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_search_small_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSearchSmallLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids here use underscores, e.g. clear_search_query, while the fields are camel case; an
      // error message shows the id form.
      id = R.id.clear_search_query;
      ImageView clearSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchQuery == null) {
        break missingId;
      }

      // No lookup here: this field is the root view, which findChildViewById would not find since
      // it searches only below the root, and the cast throws ClassCastException if the root is not
      // a RelativeLayout.
      RelativeLayout searchContainerLayout = (RelativeLayout) rootView;

      id = R.id.search_edit_text;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_image_view;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as searchContainerLayout.
      return new HeaderSearchSmallLayoutBinding((RelativeLayout) rootView, clearSearchQuery,
          searchContainerLayout, searchEditText, searchImageView);
    }
    // id holds the failed lookup, e.g. a message ending in :id/search_edit_text when the text
    // field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
