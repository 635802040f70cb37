/*
 * Holds typed references to the views of the fragment_asesores layout, so callers can use them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated view to bind. Both paths end in bind, which looks up each
 * required child by id and hands the results to the private constructor. If a child is absent,
 * bind throws instead of returning a partly filled object, so every public field of a returned
 * instance is non-null. The root must be a SwipeRefreshLayout, which also fills the
 * swipeRefreshLayout field, and the search header include is wrapped in its own
 * HeaderSearchSmallLayoutBinding.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.relex.circleindicator.CircleIndicator3;

public final class FragmentAsesoresBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind casts the passed view to SwipeRefreshLayout, so this is
   * the same object as the swipeRefreshLayout field.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView adviserTv;

  @NonNull
  public final TextView agentMessageTv;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final ImageView bellBtn;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final CheckBox checkBoxAll;

  @NonNull
  public final CheckBox checkBoxEnglish;

  @NonNull
  public final CheckBox checkBoxSpanish;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final TextView discoverTv;

  @NonNull
  public final TextView expertTv;

  @NonNull
  public final ScrollView filterScrollView;

  @NonNull
  public final ProgressBar loadingAgentProgressBar;

  @NonNull
  public final LinearLayout mainBannerLayout;

  @NonNull
  public final LinearLayout mainContainerLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noTrendingAdvisorAvailableTv;

  @NonNull
  public final SwitchCompat onlineOfflineSwitch;

  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchBtn;

  /**
   * This is a nested binding over the search_header_layout child rather than a raw view, giving
   * typed access to the views inside that included layout.
   */
  @NonNull
  public final HeaderSearchSmallLayoutBinding searchHeaderLayout;

  /**
   * This is the same instance as rootView, because bind takes it from the root itself rather than
   * finding a child by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View switchView;

  @NonNull
  public final LinearLayout topHeaderLayout;

  @NonNull
  public final LinearLayout topUserNameAndSearchLayout;

  @NonNull
  public final TextView trendingExpertTv;

  @NonNull
  public final RecyclerView trendingRecyclerView;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView welcomeTv;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null. The constructor just stores them.
   */
  private FragmentAsesoresBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView adviserTv, @NonNull TextView agentMessageTv,
      @NonNull LinearLayout bannerLayout, @NonNull ImageView bellBtn,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull CheckBox checkBoxAll,
      @NonNull CheckBox checkBoxEnglish, @NonNull CheckBox checkBoxSpanish,
      @NonNull CircleIndicator3 circleIndicator, @NonNull TextView discoverTv,
      @NonNull TextView expertTv, @NonNull ScrollView filterScrollView,
      @NonNull ProgressBar loadingAgentProgressBar, @NonNull LinearLayout mainBannerLayout,
      @NonNull LinearLayout mainContainerLayout, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView messageTv, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView noTrendingAdvisorAvailableTv, @NonNull SwitchCompat onlineOfflineSwitch,
      @NonNull CircleImageView profileImageView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ImageView searchBtn,
      @NonNull HeaderSearchSmallLayoutBinding searchHeaderLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View switchView,
      @NonNull LinearLayout topHeaderLayout, @NonNull LinearLayout topUserNameAndSearchLayout,
      @NonNull TextView trendingExpertTv, @NonNull RecyclerView trendingRecyclerView,
      @NonNull TextView userNameTv, @NonNull ViewPager2 viewPager, @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.adviserTv = adviserTv;
    this.agentMessageTv = agentMessageTv;
    this.bannerLayout = bannerLayout;
    this.bellBtn = bellBtn;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.checkBoxAll = checkBoxAll;
    this.checkBoxEnglish = checkBoxEnglish;
    this.checkBoxSpanish = checkBoxSpanish;
    this.circleIndicator = circleIndicator;
    this.discoverTv = discoverTv;
    this.expertTv = expertTv;
    this.filterScrollView = filterScrollView;
    this.loadingAgentProgressBar = loadingAgentProgressBar;
    this.mainBannerLayout = mainBannerLayout;
    this.mainContainerLayout = mainContainerLayout;
    this.mainLayout = mainLayout;
    this.messageTv = messageTv;
    this.nestedScrollView = nestedScrollView;
    this.noTrendingAdvisorAvailableTv = noTrendingAdvisorAvailableTv;
    this.onlineOfflineSwitch = onlineOfflineSwitch;
    this.profileImageView = profileImageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchBtn = searchBtn;
    this.searchHeaderLayout = searchHeaderLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.switchView = switchView;
    this.topHeaderLayout = topHeaderLayout;
    this.topUserNameAndSearchLayout = topUserNameAndSearchLayout;
    this.trendingExpertTv = trendingExpertTv;
    this.trendingRecyclerView = trendingRecyclerView;
    this.userNameTv = userNameTv;
    this.viewPager = viewPager;
    this.welcomeTv = welcomeTv;
  }

  /**
   * Narrows the ViewBinding return type to SwipeRefreshLayout, so callers can use swipe-refresh
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container. The caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static FragmentAsesoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, lets the inflater build layout parameters for the root. Passing
   * attachToParent as true requires a non-null parent, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static FragmentAsesoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done by hand below. As a result, bind runs on the
    // layout's own root and not on the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_asesores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsesoresBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing, the error names the first
      // one in this sequence. For example, a missing adviserTv is reported before a missing
      // welcomeTv.
      id = R.id.adviserTv;
      // ViewBindings.findChildViewById searches rootView's descendants and returns null instead of
      // throwing when no view has the id.
      TextView adviserTv = ViewBindings.findChildViewById(rootView, id);
      if (adviserTv == null) {
        break missingId;
      }

      id = R.id.agentMessageTv;
      TextView agentMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (agentMessageTv == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bellBtn;
      ImageView bellBtn = ViewBindings.findChildViewById(rootView, id);
      if (bellBtn == null) {
        break missingId;
      }

      id = R.id.categoriesRecyclerView;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      CheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.checkBoxEnglish;
      CheckBox checkBoxEnglish = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEnglish == null) {
        break missingId;
      }

      id = R.id.checkBoxSpanish;
      CheckBox checkBoxSpanish = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSpanish == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.discoverTv;
      TextView discoverTv = ViewBindings.findChildViewById(rootView, id);
      if (discoverTv == null) {
        break missingId;
      }

      id = R.id.expertTv;
      TextView expertTv = ViewBindings.findChildViewById(rootView, id);
      if (expertTv == null) {
        break missingId;
      }

      id = R.id.filterScrollView;
      ScrollView filterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollView == null) {
        break missingId;
      }

      id = R.id.loadingAgentProgressBar;
      ProgressBar loadingAgentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingAgentProgressBar == null) {
        break missingId;
      }

      id = R.id.mainBannerLayout;
      LinearLayout mainBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainBannerLayout == null) {
        break missingId;
      }

      id = R.id.mainContainerLayout;
      LinearLayout mainContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noTrendingAdvisorAvailableTv;
      TextView noTrendingAdvisorAvailableTv = ViewBindings.findChildViewById(rootView, id);
      if (noTrendingAdvisorAvailableTv == null) {
        break missingId;
      }

      id = R.id.onlineOfflineSwitch;
      SwitchCompat onlineOfflineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlineOfflineSwitch == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_header_layout;
      // The include is first located as a plain View and only wrapped afterwards, so a missing
      // include is reported here with its own id.
      View searchHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchHeaderLayout == null) {
        break missingId;
      }
      // Wraps the located include in its own binding, so the header's inner views are reached
      // through that object rather than through fields of this class.
      HeaderSearchSmallLayoutBinding binding_searchHeaderLayout = HeaderSearchSmallLayoutBinding.bind(searchHeaderLayout);

      // No lookup and no id update happen here, because the root itself is cast. A root of another
      // type fails with ClassCastException rather than with the missing-view error.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.switch_view;
      View switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.topHeaderLayout;
      LinearLayout topHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderLayout == null) {
        break missingId;
      }

      id = R.id.topUserNameAndSearchLayout;
      LinearLayout topUserNameAndSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (topUserNameAndSearchLayout == null) {
        break missingId;
      }

      id = R.id.trendingExpertTv;
      TextView trendingExpertTv = ViewBindings.findChildViewById(rootView, id);
      if (trendingExpertTv == null) {
        break missingId;
      }

      id = R.id.trendingRecyclerView;
      RecyclerView trendingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trendingRecyclerView == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This is the last required lookup, so reaching the return below means every earlier check
      // passed.
      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and swipeRefreshLayout end
      // up holding the same object.
      return new FragmentAsesoresBinding((SwipeRefreshLayout) rootView, adviserTv,
          agentMessageTv, bannerLayout, bellBtn, categoriesRecyclerView, checkBoxAll,
          checkBoxEnglish, checkBoxSpanish, circleIndicator, discoverTv, expertTv, filterScrollView,
          loadingAgentProgressBar, mainBannerLayout, mainContainerLayout, mainLayout, messageTv,
          nestedScrollView, noTrendingAdvisorAvailableTv, onlineOfflineSwitch, profileImageView,
          progressBar, recyclerView, searchBtn, binding_searchHeaderLayout, swipeRefreshLayout,
          switchView, topHeaderLayout, topUserNameAndSearchLayout, trendingExpertTv,
          trendingRecyclerView, userNameTv, viewPager, welcomeTv);
    }
    // Reached only through a break, so id holds the resource id of the view that was missing.
    // getResourceName turns it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning a partial binding keeps the guarantee that every public
    // field is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
