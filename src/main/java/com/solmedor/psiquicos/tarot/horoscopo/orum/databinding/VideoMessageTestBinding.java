/*
 * Gives typed access to a layout holding a SurfaceView and a FrameLayout under a RelativeLayout
 * root. Both inflate overloads create the views and pass the root to bind, which resolves the two
 * children by id and throws NullPointerException naming the first one it cannot find.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class VideoMessageTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SurfaceView cameraView;

  @NonNull
  public final FrameLayout circularFrameContainer;

  private VideoMessageTestBinding(@NonNull RelativeLayout rootView,
      @NonNull SurfaceView cameraView, @NonNull FrameLayout circularFrameContainer) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.circularFrameContainer = circularFrameContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMessageTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMessageTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the addView call below, so
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.video_message_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMessageTestBinding bind(@NonNull View rootView) {
    int id;
    // cameraView is checked before circularFrameContainer. If both are absent, id still holds
    // cameraView's id when the block is left, and that is the name reported.
    missingId: {
      id = R.id.cameraView;
      SurfaceView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.circularFrameContainer;
      FrameLayout circularFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (circularFrameContainer == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new VideoMessageTestBinding((RelativeLayout) rootView, cameraView,
          circularFrameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
