/*
 * Connects the free_min_dialog_layout layout, whose root is a CardView, to code: inflate builds it
 * and bind looks up its single required child, notificationMinTitleTv, before the private
 * constructor stores both.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FreeMinDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView notificationMinTitleTv;

  private FreeMinDialogLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView notificationMinTitleTv) {
    this.rootView = rootView;
    this.notificationMinTitleTv = notificationMinTitleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeMinDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeMinDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the CardView root is returned; attaching happens next and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.free_min_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeMinDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.notificationMinTitleTv;
      TextView notificationMinTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationMinTitleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root class throws
      // ClassCastException here instead of the NullPointerException below.
      return new FreeMinDialogLayoutBinding((CardView) rootView, notificationMinTitleTv);
    }
    // Only reachable by the single break above, so the message always names
    // notificationMinTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
