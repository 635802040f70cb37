/*
 * Binds the views of fragment_profile. inflate builds the view tree, bind looks up each required
 * view by the id that matches its field name and passes them to the private constructor, and
 * getRoot returns the top RelativeLayout. bind reports the first absent id instead of returning a
 * partial object, so a layout edit that drops or renames one of these ids fails as soon as the
 * layout is inflated.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of fragment_profile, the signed-in user's account tab. Every field is set once
 * in bind and none is ever null.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Top of the layout; kept private and exposed through getRoot, typed as RelativeLayout by the
   * cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buyMoreMinLayout;

  @NonNull
  public final LinearLayout creditosLayout;

  @NonNull
  public final TextView creditosTv;

  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final LinearLayout expertSignup;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout purchaseHistoryLayout;

  @NonNull
  public final LinearLayout referralLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout signOutLayout;

  @NonNull
  public final LinearLayout supportLayout;

  @NonNull
  public final LinearLayout updateAccountInfo;

  @NonNull
  public final TextView userEmailTv;

  /**
   * A CircleImageView from the circleimageview library; the layout must use that class under
   * userImageView.
   */
  @NonNull
  public final CircleImageView userImageView;

  @NonNull
  public final TextView userNameTv;

  /**
   * Private: instances come only from bind, after it has found every view.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buyMoreMinLayout, @NonNull LinearLayout creditosLayout,
      @NonNull TextView creditosTv, @NonNull ImageView editImageView,
      @NonNull LinearLayout expertSignup, @NonNull Button loginBtn,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout purchaseHistoryLayout,
      @NonNull LinearLayout referralLayout, @NonNull ScrollView scrollView,
      @NonNull LinearLayout signOutLayout, @NonNull LinearLayout supportLayout,
      @NonNull LinearLayout updateAccountInfo, @NonNull TextView userEmailTv,
      @NonNull CircleImageView userImageView, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.buyMoreMinLayout = buyMoreMinLayout;
    this.creditosLayout = creditosLayout;
    this.creditosTv = creditosTv;
    this.editImageView = editImageView;
    this.expertSignup = expertSignup;
    this.loginBtn = loginBtn;
    this.progressBar = progressBar;
    this.purchaseHistoryLayout = purchaseHistoryLayout;
    this.referralLayout = referralLayout;
    this.scrollView = scrollView;
    this.signOutLayout = signOutLayout;
    this.supportLayout = supportLayout;
    this.updateAccountInfo = updateAccountInfo;
    this.userEmailTv = userEmailTv;
    this.userImageView = userImageView;
    this.userNameTv = userNameTv;
  }

  /**
   * Returns RelativeLayout rather than View, so callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned View is the layout's own root and not
    // parent, which bind needs; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view; the views are
    // checked in field order from buyMoreMinLayout to userNameTv.
    missingId: {
      id = R.id.buyMoreMinLayout;
      // Searches below rootView. If the view under an id has another type, this assignment throws
      // ClassCastException instead of reaching missingId.
      LinearLayout buyMoreMinLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyMoreMinLayout == null) {
        break missingId;
      }

      id = R.id.creditosLayout;
      LinearLayout creditosLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditosLayout == null) {
        break missingId;
      }

      id = R.id.creditosTv;
      TextView creditosTv = ViewBindings.findChildViewById(rootView, id);
      if (creditosTv == null) {
        break missingId;
      }

      id = R.id.editImageView;
      ImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.expertSignup;
      LinearLayout expertSignup = ViewBindings.findChildViewById(rootView, id);
      if (expertSignup == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchaseHistoryLayout;
      LinearLayout purchaseHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseHistoryLayout == null) {
        break missingId;
      }

      id = R.id.referralLayout;
      LinearLayout referralLayout = ViewBindings.findChildViewById(rootView, id);
      if (referralLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signOutLayout;
      LinearLayout signOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (signOutLayout == null) {
        break missingId;
      }

      id = R.id.supportLayout;
      LinearLayout supportLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportLayout == null) {
        break missingId;
      }

      id = R.id.updateAccountInfo;
      LinearLayout updateAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (updateAccountInfo == null) {
        break missingId;
      }

      id = R.id.userEmailTv;
      TextView userEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTv == null) {
        break missingId;
      }

      id = R.id.userImageView;
      CircleImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; a rootView that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentProfileBinding((RelativeLayout) rootView, buyMoreMinLayout, creditosLayout,
          creditosTv, editImageView, expertSignup, loginBtn, progressBar, purchaseHistoryLayout,
          referralLayout, scrollView, signOutLayout, supportLayout, updateAccountInfo, userEmailTv,
          userImageView, userNameTv);
    }
    // Turns the int id into its resource name, such as one ending in id/loginBtn, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Whoever inflates this layout gets this exception when the binding is created, not a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
