/*
 * Wraps media_attach_menu, a CardView root, exposing two image buttons (gallery_img_btn and
 * photo_img_btn) and the root itself as typed fields. bind resolves the two buttons by id and
 * reuses the root as mRevealView, so only the buttons can be reported missing. The inflate
 * overloads build the layout and delegate to bind.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class MediaAttachMenuBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton galleryImgBtn;

  /**
   * Same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final CardView mRevealView;

  @NonNull
  public final ImageButton photoImgBtn;

  private MediaAttachMenuBinding(@NonNull CardView rootView, @NonNull ImageButton galleryImgBtn,
      @NonNull CardView mRevealView, @NonNull ImageButton photoImgBtn) {
    this.rootView = rootView;
    this.galleryImgBtn = galleryImgBtn;
    this.mRevealView = mRevealView;
    this.photoImgBtn = photoImgBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAttachMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAttachMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, if given, only lends layout params, and bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.media_attach_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAttachMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.gallery_img_btn;
      ImageButton galleryImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (galleryImgBtn == null) {
        break missingId;
      }

      // The root itself, cast without a lookup, so this step never produces the missing-view
      // error; a root that is not a CardView throws ClassCastException here.
      CardView mRevealView = (CardView) rootView;

      id = R.id.photo_img_btn;
      ImageButton photoImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (photoImgBtn == null) {
        break missingId;
      }

      return new MediaAttachMenuBinding((CardView) rootView, galleryImgBtn, mRevealView,
          photoImgBtn);
    }
    // id here is either R.id.gallery_img_btn or R.id.photo_img_btn, the only two ids looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
