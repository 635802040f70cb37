/*
 * Binds the agent profile screen, whose root is a RelativeLayout, to twenty child views. Most are
 * LinearLayout rows for the menu entries, alongside several TextViews, a ScrollView, a
 * ProgressBar, an edit icon and a CircleImageView for the user's picture. Callers obtain an
 * instance through either inflate overload or directly through bind. bind looks up all twenty
 * views by ID in alphabetical order of their ID names. It returns a binding only when none is
 * missing; otherwise it throws with the name of the first absent ID. The fields are final, so each
 * instance refers to exactly one inflated tree.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentAgentProfileBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns this and nothing else.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agentPriceTv;

  @NonNull
  public final LinearLayout chatHistoryLayout;

  @NonNull
  public final LinearLayout creditosLayout;

  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final LinearLayout languageOptionLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout purchaseHistoryLayout;

  @NonNull
  public final LinearLayout referralLayout;

  /**
   * Declared as ScrollView, so scrolling methods are available directly on this field.
   */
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
   * Typed as the CircleImageView widget from the hdodenhof library, so its API is reachable
   * without a cast.
   */
  @NonNull
  public final CircleImageView userImageView;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final TextView walletAmountTv;

  @NonNull
  public final LinearLayout withdrawalMethodLayout;

  @NonNull
  public final LinearLayout withdrawalsLayout;

  /**
   * Private and positional: eleven of the twenty-one parameters are LinearLayout and six are
   * TextView. Swapping two of the same type still compiles but binds the wrong views, so argument
   * order in bind must match this parameter list.
   */
  private FragmentAgentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agentPriceTv, @NonNull LinearLayout chatHistoryLayout,
      @NonNull LinearLayout creditosLayout, @NonNull ImageView editImageView,
      @NonNull LinearLayout languageOptionLayout, @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout priceLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout purchaseHistoryLayout, @NonNull LinearLayout referralLayout,
      @NonNull ScrollView scrollView, @NonNull LinearLayout signOutLayout,
      @NonNull LinearLayout supportLayout, @NonNull LinearLayout updateAccountInfo,
      @NonNull TextView userEmailTv, @NonNull CircleImageView userImageView,
      @NonNull TextView userNameTv, @NonNull TextView walletAmountTv,
      @NonNull LinearLayout withdrawalMethodLayout, @NonNull LinearLayout withdrawalsLayout) {
    this.rootView = rootView;
    this.agentPriceTv = agentPriceTv;
    this.chatHistoryLayout = chatHistoryLayout;
    this.creditosLayout = creditosLayout;
    this.editImageView = editImageView;
    this.languageOptionLayout = languageOptionLayout;
    this.mainLayout = mainLayout;
    this.priceLayout = priceLayout;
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
    this.walletAmountTv = walletAmountTv;
    this.withdrawalMethodLayout = withdrawalMethodLayout;
    this.withdrawalsLayout = withdrawalsLayout;
  }

  /**
   * Returns the root passed to bind, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout_ attributes are not resolved against any container;
   * the caller must attach getRoot.
   */
  @NonNull
  public static FragmentAgentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always asked not to attach; addView performs attachment afterwards, so bind
   * works on the root regardless of the flag. Passing true with a null parent makes addView throw
   * a NullPointerException.
   */
  @NonNull
  public static FragmentAgentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agent_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from agentPriceTv to withdrawalsLayout, and each miss exits with id set to the
    // missing view. For example, if scrollView and walletAmountTv are both absent, scrollView is
    // checked first and named in the exception.
    missingId: {
      id = R.id.agentPriceTv;
      TextView agentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceTv == null) {
        break missingId;
      }

      id = R.id.chatHistoryLayout;
      LinearLayout chatHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatHistoryLayout == null) {
        break missingId;
      }

      id = R.id.creditosLayout;
      LinearLayout creditosLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditosLayout == null) {
        break missingId;
      }

      id = R.id.editImageView;
      ImageView editImageView = ViewBindings.findChildViewById(rootView, id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.languageOptionLayout;
      LinearLayout languageOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageOptionLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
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

      // The lookup's return type is inferred from this variable. A view with this ID that is not a
      // CircleImageView therefore fails with ClassCastException at the assignment rather than
      // returning null.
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

      id = R.id.walletAmountTv;
      TextView walletAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (walletAmountTv == null) {
        break missingId;
      }

      id = R.id.withdrawalMethodLayout;
      LinearLayout withdrawalMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalMethodLayout == null) {
        break missingId;
      }

      id = R.id.withdrawalsLayout;
      LinearLayout withdrawalsLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalsLayout == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new FragmentAgentProfileBinding((RelativeLayout) rootView, agentPriceTv,
          chatHistoryLayout, creditosLayout, editImageView, languageOptionLayout, mainLayout,
          priceLayout, progressBar, purchaseHistoryLayout, referralLayout, scrollView,
          signOutLayout, supportLayout, updateAccountInfo, userEmailTv, userImageView, userNameTv,
          walletAmountTv, withdrawalMethodLayout, withdrawalsLayout);
    }
    // Converts the ID left by the first failed lookup into its resource name. The
    // NullPointerException therefore identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
