/*
 * Binds the account-management screen, whose root is a RelativeLayout, to a back button, three
 * LinearLayout rows and the TextViews beside them. Callers obtain an instance through inflate or
 * bind. Each inflate call passes through bind. bind resolves all eight children by ID in a fixed
 * order and either returns a fully populated binding or throws naming the first ID it could not
 * find. No state is shared between instances; each one only holds references into its own view
 * tree.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentAccountManagmentBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout, and returns it unchanged from getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout emailAccountLayout;

  /**
   * Declared as TextView in this layout, so only TextView methods are reachable here without a
   * cast.
   */
  @NonNull
  public final TextView emailEt;

  @NonNull
  public final LinearLayout googleAccountLayout;

  @NonNull
  public final TextView googleAccountTv;

  @NonNull
  public final LinearLayout phoneAccountLayout;

  @NonNull
  public final TextView phoneNumberTv;

  @NonNull
  public final TextView withdrawalTitleTv;

  /**
   * Private; bind is the only caller, and it supplies the arguments in its own lookup order.
   */
  private FragmentAccountManagmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout emailAccountLayout,
      @NonNull TextView emailEt, @NonNull LinearLayout googleAccountLayout,
      @NonNull TextView googleAccountTv, @NonNull LinearLayout phoneAccountLayout,
      @NonNull TextView phoneNumberTv, @NonNull TextView withdrawalTitleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.emailAccountLayout = emailAccountLayout;
    this.emailEt = emailEt;
    this.googleAccountLayout = googleAccountLayout;
    this.googleAccountTv = googleAccountTv;
    this.phoneAccountLayout = phoneAccountLayout;
    this.phoneNumberTv = phoneNumberTv;
    this.withdrawalTitleTv = withdrawalTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Layout parameters declared on the root are
   * therefore not applied until the caller adds getRoot to a container.
   */
  @NonNull
  public static FragmentAccountManagmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is handled by addView after inflation rather than by the inflater, so bind
   * always sees the detached root. A true flag with a null parent makes addView throw.
   */
  @NonNull
  public static FragmentAccountManagmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_managment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountManagmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and each miss breaks out with id set to that view. If backBtn
    // and phoneNumberTv are both absent, the exception names backBtn.
    missingId: {
      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.emailAccountLayout;
      LinearLayout emailAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAccountLayout == null) {
        break missingId;
      }

      id = R.id.emailEt;
      TextView emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.googleAccountLayout;
      LinearLayout googleAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleAccountLayout == null) {
        break missingId;
      }

      id = R.id.googleAccountTv;
      TextView googleAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (googleAccountTv == null) {
        break missingId;
      }

      id = R.id.phoneAccountLayout;
      LinearLayout phoneAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneAccountLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberTv;
      TextView phoneNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTv == null) {
        break missingId;
      }

      id = R.id.withdrawalTitleTv;
      TextView withdrawalTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTitleTv == null) {
        break missingId;
      }

      // Only reached after all eight views are found. A root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new FragmentAccountManagmentBinding((RelativeLayout) rootView, backBtn,
          emailAccountLayout, emailEt, googleAccountLayout, googleAccountTv, phoneAccountLayout,
          phoneNumberTv, withdrawalTitleTv);
    }
    // Resolves the stored ID to its resource name for the exception message. The
    // NullPointerException carries that name so the absent view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
