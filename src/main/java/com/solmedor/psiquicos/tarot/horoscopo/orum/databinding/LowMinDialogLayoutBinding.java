/*
 * Wraps low_min_dialog_layout, whose root is a CardView, exposing two buttons, two images, two
 * text views and a LinearLayout as typed fields. The inflate overloads build the layout and call
 * bind. bind resolves the seven children once, in field declaration order, and constructs the
 * binding only if every one is found. bind can also be called directly on an already inflated
 * root. The same rules on root type and required ids apply either way.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class LowMinDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  /**
   * Typed as an ImageView, so callers get only ImageView methods on it.
   */
  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final AppCompatButton readMode;

  @NonNull
  public final TextView titleTv;

  /**
   * Parameter order matches the field order and the lookup order in bind. Several parameters share
   * a type, so the compiler cannot catch two of them swapped in the call from bind.
   */
  private LowMinDialogLayoutBinding(@NonNull CardView rootView, @NonNull AppCompatButton cancelBtn,
      @NonNull ImageView closeBtn, @NonNull TextView contentTv, @NonNull ImageView infoImage,
      @NonNull LinearLayout mainLinearLayout, @NonNull AppCompatButton readMode,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.contentTv = contentTv;
    this.infoImage = infoImage;
    this.mainLinearLayout = mainLinearLayout;
    this.readMode = readMode;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LowMinDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowMinDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.low_min_dialog_layout, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowMinDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each step writes id before searching, so a break leaves id naming the view that was not
    // found. For example, if infoImage is absent, cancelBtn, closeBtn and contentTv have been
    // found and id is R.id.infoImage.
    missingId: {
      id = R.id.cancelBtn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.readMode;
      AppCompatButton readMode = ViewBindings.findChildViewById(rootView, id);
      if (readMode == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardView.
      return new LowMinDialogLayoutBinding((CardView) rootView, cancelBtn, closeBtn, contentTv,
          infoImage, mainLinearLayout, readMode, titleTv);
    }
    // The full resource name, package and type included, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
