/*
 * Binds the network_connectivity_layout tree, whose root is a CardView, to seven typed fields: two
 * buttons, an image, two text views and two plain views. inflate builds the tree and hands it to
 * bind; bind finds each id below the root or throws naming the first one it could not find.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class NetworkConnectivityLayoutBinding implements ViewBinding {
  /**
   * The CardView root, returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * All fields are non-null once constructed, because bind returns only after every lookup
   * succeeds.
   */
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView networkDescTv;

  @NonNull
  public final TextView networkTitleTv;

  @NonNull
  public final Button readMode;

  /**
   * view and view6 are typed only as View, so any widget class under those ids is accepted.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view6;

  private NetworkConnectivityLayoutBinding(@NonNull CardView rootView, @NonNull Button cancelBtn,
      @NonNull ImageView imageView6, @NonNull TextView networkDescTv,
      @NonNull TextView networkTitleTv, @NonNull Button readMode, @NonNull View view,
      @NonNull View view6) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.imageView6 = imageView6;
    this.networkDescTv = networkDescTv;
    this.networkTitleTv = networkTitleTv;
    this.readMode = readMode;
    this.view = view;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkConnectivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and gets no LayoutParams from the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkConnectivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated CardView itself is returned and bound; the parent
    // serves only to build LayoutParams.
    View root = inflater.inflate(R.layout.network_connectivity_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkConnectivityLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Ids are checked in a fixed order; if both readMode and view6 are absent, the fifth lookup
    // breaks first and readMode is the one reported.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.networkDescTv;
      TextView networkDescTv = ViewBindings.findChildViewById(rootView, id);
      if (networkDescTv == null) {
        break missingId;
      }

      id = R.id.networkTitleTv;
      TextView networkTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (networkTitleTv == null) {
        break missingId;
      }

      id = R.id.readMode;
      Button readMode = ViewBindings.findChildViewById(rootView, id);
      if (readMode == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a CardView.
      return new NetworkConnectivityLayoutBinding((CardView) rootView, cancelBtn, imageView6,
          networkDescTv, networkTitleTv, readMode, view, view6);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
