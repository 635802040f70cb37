/*
 * Gives a fragment typed access to the fragment_capture_video_message layout. It holds a root
 * ConstraintLayout plus fifteen child views, among them a camera PreviewView, a SurfaceView, a
 * VideoView, a Chronometer and several ImageButtons. Both inflate overloads end in bind, which
 * looks up every child id in a fixed order and calls the private constructor only when all lookups
 * succeed, so every public field is non-null once an instance exists. The first absent id aborts
 * binding with a NullPointerException that names the resource. Instances hold no state beyond
 * these final references, so callers read the fields and getRoot directly.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class FragmentCaptureVideoMessageBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout blurView;

  @NonNull
  public final ImageButton captureIB;

  @NonNull
  public final ImageView circularOverlay;

  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageButton deleteVideo;

  @NonNull
  public final ImageButton flashToggleIB;

  @NonNull
  public final ImageButton flipCameraIB;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final Chronometer recodingTimerC;

  @NonNull
  public final TextView recordingTimerTv;

  @NonNull
  public final TextView startTimerTv;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so instances come only from bind, which passes each view after its null check; the
   * constructor stores the arguments without checking them again.
   */
  private FragmentCaptureVideoMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout blurView, @NonNull ImageButton captureIB,
      @NonNull ImageView circularOverlay, @NonNull ProgressBar circularProgressBar,
      @NonNull ImageView closeBtn, @NonNull ImageButton deleteVideo,
      @NonNull ImageButton flashToggleIB, @NonNull ImageButton flipCameraIB,
      @NonNull ImageView playBtn, @NonNull PreviewView previewView,
      @NonNull Chronometer recodingTimerC, @NonNull TextView recordingTimerTv,
      @NonNull TextView startTimerTv, @NonNull SurfaceView surfaceView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.captureIB = captureIB;
    this.circularOverlay = circularOverlay;
    this.circularProgressBar = circularProgressBar;
    this.closeBtn = closeBtn;
    this.deleteVideo = deleteVideo;
    this.flashToggleIB = flashToggleIB;
    this.flipCameraIB = flipCameraIB;
    this.playBtn = playBtn;
    this.previewView = previewView;
    this.recodingTimerC = recodingTimerC;
    this.recordingTimerTv = recordingTimerTv;
    this.startTimerTv = startTimerTv;
    this.surfaceView = surfaceView;
    this.videoView = videoView;
  }

  /**
   * Returns the very view handed to bind, so a caller attaching or detaching it changes the tree
   * that every field belongs to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root gets no layout params from a container, and the caller must
   * add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentCaptureVideoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureVideoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent, while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_capture_video_message, parent, false);
    // Attaching is done separately here, and parent must then be non-null because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureVideoMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before the lookup, so after a break it holds exactly the id that failed;
      // e.g. with blurView and captureIB present but circularOverlay absent, id equals
      // R.id.circularOverlay and the two found views are dropped.
      id = R.id.blurView;
      FrameLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.captureIB;
      ImageButton captureIB = ViewBindings.findChildViewById(rootView, id);
      if (captureIB == null) {
        break missingId;
      }

      id = R.id.circularOverlay;
      ImageView circularOverlay = ViewBindings.findChildViewById(rootView, id);
      if (circularOverlay == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      ProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deleteVideo;
      ImageButton deleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (deleteVideo == null) {
        break missingId;
      }

      id = R.id.flashToggleIB;
      ImageButton flashToggleIB = ViewBindings.findChildViewById(rootView, id);
      if (flashToggleIB == null) {
        break missingId;
      }

      id = R.id.flipCameraIB;
      ImageButton flipCameraIB = ViewBindings.findChildViewById(rootView, id);
      if (flipCameraIB == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recodingTimerC;
      Chronometer recodingTimerC = ViewBindings.findChildViewById(rootView, id);
      if (recodingTimerC == null) {
        break missingId;
      }

      id = R.id.recordingTimerTv;
      TextView recordingTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimerTv == null) {
        break missingId;
      }

      id = R.id.startTimerTv;
      TextView startTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimerTv == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view; a root of any class other than
      // ConstraintLayout makes this cast throw ClassCastException instead.
      return new FragmentCaptureVideoMessageBinding((ConstraintLayout) rootView, blurView,
          captureIB, circularOverlay, circularProgressBar, closeBtn, deleteVideo, flashToggleIB,
          flipCameraIB, playBtn, previewView, recodingTimerC, recordingTimerTv, startTimerTv,
          surfaceView, videoView);
    }
    // Runs only after a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing videoView yields a message ending in id/videoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
