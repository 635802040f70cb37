/*
 * Holds typed references to the views of a price update card layout, whose root is a CardView. The
 * inflate overloads inflate R.layout.agent_price_update_layout and pass the root to bind, which
 * can also be called directly on an existing view. bind looks up twelve required children, from
 * YouHaveMinTv to walletInfoLayout, in the same order the fields are declared. If all twelve are
 * found it returns the binding; otherwise it throws an exception naming the first absent id.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class AgentPriceUpdateLayoutBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The field keeps the leading capital letter of its view id, so callers must use YouHaveMinTv
   * exactly as written.
   */
  @NonNull
  public final TextView YouHaveMinTv;

  @NonNull
  public final TextView agentPriceTv;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView paidMinTv;

  /**
   * Typed as AppCompatSeekBar, so the lookup in bind expects a view of that class under the
   * priceSeekBar id.
   */
  @NonNull
  public final AppCompatSeekBar priceSeekBar;

  @NonNull
  public final TextView refundDeductingTv;

  @NonNull
  public final LinearLayout refundMinLayout;

  @NonNull
  public final TextView refundMinTv;

  @NonNull
  public final LinearLayout walletInfoLayout;

  /**
   * Private, so every instance comes from bind with all twelve references already checked
   * non-null; they are final and are not reassigned.
   */
  private AgentPriceUpdateLayoutBinding(@NonNull CardView rootView, @NonNull TextView YouHaveMinTv,
      @NonNull TextView agentPriceTv, @NonNull AppCompatButton cancelBtn,
      @NonNull ImageView closeBtn, @NonNull LinearLayout mainLinearLayout,
      @NonNull AppCompatButton okBtn, @NonNull TextView paidMinTv,
      @NonNull AppCompatSeekBar priceSeekBar, @NonNull TextView refundDeductingTv,
      @NonNull LinearLayout refundMinLayout, @NonNull TextView refundMinTv,
      @NonNull LinearLayout walletInfoLayout) {
    this.rootView = rootView;
    this.YouHaveMinTv = YouHaveMinTv;
    this.agentPriceTv = agentPriceTv;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.mainLinearLayout = mainLinearLayout;
    this.okBtn = okBtn;
    this.paidMinTv = paidMinTv;
    this.priceSeekBar = priceSeekBar;
    this.refundDeductingTv = refundDeductingTv;
    this.refundMinLayout = refundMinLayout;
    this.refundMinTv = refundMinTv;
    this.walletInfoLayout = walletInfoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentPriceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentPriceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the new root instead of the parent, so
    // bind searches the card's own tree; a true attachToParent then adds the root by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.agent_price_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentPriceUpdateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed check breaks out with id naming that view, and later ones are skipped. For
    // example, if YouHaveMinTv is absent, it is always the one reported, because it is checked
    // first, no matter how many other views are also missing.
    missingId: {
      id = R.id.YouHaveMinTv;
      TextView YouHaveMinTv = ViewBindings.findChildViewById(rootView, id);
      if (YouHaveMinTv == null) {
        break missingId;
      }

      id = R.id.agentPriceTv;
      TextView agentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceTv == null) {
        break missingId;
      }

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

      id = R.id.paidMinTv;
      TextView paidMinTv = ViewBindings.findChildViewById(rootView, id);
      if (paidMinTv == null) {
        break missingId;
      }

      id = R.id.priceSeekBar;
      AppCompatSeekBar priceSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (priceSeekBar == null) {
        break missingId;
      }

      id = R.id.refundDeductingTv;
      TextView refundDeductingTv = ViewBindings.findChildViewById(rootView, id);
      if (refundDeductingTv == null) {
        break missingId;
      }

      id = R.id.refundMinLayout;
      LinearLayout refundMinLayout = ViewBindings.findChildViewById(rootView, id);
      if (refundMinLayout == null) {
        break missingId;
      }

      id = R.id.refundMinTv;
      TextView refundMinTv = ViewBindings.findChildViewById(rootView, id);
      if (refundMinTv == null) {
        break missingId;
      }

      id = R.id.walletInfoLayout;
      LinearLayout walletInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletInfoLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; otherwise ClassCastException is thrown here,
      // after all lookups have succeeded.
      return new AgentPriceUpdateLayoutBinding((CardView) rootView, YouHaveMinTv, agentPriceTv,
          cancelBtn, closeBtn, mainLinearLayout, okBtn, paidMinTv, priceSeekBar, refundDeductingTv,
          refundMinLayout, refundMinTv, walletInfoLayout);
    }
    // Runs only after a break, turning the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
