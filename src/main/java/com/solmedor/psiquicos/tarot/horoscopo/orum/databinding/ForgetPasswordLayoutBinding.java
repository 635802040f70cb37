/*
 * Wraps the forget-password layout, whose root is a CardView, and gives callers typed references
 * to its eight child views. Both inflate overloads end in bind, which looks up each child by ID
 * under the root and throws at the first one that is absent. Otherwise it builds the instance with
 * every reference filled. All fields are final, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ForgetPasswordLayoutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to CardView, and the value getRoot returns.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView contentTv;

  /**
   * Declared as EditText, so callers can read or change the entered text through this field
   * without a cast.
   */
  @NonNull
  public final EditText emailEt;

  @NonNull
  public final ImageView infoIconImage;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so an instance can only come from bind after all eight lookups succeed.
   */
  private ForgetPasswordLayoutBinding(@NonNull CardView rootView, @NonNull AppCompatButton cancelBtn,
      @NonNull ImageView closeBtn, @NonNull TextView contentTv, @NonNull EditText emailEt,
      @NonNull ImageView infoIconImage, @NonNull LinearLayout mainLinearLayout,
      @NonNull AppCompatButton okBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.contentTv = contentTv;
    this.emailEt = emailEt;
    this.infoIconImage = infoIconImage;
    this.mainLinearLayout = mainLinearLayout;
    this.okBtn = okBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have nothing to be resolved against,
   * and the caller must attach getRoot itself.
   */
  @NonNull
  public static ForgetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and addView does the attaching afterwards. The
   * parent still shapes the root's layout params. If attachToParent is true, parent must be
   * non-null or addView throws.
   */
  @NonNull
  public static ForgetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forget_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves this block with id still holding the missing view's ID. For example,
    // if emailEt and okBtn are both missing, emailEt is checked first and is the one reported.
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

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.infoIconImage;
      ImageView infoIconImage = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImage == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.okBtn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast throws ClassCastException if
      // the root is not a CardView.
      return new ForgetPasswordLayoutBinding((CardView) rootView, cancelBtn, closeBtn, contentTv,
          emailEt, infoIconImage, mainLinearLayout, okBtn, titleTv);
    }
    // Converts the numeric ID to its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
