/*
 * Binds the spinner_country_code resource, a LinearLayout root with a header TextView, a separator
 * View and an AppCompatTextView, to final typed fields. inflate builds the tree and delegates to
 * bind, which finds the three views by id in order and throws with the first missing view's
 * resource name. Callers set the texts and show or hide headerTv and seperatorView through the
 * fields.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class SpinnerCountryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final View seperatorView;

  @NonNull
  public final AppCompatTextView tvCountry;

  private SpinnerCountryCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView headerTv,
      @NonNull View seperatorView, @NonNull AppCompatTextView tvCountry) {
    this.rootView = rootView;
    this.headerTv = headerTv;
    this.seperatorView = seperatorView;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching happens below on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.spinner_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCountryCodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.headerTv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.seperatorView;
      View seperatorView = ViewBindings.findChildViewById(rootView, id);
      if (seperatorView == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      AppCompatTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new SpinnerCountryCodeBinding((LinearLayout) rootView, headerTv, seperatorView,
          tvCountry);
    }
    // Example: if tvCountry is missing, headerTv and seperatorView are found, id stays
    // R.id.tvCountry, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
