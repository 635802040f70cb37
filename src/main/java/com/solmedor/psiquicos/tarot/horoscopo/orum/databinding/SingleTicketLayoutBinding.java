/*
 * Wraps the single_ticket_layout resource, a ConstraintLayout holding four required TextViews, in
 * a holder with one final field per view. inflate builds the tree and passes the root to bind,
 * which finds the four views by id in turn and throws with the resource name of the first one it
 * cannot find. Callers set text through the fields and attach getRoot() to their layout.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class SingleTicketLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView ticketNoTv;

  @NonNull
  public final TextView ticketQueryTv;

  @NonNull
  public final TextView timeStampTv;

  private SingleTicketLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView statusTv,
      @NonNull TextView ticketNoTv, @NonNull TextView ticketQueryTv,
      @NonNull TextView timeStampTv) {
    this.rootView = rootView;
    this.statusTv = statusTv;
    this.ticketNoTv = ticketNoTv;
    this.ticketQueryTv = ticketQueryTv;
    this.timeStampTv = timeStampTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTicketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds the returned root wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTicketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the layout root; if attachToParent is true,
    // addView attaches it afterwards and parent must then be non-null.
    View root = inflater.inflate(R.layout.single_ticket_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTicketLayoutBinding bind(@NonNull View rootView) {
    // Remembers which id is being looked up, so a break out of the block can report it.
    int id;
    missingId: {
      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.ticketNoTv;
      TextView ticketNoTv = ViewBindings.findChildViewById(rootView, id);
      if (ticketNoTv == null) {
        break missingId;
      }

      id = R.id.ticketQueryTv;
      TextView ticketQueryTv = ViewBindings.findChildViewById(rootView, id);
      if (ticketQueryTv == null) {
        break missingId;
      }

      id = R.id.timeStampTv;
      TextView timeStampTv = ViewBindings.findChildViewById(rootView, id);
      if (timeStampTv == null) {
        break missingId;
      }

      // Only reached with all four views found; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new SingleTicketLayoutBinding((ConstraintLayout) rootView, statusTv, ticketNoTv,
          ticketQueryTv, timeStampTv);
    }
    // Example: a layout without ticketQueryTv passes two lookups, breaks on the third with id ==
    // R.id.ticketQueryTv, and the exception text names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
