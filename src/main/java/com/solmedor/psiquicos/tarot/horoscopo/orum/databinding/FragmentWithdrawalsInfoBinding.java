/*
 * Connects the fragment_withdrawals_info layout to code by the same inflate-then-bind path:
 * inflate builds the tree, bind resolves nineteen child views by id and the private constructor
 * stores them beside the RelativeLayout root. Every public field is therefore non-null for any
 * binding that exists, and callers reach the views through these fields and getRoot. Lookups run
 * in field order, and the first that returns null aborts binding with a NullPointerException
 * naming that id, so a layout missing one required view cannot be bound at all.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentWithdrawalsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText accountNumberEt;

  @NonNull
  public final AppCompatAutoCompleteTextView accountTypeCompleteTextview;

  @NonNull
  public final TextInputLayout accountTypeInputLayout;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatAutoCompleteTextView bankCompleteTextview;

  @NonNull
  public final LinearLayout bankInfoLayout;

  @NonNull
  public final TextInputLayout bankInputLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView countryCompleteTextview;

  @NonNull
  public final TextInputLayout countryInputLayout;

  @NonNull
  public final AppCompatEditText documentIdEt;

  @NonNull
  public final AppCompatAutoCompleteTextView documentTypeCompleteTextview;

  @NonNull
  public final TextInputLayout documentTypeInputLayout;

  @NonNull
  public final AppCompatEditText paypalAddressEt;

  @NonNull
  public final LinearLayout paypalLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatEditText recipientNameEt;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView withdrawalTitleTv;

  /**
   * Private, so bind is the only way to create an instance; each argument is stored as given, with
   * no further checks.
   */
  private FragmentWithdrawalsInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText accountNumberEt,
      @NonNull AppCompatAutoCompleteTextView accountTypeCompleteTextview,
      @NonNull TextInputLayout accountTypeInputLayout, @NonNull AppCompatImageView backBtn,
      @NonNull AppCompatAutoCompleteTextView bankCompleteTextview,
      @NonNull LinearLayout bankInfoLayout, @NonNull TextInputLayout bankInputLayout,
      @NonNull AppCompatAutoCompleteTextView countryCompleteTextview,
      @NonNull TextInputLayout countryInputLayout, @NonNull AppCompatEditText documentIdEt,
      @NonNull AppCompatAutoCompleteTextView documentTypeCompleteTextview,
      @NonNull TextInputLayout documentTypeInputLayout, @NonNull AppCompatEditText paypalAddressEt,
      @NonNull LinearLayout paypalLayout, @NonNull ProgressBar progressBar,
      @NonNull AppCompatEditText recipientNameEt, @NonNull AppCompatButton saveBtn,
      @NonNull ScrollView scrollView, @NonNull TextView withdrawalTitleTv) {
    this.rootView = rootView;
    this.accountNumberEt = accountNumberEt;
    this.accountTypeCompleteTextview = accountTypeCompleteTextview;
    this.accountTypeInputLayout = accountTypeInputLayout;
    this.backBtn = backBtn;
    this.bankCompleteTextview = bankCompleteTextview;
    this.bankInfoLayout = bankInfoLayout;
    this.bankInputLayout = bankInputLayout;
    this.countryCompleteTextview = countryCompleteTextview;
    this.countryInputLayout = countryInputLayout;
    this.documentIdEt = documentIdEt;
    this.documentTypeCompleteTextview = documentTypeCompleteTextview;
    this.documentTypeInputLayout = documentTypeInputLayout;
    this.paypalAddressEt = paypalAddressEt;
    this.paypalLayout = paypalLayout;
    this.progressBar = progressBar;
    this.recipientNameEt = recipientNameEt;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
    this.withdrawalTitleTv = withdrawalTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so the root is neither attached nor given
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root rather than parent;
    // parent, when given, still shapes the root's layout params. The addView below then attaches
    // it, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_withdrawals_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw here after the root was already added to parent when attachToParent was true,
    // since addView runs first.
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalsInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go in field order, not layout order, so if accountNumberEt and saveBtn are both
      // absent only accountNumberEt is named in the error.
      id = R.id.accountNumberEt;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type on assignment, so a view with this id but another class throws ClassCastException
      // instead of taking the break.
      AppCompatEditText accountNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberEt == null) {
        break missingId;
      }

      id = R.id.accountTypeCompleteTextview;
      AppCompatAutoCompleteTextView accountTypeCompleteTextview = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeCompleteTextview == null) {
        break missingId;
      }

      id = R.id.accountTypeInputLayout;
      // The input layout and its completion field have separate ids, e.g. accountTypeInputLayout
      // and accountTypeCompleteTextview, and each must be present on its own; finding one says
      // nothing about the other.
      TextInputLayout accountTypeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeInputLayout == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bankCompleteTextview;
      AppCompatAutoCompleteTextView bankCompleteTextview = ViewBindings.findChildViewById(rootView, id);
      if (bankCompleteTextview == null) {
        break missingId;
      }

      id = R.id.bankInfoLayout;
      // Container views such as bankInfoLayout are required like any field; a layout without them
      // fails binding here.
      LinearLayout bankInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankInfoLayout == null) {
        break missingId;
      }

      id = R.id.bankInputLayout;
      TextInputLayout bankInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankInputLayout == null) {
        break missingId;
      }

      id = R.id.countryCompleteTextview;
      AppCompatAutoCompleteTextView countryCompleteTextview = ViewBindings.findChildViewById(rootView, id);
      if (countryCompleteTextview == null) {
        break missingId;
      }

      id = R.id.countryInputLayout;
      TextInputLayout countryInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryInputLayout == null) {
        break missingId;
      }

      id = R.id.documentIdEt;
      AppCompatEditText documentIdEt = ViewBindings.findChildViewById(rootView, id);
      if (documentIdEt == null) {
        break missingId;
      }

      id = R.id.documentTypeCompleteTextview;
      AppCompatAutoCompleteTextView documentTypeCompleteTextview = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeCompleteTextview == null) {
        break missingId;
      }

      id = R.id.documentTypeInputLayout;
      TextInputLayout documentTypeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeInputLayout == null) {
        break missingId;
      }

      id = R.id.paypalAddressEt;
      AppCompatEditText paypalAddressEt = ViewBindings.findChildViewById(rootView, id);
      if (paypalAddressEt == null) {
        break missingId;
      }

      id = R.id.paypalLayout;
      LinearLayout paypalLayout = ViewBindings.findChildViewById(rootView, id);
      if (paypalLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar is looked up anywhere under the root; if the id occurs more than once, the
      // match under the earliest child of the root is the one bound.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recipientNameEt;
      AppCompatEditText recipientNameEt = ViewBindings.findChildViewById(rootView, id);
      if (recipientNameEt == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // scrollView is a child found by id, unlike the root, which bind takes as given and casts
      // only at the end.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.withdrawalTitleTv;
      TextView withdrawalTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTitleTv == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast needs the layout root to be a
      // RelativeLayout, else ClassCastException.
      return new FragmentWithdrawalsInfoBinding((RelativeLayout) rootView, accountNumberEt,
          accountTypeCompleteTextview, accountTypeInputLayout, backBtn, bankCompleteTextview,
          bankInfoLayout, bankInputLayout, countryCompleteTextview, countryInputLayout,
          documentIdEt, documentTypeCompleteTextview, documentTypeInputLayout, paypalAddressEt,
          paypalLayout, progressBar, recipientNameEt, saveBtn, scrollView, withdrawalTitleTv);
    }
    // Reached only through a break, so id holds the failed lookup; e.g. a missing save button
    // gives a message ending in :id/saveBtn, in the package:type/entry form getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
