/*
 * Binds the views of single_asesores_layout (an agent image, name, category, price and rating
 * text, a chat button and an online-status image) to typed final fields. Callers either inflate
 * the layout through one of the two inflate overloads or hand an already-inflated root to bind.
 * Either way, bind checks all eight required children in declaration order before anything is
 * built, so a binding never holds a null field.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SingleAsesoresLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agentCategoryTv;

  @NonNull
  public final RoundedImageView agentImageView;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final TextView agentPriceTv;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView chatBtn;

  @NonNull
  public final CircleImageView onlineStatusImage;

  @NonNull
  public final TextView ratingTv;

  private SingleAsesoresLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentCategoryTv, @NonNull RoundedImageView agentImageView,
      @NonNull TextView agentNameTv, @NonNull TextView agentPriceTv, @NonNull CardView cardView,
      @NonNull AppCompatImageView chatBtn, @NonNull CircleImageView onlineStatusImage,
      @NonNull TextView ratingTv) {
    this.rootView = rootView;
    this.agentCategoryTv = agentCategoryTv;
    this.agentImageView = agentImageView;
    this.agentNameTv = agentNameTv;
    this.agentPriceTv = agentPriceTv;
    this.cardView = cardView;
    this.chatBtn = chatBtn;
    this.onlineStatusImage = onlineStatusImage;
    this.ratingTv = ratingTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleAsesoresLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: no layout params are derived and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleAsesoresLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which keeps inflation uniform; the optional
    // attach happens below, and it needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.single_asesores_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleAsesoresLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID being
    // searched. If a view has the right ID but a different class, the assignment throws
    // ClassCastException instead of reporting it as missing.
    missingId: {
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

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.agentPriceTv;
      TextView agentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceTv == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      AppCompatImageView chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.onlineStatusImage;
      CircleImageView onlineStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusImage == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      TextView ratingTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingTv == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout ties bind to layouts whose root has that type;
      // another root type fails here.
      return new SingleAsesoresLayoutBinding((ConstraintLayout) rootView, agentCategoryTv,
          agentImageView, agentNameTv, agentPriceTv, cardView, chatBtn, onlineStatusImage, ratingTv);
    }
    // Only a break reaches this point; getResourceName turns the numeric ID into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
