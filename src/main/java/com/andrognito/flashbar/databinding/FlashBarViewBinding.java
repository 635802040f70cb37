/*
 * Holds direct references to the views of the flash bar layout, so callers avoid repeated ID
 * lookups. An instance comes from one of the inflate methods, which both end in bind, or from
 * passing an already inflated root to bind. bind resolves each required child by resource ID and
 * builds the holder only when all of them are found. Otherwise it throws, naming the first missing
 * ID. All fields are final and set once in the private constructor, so a binding always refers to
 * the hierarchy it was built from.
 */
package com.andrognito.flashbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andrognito.flashbar.R;
import com.andrognito.flashbar.view.FbButton;
import com.andrognito.flashbar.view.FbProgress;

public final class FlashBarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fbContent;

  @NonNull
  public final ImageView fbIcon;

  @NonNull
  public final FbProgress fbLeftProgress;

  @NonNull
  public final TextView fbMessage;

  @NonNull
  public final FbButton fbNegativeAction;

  @NonNull
  public final FbButton fbPositiveAction;

  @NonNull
  public final FbButton fbPrimaryAction;

  @NonNull
  public final FbProgress fbRightProgress;

  /**
   * Same object as the root passed to bind, so it is identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout fbRoot;

  @NonNull
  public final LinearLayout fbSecondaryActionContainer;

  @NonNull
  public final TextView fbTitle;

  private FlashBarViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fbContent,
      @NonNull ImageView fbIcon, @NonNull FbProgress fbLeftProgress, @NonNull TextView fbMessage,
      @NonNull FbButton fbNegativeAction, @NonNull FbButton fbPositiveAction,
      @NonNull FbButton fbPrimaryAction, @NonNull FbProgress fbRightProgress,
      @NonNull LinearLayout fbRoot, @NonNull LinearLayout fbSecondaryActionContainer,
      @NonNull TextView fbTitle) {
    this.rootView = rootView;
    this.fbContent = fbContent;
    this.fbIcon = fbIcon;
    this.fbLeftProgress = fbLeftProgress;
    this.fbMessage = fbMessage;
    this.fbNegativeAction = fbNegativeAction;
    this.fbPositiveAction = fbPositiveAction;
    this.fbPrimaryAction = fbPrimaryAction;
    this.fbRightProgress = fbRightProgress;
    this.fbRoot = fbRoot;
    this.fbSecondaryActionContainer = fbSecondaryActionContainer;
    this.fbTitle = fbTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params from a parent cannot be generated for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root rather
    // than the parent. The parent still supplies layout params for that root, and attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.flash_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashBarViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking. A break out of this block therefore leaves
    // id naming the first view not found. Lookups run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.fbContent;
      LinearLayout fbContent = ViewBindings.findChildViewById(rootView, id);
      if (fbContent == null) {
        break missingId;
      }

      id = R.id.fbIcon;
      ImageView fbIcon = ViewBindings.findChildViewById(rootView, id);
      if (fbIcon == null) {
        break missingId;
      }

      id = R.id.fbLeftProgress;
      FbProgress fbLeftProgress = ViewBindings.findChildViewById(rootView, id);
      if (fbLeftProgress == null) {
        break missingId;
      }

      id = R.id.fbMessage;
      TextView fbMessage = ViewBindings.findChildViewById(rootView, id);
      if (fbMessage == null) {
        break missingId;
      }

      id = R.id.fbNegativeAction;
      FbButton fbNegativeAction = ViewBindings.findChildViewById(rootView, id);
      if (fbNegativeAction == null) {
        break missingId;
      }

      id = R.id.fbPositiveAction;
      FbButton fbPositiveAction = ViewBindings.findChildViewById(rootView, id);
      if (fbPositiveAction == null) {
        break missingId;
      }

      id = R.id.fbPrimaryAction;
      FbButton fbPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (fbPrimaryAction == null) {
        break missingId;
      }

      id = R.id.fbRightProgress;
      FbProgress fbRightProgress = ViewBindings.findChildViewById(rootView, id);
      if (fbRightProgress == null) {
        break missingId;
      }

      // The root itself is used as a LinearLayout. A root of any other type fails here with a
      // ClassCastException rather than the missing-view exception.
      LinearLayout fbRoot = (LinearLayout) rootView;

      id = R.id.fbSecondaryActionContainer;
      LinearLayout fbSecondaryActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (fbSecondaryActionContainer == null) {
        break missingId;
      }

      id = R.id.fbTitle;
      TextView fbTitle = ViewBindings.findChildViewById(rootView, id);
      if (fbTitle == null) {
        break missingId;
      }

      return new FlashBarViewBinding((LinearLayout) rootView, fbContent, fbIcon, fbLeftProgress,
          fbMessage, fbNegativeAction, fbPositiveAction, fbPrimaryAction, fbRightProgress, fbRoot,
          fbSecondaryActionContainer, fbTitle);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
