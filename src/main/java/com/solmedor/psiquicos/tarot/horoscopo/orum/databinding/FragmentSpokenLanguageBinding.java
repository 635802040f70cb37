/*
 * Binds fragment_spoken_language's back button, the English and Spanish check boxes, a progress
 * bar and the save button, looking each up by its id and failing on the first one that is absent.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

/**
 * Holds the views of fragment_spoken_language, where an advisor picks the languages they speak.
 * Every field is set once in bind and none is ever null.
 */
public final class FragmentSpokenLanguageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final CheckBox englishCB;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final CheckBox spanishCB;

  private FragmentSpokenLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull CheckBox englishCB,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton saveBtn,
      @NonNull CheckBox spanishCB) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.englishCB = englishCB;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
    this.spanishCB = spanishCB;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpokenLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpokenLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; attaching it afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_spoken_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpokenLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run backBtn, englishCB, progressBar, saveBtn, spanishCB; the id of the first null
    // one remains in id after the break.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.englishCB;
      // A view of another class under englishCB throws ClassCastException at this assignment.
      CheckBox englishCB = ViewBindings.findChildViewById(rootView, id);
      if (englishCB == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.spanishCB;
      CheckBox spanishCB = ViewBindings.findChildViewById(rootView, id);
      if (spanishCB == null) {
        break missingId;
      }

      // All five views are found; the object is built only here, so no half-bound instance is
      // returned.
      return new FragmentSpokenLanguageBinding((RelativeLayout) rootView, backBtn, englishCB,
          progressBar, saveBtn, spanishCB);
    }
    // The resource name of the missing id, such as one ending in id/saveBtn, goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
