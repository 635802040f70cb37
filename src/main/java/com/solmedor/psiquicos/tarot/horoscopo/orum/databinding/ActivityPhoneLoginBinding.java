/*
 * Turns the phone sign-in layout into one holder object. inflate loads
 * R.layout.activity_phone_login, and bind resolves ten child views by id: back button, country
 * code, flag and name fields, logo, main layout, phone number field, progress bar, send-code
 * button and a text view. The root itself is also exposed through the public content field, so
 * content and getRoot return the same ScrollView. All ten views must be present or bind throws.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Same object as the private root: bind fills it from a cast of the root, not from a lookup.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final AppCompatEditText countryCodeEt;

  @NonNull
  public final AppCompatEditText countryFlagEt;

  @NonNull
  public final AppCompatEditText countryNameEt;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final AppCompatEditText phoneNumberEt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton sendCodeBtn;

  @NonNull
  public final TextView textView3;

  /**
   * Reached only from bind; rootView and content are passed the same view.
   */
  private ActivityPhoneLoginBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull ScrollView content, @NonNull AppCompatEditText countryCodeEt,
      @NonNull AppCompatEditText countryFlagEt, @NonNull AppCompatEditText countryNameEt,
      @NonNull ImageView logoImage, @NonNull LinearLayout mainLayout,
      @NonNull AppCompatEditText phoneNumberEt, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton sendCodeBtn, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.content = content;
    this.countryCodeEt = countryCodeEt;
    this.countryFlagEt = countryFlagEt;
    this.countryNameEt = countryNameEt;
    this.logoImage = logoImage;
    this.mainLayout = mainLayout;
    this.phoneNumberEt = phoneNumberEt;
    this.progressBar = progressBar;
    this.sendCodeBtn = sendCodeBtn;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own ScrollView; a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break leaves id at the failing lookup; if backBtn and countryCodeEt are found but
    // countryFlagEt is not, the exception names R.id.countryFlagEt.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only descendants and would never return
      // the root. id is left unchanged, so later failures still report the correct view. This cast
      // throws ClassCastException before the remaining lookups if the root is not a ScrollView.
      ScrollView content = (ScrollView) rootView;

      id = R.id.countryCodeEt;
      AppCompatEditText countryCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeEt == null) {
        break missingId;
      }

      id = R.id.countryFlagEt;
      AppCompatEditText countryFlagEt = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagEt == null) {
        break missingId;
      }

      id = R.id.countryNameEt;
      AppCompatEditText countryNameEt = ViewBindings.findChildViewById(rootView, id);
      if (countryNameEt == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberEt;
      AppCompatEditText phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendCodeBtn;
      AppCompatButton sendCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeBtn == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root is cast again for the private field, so both fields refer to the same view.
      return new ActivityPhoneLoginBinding((ScrollView) rootView, backBtn, content, countryCodeEt,
          countryFlagEt, countryNameEt, logoImage, mainLayout, phoneNumberEt, progressBar,
          sendCodeBtn, textView3);
    }
    // Reached only through a break, so id holds the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
