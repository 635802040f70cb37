/*
 * Holds typed references to the views of the verification screen, whose root is a ScrollView. The
 * inflate overloads inflate R.layout.activity_verification and pass the root to bind, which can
 * also be used on its own. bind checks fourteen required children in declaration order: the back
 * button, six code inputs, the logo, a progress bar, four text views and the verify button. It
 * returns the binding only when all fourteen are present; otherwise it throws an exception naming
 * the first one missing.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityVerificationBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as ScrollView rather than plain
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  /**
   * The six code inputs are separate fields with no shared array or list, so code that walks them
   * in order must name each one from inputCode1 to inputCode6.
   */
  @NonNull
  public final EditText inputCode1;

  @NonNull
  public final EditText inputCode2;

  @NonNull
  public final EditText inputCode3;

  @NonNull
  public final EditText inputCode4;

  @NonNull
  public final EditText inputCode5;

  @NonNull
  public final EditText inputCode6;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resendPasscodeTitleTv;

  @NonNull
  public final TextView resendPasscodeTv;

  @NonNull
  public final TextView smsNumberTv;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final AppCompatButton verifyCodeBtn;

  /**
   * Private, so only bind can build an instance, and only after every lookup has returned
   * non-null; the fields are final and keep these references for the binding's lifetime.
   */
  private ActivityVerificationBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView backBtn, @NonNull EditText inputCode1,
      @NonNull EditText inputCode2, @NonNull EditText inputCode3, @NonNull EditText inputCode4,
      @NonNull EditText inputCode5, @NonNull EditText inputCode6, @NonNull ImageView logoImage,
      @NonNull ProgressBar progressBar, @NonNull TextView resendPasscodeTitleTv,
      @NonNull TextView resendPasscodeTv, @NonNull TextView smsNumberTv,
      @NonNull TextView textView3, @NonNull AppCompatButton verifyCodeBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.inputCode1 = inputCode1;
    this.inputCode2 = inputCode2;
    this.inputCode3 = inputCode3;
    this.inputCode4 = inputCode4;
    this.inputCode5 = inputCode5;
    this.inputCode6 = inputCode6;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.resendPasscodeTitleTv = resendPasscodeTitleTv;
    this.resendPasscodeTv = resendPasscodeTv;
    this.smsNumberTv = smsNumberTv;
    this.textView3 = textView3;
    this.verifyCodeBtn = verifyCodeBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no container layout params; whoever later adds the
    // view supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own root instead of the
    // parent, and bind then searches the correct tree. When attachToParent is true the root is
    // added to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check leaves this block with id still set to the id just tried. For example, if
    // inputCode3 and inputCode5 are both absent, the search stops at inputCode3, and inputCode5
    // and every later view go unchecked.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The inputs are checked in numeric order, so a missing inputCode2 is reported before any
      // later input.
      id = R.id.inputCode1;
      EditText inputCode1 = ViewBindings.findChildViewById(rootView, id);
      if (inputCode1 == null) {
        break missingId;
      }

      id = R.id.inputCode2;
      EditText inputCode2 = ViewBindings.findChildViewById(rootView, id);
      if (inputCode2 == null) {
        break missingId;
      }

      id = R.id.inputCode3;
      EditText inputCode3 = ViewBindings.findChildViewById(rootView, id);
      if (inputCode3 == null) {
        break missingId;
      }

      id = R.id.inputCode4;
      EditText inputCode4 = ViewBindings.findChildViewById(rootView, id);
      if (inputCode4 == null) {
        break missingId;
      }

      id = R.id.inputCode5;
      EditText inputCode5 = ViewBindings.findChildViewById(rootView, id);
      if (inputCode5 == null) {
        break missingId;
      }

      id = R.id.inputCode6;
      EditText inputCode6 = ViewBindings.findChildViewById(rootView, id);
      if (inputCode6 == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resendPasscodeTitleTv;
      TextView resendPasscodeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (resendPasscodeTitleTv == null) {
        break missingId;
      }

      id = R.id.resendPasscodeTv;
      TextView resendPasscodeTv = ViewBindings.findChildViewById(rootView, id);
      if (resendPasscodeTv == null) {
        break missingId;
      }

      id = R.id.smsNumberTv;
      TextView smsNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (smsNumberTv == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.verifyCodeBtn;
      AppCompatButton verifyCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeBtn == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; a different root type raises ClassCastException here,
      // after all fourteen lookups have passed.
      return new ActivityVerificationBinding((ScrollView) rootView, backBtn, inputCode1, inputCode2,
          inputCode3, inputCode4, inputCode5, inputCode6, logoImage, progressBar,
          resendPasscodeTitleTv, resendPasscodeTv, smsNumberTv, textView3, verifyCodeBtn);
    }
    // Reached only through a break; the failing id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
