/*
 * Holds typed references to a snackbar-style card layout, R.layout.custom_snackbar, made of an
 * icon, a title and a text view. The inflate overloads inflate it and call bind, which takes the
 * root itself as customFlashbar and then looks up its three children, throwing an exception that
 * names the first one missing.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class CustomSnackbarBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Points to the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final CardView customFlashbar;

  @NonNull
  public final ImageView flashbarIcon;

  @NonNull
  public final TextView flashbarText;

  @NonNull
  public final TextView flashbarTitle;

  private CustomSnackbarBinding(@NonNull CardView rootView, @NonNull CardView customFlashbar,
      @NonNull ImageView flashbarIcon, @NonNull TextView flashbarText,
      @NonNull TextView flashbarTitle) {
    this.rootView = rootView;
    this.customFlashbar = customFlashbar;
    this.flashbarIcon = flashbarIcon;
    this.flashbarText = flashbarText;
    this.flashbarTitle = flashbarTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a CardView fails with
    // ClassCastException before any child id is checked.
    CardView customFlashbar = (CardView) rootView;

    int id;
    // The ids use underscores, such as flashbar_icon, while the fields use camel case; the lookup
    // order icon, text, title decides which view is named when several are absent.
    missingId: {
      id = R.id.flashbar_icon;
      ImageView flashbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashbarIcon == null) {
        break missingId;
      }

      id = R.id.flashbar_text;
      TextView flashbarText = ViewBindings.findChildViewById(rootView, id);
      if (flashbarText == null) {
        break missingId;
      }

      id = R.id.flashbar_title;
      TextView flashbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (flashbarTitle == null) {
        break missingId;
      }

      // The same rootView is passed twice, once as the root and once as customFlashbar.
      return new CustomSnackbarBinding((CardView) rootView, customFlashbar, flashbarIcon,
          flashbarText, flashbarTitle);
    }
    // Reached only through a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
