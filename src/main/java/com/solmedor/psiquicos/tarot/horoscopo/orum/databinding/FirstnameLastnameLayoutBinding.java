/*
 * Holds typed references to two AutoCompleteTextView fields, cardFirstName and cardLastName,
 * inside a FrameLayout root from R.layout.firstname_lastname_layout. The inflate overloads inflate
 * the layout and pass its root to bind. bind finds both children by id, first name first, and
 * either returns the binding or throws an exception naming the missing id.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FirstnameLastnameLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView cardFirstName;

  @NonNull
  public final AutoCompleteTextView cardLastName;

  /**
   * Private, so the two references always come from a successful bind and stay fixed afterwards.
   */
  private FirstnameLastnameLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView cardFirstName, @NonNull AutoCompleteTextView cardLastName) {
    this.rootView = rootView;
    this.cardFirstName = cardFirstName;
    this.cardLastName = cardLastName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstnameLastnameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstnameLastnameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so it returns the layout's own root for bind to
    // search; a true attachToParent then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.firstname_lastname_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstnameLastnameLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If both fields are absent, the break happens at cardFirstName, so the message names that
    // view and cardLastName is never looked up.
    missingId: {
      id = R.id.cardFirstName;
      AutoCompleteTextView cardFirstName = ViewBindings.findChildViewById(rootView, id);
      if (cardFirstName == null) {
        break missingId;
      }

      id = R.id.cardLastName;
      AutoCompleteTextView cardLastName = ViewBindings.findChildViewById(rootView, id);
      if (cardLastName == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise, only after
      // both lookups have passed.
      return new FirstnameLastnameLayoutBinding((FrameLayout) rootView, cardFirstName, cardLastName);
    }
    // Runs only after a break, using the id left over from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
