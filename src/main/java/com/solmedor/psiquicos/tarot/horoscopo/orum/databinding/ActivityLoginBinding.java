/*
 * Turns the login screen layout into one holder object. inflate loads R.layout.activity_login and
 * hands the result to bind. bind looks up eleven child views by resource id, casts the root to
 * ScrollView and passes everything to the private constructor. Callers then read widgets from
 * public fields instead of searching the hierarchy again, and lookup is all-or-nothing: either
 * every view is found or bind throws.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Top-level view of the layout; private and reachable only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppCompatEditText cardNumberEt;

  @NonNull
  public final AppCompatEditText expiryMonthEt;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button loginBtn;

  /**
   * Typed as a LinearLayout despite its name, so any click listener goes on this container view.
   */
  @NonNull
  public final LinearLayout loginPhoneBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatCheckBox rememberCB;

  @NonNull
  public final TextView signUpTv;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textView3;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of an instance is
   * ever null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull AppCompatEditText cardNumberEt, @NonNull AppCompatEditText expiryMonthEt,
      @NonNull LinearLayout linearLayout, @NonNull Button loginBtn,
      @NonNull LinearLayout loginPhoneBtn, @NonNull ProgressBar progressBar,
      @NonNull AppCompatCheckBox rememberCB, @NonNull TextView signUpTv,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cardNumberEt = cardNumberEt;
    this.expiryMonthEt = expiryMonthEt;
    this.linearLayout = linearLayout;
    this.loginBtn = loginBtn;
    this.loginPhoneBtn = loginPhoneBtn;
    this.progressBar = progressBar;
    this.rememberCB = rememberCB;
    this.signUpTv = signUpTv;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the result is the layout's own top
    // view; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching is done by hand; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view not found; if
    // backBtn is found but cardNumberEt is not, the exception names R.id.cardNumberEt.
    missingId: {
      id = R.id.backBtn;
      // findChildViewById searches only the root's descendants, so the root's own id never matches
      // here.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cardNumberEt;
      AppCompatEditText cardNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEt == null) {
        break missingId;
      }

      id = R.id.expiryMonthEt;
      AppCompatEditText expiryMonthEt = ViewBindings.findChildViewById(rootView, id);
      if (expiryMonthEt == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginPhoneBtn;
      LinearLayout loginPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rememberCB;
      AppCompatCheckBox rememberCB = ViewBindings.findChildViewById(rootView, id);
      if (rememberCB == null) {
        break missingId;
      }

      id = R.id.signUpTv;
      TextView signUpTv = ViewBindings.findChildViewById(rootView, id);
      if (signUpTv == null) {
        break missingId;
      }

      id = R.id.text_input_layout_password;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ScrollView; any other root type throws
      // ClassCastException.
      return new ActivityLoginBinding((ScrollView) rootView, backBtn, cardNumberEt, expiryMonthEt,
          linearLayout, loginBtn, loginPhoneBtn, progressBar, rememberCB, signUpTv,
          textInputLayoutPassword, textView3);
    }
    // getResourceName returns the package:type/entry form, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
