/*
 * Holds direct references to the views of the activity_agent_profile_new layout, so callers reach
 * them through fields instead of repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up each of the twenty-five child views by ID in a fixed
 * order and builds the binding only when every one is found. If any lookup fails, bind throws a
 * NullPointerException naming the resource of the first missing ID, so no partly filled binding is
 * ever returned. The root given to bind must be a ScrollView, because the constructor receives it
 * through a cast.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityAgentProfileNewBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot, which returns it typed as a
   * ScrollView rather than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CircleImageView agentImageView;

  @NonNull
  public final TextView agentInfoTv;

  @NonNull
  public final TextView agentNameTv;

  @NonNull
  public final TextView agentPriceNewTv;

  @NonNull
  public final TextView agentPriceTopTv;

  @NonNull
  public final TextView agentPriceTv;

  @NonNull
  public final TextView agentTypeTv;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final Button chatNowBtn;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final CircleImageView onlineStatusImage;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final SimpleRatingBar ratingBar;

  @NonNull
  public final ImageView ratingImageView;

  @NonNull
  public final TextView ratingTv;

  @NonNull
  public final TextView ratingValueTv;

  @NonNull
  public final TextView reportTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView totalRatingsTv;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final CardView videoCardView;

  /**
   * Filled from the layout ID youtube_player_view; it is the only field in this class whose name
   * differs from its ID.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores them.
   */
  private ActivityAgentProfileNewBinding(@NonNull ScrollView rootView,
      @NonNull CircleImageView agentImageView, @NonNull TextView agentInfoTv,
      @NonNull TextView agentNameTv, @NonNull TextView agentPriceNewTv,
      @NonNull TextView agentPriceTopTv, @NonNull TextView agentPriceTv,
      @NonNull TextView agentTypeTv, @NonNull ImageButton backBtn, @NonNull Button chatNowBtn,
      @NonNull TextView commentTv, @NonNull TextView descriptionTv, @NonNull ImageView fullScreen,
      @NonNull LinearLayout linearLayout5, @NonNull CircleImageView onlineStatusImage,
      @NonNull LinearLayout profileLayout, @NonNull SimpleRatingBar ratingBar,
      @NonNull ImageView ratingImageView, @NonNull TextView ratingTv,
      @NonNull TextView ratingValueTv, @NonNull TextView reportTv, @NonNull TextView titleTv,
      @NonNull TextView totalRatingsTv, @NonNull TextView userNameTv, @NonNull CardView videoCardView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.agentImageView = agentImageView;
    this.agentInfoTv = agentInfoTv;
    this.agentNameTv = agentNameTv;
    this.agentPriceNewTv = agentPriceNewTv;
    this.agentPriceTopTv = agentPriceTopTv;
    this.agentPriceTv = agentPriceTv;
    this.agentTypeTv = agentTypeTv;
    this.backBtn = backBtn;
    this.chatNowBtn = chatNowBtn;
    this.commentTv = commentTv;
    this.descriptionTv = descriptionTv;
    this.fullScreen = fullScreen;
    this.linearLayout5 = linearLayout5;
    this.onlineStatusImage = onlineStatusImage;
    this.profileLayout = profileLayout;
    this.ratingBar = ratingBar;
    this.ratingImageView = ratingImageView;
    this.ratingTv = ratingTv;
    this.ratingValueTv = ratingValueTv;
    this.reportTv = reportTv;
    this.titleTv = titleTv;
    this.totalRatingsTv = totalRatingsTv;
    this.userNameTv = userNameTv;
    this.videoCardView = videoCardView;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Returning the narrower ScrollView type still satisfies ViewBinding and spares callers a cast
   * when they need the scroll container itself.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a parent and is left detached.
   */
  @NonNull
  public static ActivityAgentProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because it is used directly for addView.
   */
  @NonNull
  public static ActivityAgentProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params built
    // from parent. The inflater still returns the layout root rather than parent, and that root is
    // what bind needs.
    View root = inflater.inflate(R.layout.activity_agent_profile_new, parent, false);
    if (attachToParent) {
      // The view is added here rather than by the inflater, so root still refers to the layout's
      // own top view when it is passed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout, not only one made by inflate, and
   * resolves every child field from it.
   */
  @NonNull
  public static ActivityAgentProfileNewBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, so after a break it identifies the view that
    // was not found.
    int id;
    // Any break leaves this labeled block and skips the return, falling through to the throw
    // below. Reaching the return means all twenty-five lookups succeeded.
    missingId: {
      id = R.id.agentImageView;
      // Lookups run in the same order as the constructor parameters, and only the first missing
      // view is reported. For example, with ratingTv and reportTv both absent, the loop stops at
      // ratingTv and the exception names ratingTv's resource.
      CircleImageView agentImageView = ViewBindings.findChildViewById(rootView, id);
      if (agentImageView == null) {
        break missingId;
      }

      id = R.id.agentInfoTv;
      TextView agentInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (agentInfoTv == null) {
        break missingId;
      }

      id = R.id.agentNameTv;
      TextView agentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (agentNameTv == null) {
        break missingId;
      }

      id = R.id.agentPriceNewTv;
      TextView agentPriceNewTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceNewTv == null) {
        break missingId;
      }

      id = R.id.agentPriceTopTv;
      TextView agentPriceTopTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceTopTv == null) {
        break missingId;
      }

      id = R.id.agentPriceTv;
      TextView agentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (agentPriceTv == null) {
        break missingId;
      }

      id = R.id.agentTypeTv;
      TextView agentTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (agentTypeTv == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.chatNowBtn;
      Button chatNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatNowBtn == null) {
        break missingId;
      }

      id = R.id.commentTv;
      TextView commentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.onlineStatusImage;
      CircleImageView onlineStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusImage == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      SimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingImageView;
      ImageView ratingImageView = ViewBindings.findChildViewById(rootView, id);
      if (ratingImageView == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      TextView ratingTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingTv == null) {
        break missingId;
      }

      id = R.id.ratingValueTv;
      TextView ratingValueTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingValueTv == null) {
        break missingId;
      }

      id = R.id.reportTv;
      TextView reportTv = ViewBindings.findChildViewById(rootView, id);
      if (reportTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.totalRatingsTv;
      TextView totalRatingsTv = ViewBindings.findChildViewById(rootView, id);
      if (totalRatingsTv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.videoCardView;
      CardView videoCardView = ViewBindings.findChildViewById(rootView, id);
      if (videoCardView == null) {
        break missingId;
      }

      // The ID here uses underscores, so renaming the field does not change which layout view is
      // looked up.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ScrollView, and that
      // happens only after every child lookup has already succeeded.
      return new ActivityAgentProfileNewBinding((ScrollView) rootView, agentImageView, agentInfoTv,
          agentNameTv, agentPriceNewTv, agentPriceTopTv, agentPriceTv, agentTypeTv, backBtn,
          chatNowBtn, commentTv, descriptionTv, fullScreen, linearLayout5, onlineStatusImage,
          profileLayout, ratingBar, ratingImageView, ratingTv, ratingValueTv, reportTv, titleTv,
          totalRatingsTv, userNameTv, videoCardView, youtubePlayerView);
    }
    // Turns the numeric ID left in id into its full resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so bind never breaks its NonNull
    // return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
