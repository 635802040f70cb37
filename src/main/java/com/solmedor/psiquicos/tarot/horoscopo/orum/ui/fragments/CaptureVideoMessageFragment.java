/*
 * Records a short video message with CameraX and turns it into one processed clip for a parent
 * screen. When the view is built, a three-second countdown runs while the camera is bound. When
 * the countdown ends, captureVideo starts a Recorder that writes to MediaStore, and updateTimer
 * drives the circular progress bar, stopping everything once sixty seconds have passed. Each
 * finalized segment's path is collected in recordedVideoPaths; after a clean stop the camera is
 * unbound and processSegments either merges several segments or re-encodes one with EpEditor into
 * a 240 by 240 file under Movies. The result is published through static fields and the
 * IOnStopRecordingListener, which callbacks use without a null check, so setRecordingListener
 * needs to be called before the countdown finishes.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentCaptureVideoMessageBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnStopRecordingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CaptureVideoMessageFragment extends Fragment {

    /**
     * Cap on one recording session in milliseconds; updateTimer compares the chronometer's elapsed
     * time against it and scales 0..60000 ms onto the progress bar's 0..1000 range.
     */
    private static final long MAX_RECORDING_TIME_MILLIS = 60000L;
    private ProcessCameraProvider cameraProvider;
    private CameraSelector cameraSelector;
    /**
     * Starts on the front lens; the flip button toggles between front and back and rebinds with
     * the new value.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    /**
     * Handed to AspectRatioStrategy in bindCameraUserCases, with automatic fallback when the
     * camera lacks this ratio.
     */
    private int aspectRatio = AspectRatio.RATIO_4_3;
    private VideoCapture<Recorder> videoCapture;
    /**
     * Active CameraX recording, non-null from start until stopRecording or the error path nulls
     * it; setupCameraAndStart and captureVideo both branch on it to decide between starting and
     * stopping.
     */
    private Recording recording;
    private FragmentCaptureVideoMessageBinding mainBinding;
    /**
     * Static so other screens can read and set it; the countdown clears it on its "2" tick,
     * showStopRecordingButton sets it, and while it is true the processing callbacks skip
     * listener.videoPrepared().
     */
    public static boolean isLocked;
    private OrientationEventListener orientationEventListener;
    private ProgressDialog progressDialog;
    private Camera camera;
    /**
     * Static and reset in onCreateView because it outlives fragment instances; it becomes true
     * only on VideoRecordEvent.Start and is cleared by deletion or failed processing.
     */
    public static boolean isRecordingStarted = false;
    private IOnStopRecordingListener listener;
    /**
     * Counts flips of the lens; its value is appended to the name passed to captureVideo.
     */
    private int switchCount = 0;
    /**
     * Keyword used in the segment name; the finalize error path swaps it to the other keyword plus
     * switchCount.
     */
    private String currentCamera = "front_camera";

    /**
     * One player reused across replays; releaseMediaPlayer stops and resets it so showReplayView
     * can call setDataSource on it again.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    private boolean isVideoPlaying = false;

    /**
     * Replay state, one of "started", "playing", "pause" or "completed"; the play button and video
     * view taps branch on it to pause, resume or reload.
     */
    private String playingStatus = "started";

    /**
     * During replay, copies the playback position to the progress bar and timer text every 30 ms
     * and stops rescheduling once the player is no longer playing. Example: position 75400 ms
     * gives sec = 75 % 60 = 15 and min = 1, shown as "01:15".
     */
    private final Runnable updateProgressBar = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                mainBinding.circularProgressBar.setProgress(currentPosition, true);
                mainBinding.recodingTimerC.setText(String.valueOf(currentPosition));
                int sec = (currentPosition / 1000) % 60;
                int min = (currentPosition / 1000) / 60;
                String formattedTime = String.format("%02d:%02d", min, sec);
                mainBinding.recordingTimerTv.setText(formattedTime);

                // Rescheduling only inside the isPlaying branch means the loop ends on its own
                // after pause or completion.
                handler.postDelayed(this, 30);
            }
        }
    };

    /**
     * True after processing succeeds and false again when the next countdown finishes.
     */
    public boolean recordingStopped = false;
    /**
     * Static copy of the timer text taken after processing, so other screens can show the clip
     * length.
     */
    public static String videoDuration = "";
    /**
     * Bound to the main looper so both progress runnables touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Recording progress loop; elapsed time is measured from the chronometer base that
     * startRecording set to the moment recording began.
     */
    private final Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            if (mainBinding != null) {
                long elapsedTime = SystemClock.elapsedRealtime() - mainBinding.recodingTimerC.getBase();

                // Reaching the cap stops the recording as if the capture button were pressed and
                // tells the listener recording has stopped.
                if (elapsedTime >= MAX_RECORDING_TIME_MILLIS) {
                    stopRecordingButtonPressed();
                    // Notify parent fragment to reset the recording UI and stop processing.
                    listener.recordingStop(false);
                    return;
                }

                // Example: 15000 ms elapsed gives 15000 / 60000 = 0.25, times 1000 is 250 of the
                // maximum 1000 set in startRecording.
                mainBinding.circularProgressBar.setProgress((int) ((elapsedTime / (float) MAX_RECORDING_TIME_MILLIS) * 1000), true);
                String formattedTime = toFormattedTime(elapsedTime);
                mainBinding.recodingTimerC.setText(formattedTime);
                // Reposting every 30 ms gives about 33 updates a second while the binding exists.
                handler.postDelayed(this, 30);
            } else {
                handler.removeCallbacks(this); // Stop the loop if mainBinding is null
            }
        }
    };

    /**
     * Kept so a re-run of setupCameraAndStart, stopRecording or removeListeners can cancel the
     * pending countdown.
     */
    CountDownTimer countingTimer = null;

    /**
     * Static outputs read by other screens: the thumbnail, the final video file and, through
     * recordedVideoPaths, the raw segments.
     */
    public static Bitmap recordedVideoThumbnail = null;
    public static File recordedVideoFile;
    /**
     * Absolute paths of each finalized segment in recording order; mergeVideos joins them in this
     * order.
     */
    ArrayList<String> recordedVideoPaths = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mainBinding = FragmentCaptureVideoMessageBinding.inflate(inflater, container, false);
        // The flag is static, so a new view starts from false even if an earlier instance left it
        // set.
        isRecordingStarted = false;
        // getInstance is called from a short-lived background thread, but the future's listener
        // runs on the main executor, so binding happens on the main thread; quitSafely lets the
        // thread end once that post has run.
        HandlerThread cameraThread = new HandlerThread("CameraInitializationThread");
        cameraThread.start();
        new Handler(cameraThread.getLooper()).post(() -> {
            startCamera();
            cameraThread.quitSafely();
        });

        mainBinding.flipCameraIB.setOnClickListener(view -> {
            // Flipping the lens rebuilds all use cases because the CameraSelector is fixed at bind
            // time.
            lensFacing = (lensFacing == CameraSelector.LENS_FACING_FRONT)
                    ? CameraSelector.LENS_FACING_BACK
                    : CameraSelector.LENS_FACING_FRONT;
            switchCount++;
            if (cameraProvider != null) {
                // Unbinding first releases the old lens before bindCameraUserCases binds the new
                // one.
                cameraProvider.unbindAll();
            }
            bindCameraUserCases();
        });

        // The capture button either stops an active recording or, before recording has started,
        // behaves as the close button.
        mainBinding.captureIB.setOnClickListener(v -> stopRecordingButtonPressed());

        // Shown while a recording stops and its segments are processed; dismissed when processing
        // finishes or fails, or when the recording produced no valid data.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        // Toggles the torch on whatever Camera the latest bind returned.
        mainBinding.flashToggleIB.setOnClickListener(view -> setFlashIcon(camera));
        mainBinding.playBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // "playing" and "pause" mean a prepared player exists, so it is only paused or
                // resumed; "started" and "completed" need a fresh load through showReplayView.
                if (playingStatus.equals("playing") || playingStatus.equals("pause")) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        isVideoPlaying = false;
                        mainBinding.playBtn.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(updateProgressBar);
                    } else {
                        mediaPlayer.start();
                        isVideoPlaying = true;
                        mainBinding.playBtn.setVisibility(View.GONE);
                        handler.post(updateProgressBar);
                    }

                } else {
                    showReplayView();
                }


            }
        });
        // The countdown begins right away, alongside camera startup on the background thread.
        setupCameraAndStart();

        return mainBinding.getRoot();
    }

    /**
     * Stops and processes the recording when one has started, otherwise routes to the close
     * handler.
     */
    public void stopRecordingButtonPressed() {
        // isRecordingStarted becomes true only on VideoRecordEvent.Start. Before that, the capture
        // button behaves like the close button.
        if (isRecordingStarted) {
            // The dialog stays up until EditVideo or mergeVideos report back on the processing.
            progressDialog.show();
            stopRecording(false);
            // Hidden so the user cannot stop the same recording twice.
            mainBinding.captureIB.setVisibility(View.GONE);
        } else {
            // performClick runs the close listener set in onViewCreated, which stops, deletes
            // files and notifies the listener.
            mainBinding.closeBtn.performClick();
        }
    }

    /**
     * Does nothing without a view. With no active recording it clears the previous outputs and
     * runs the countdown that starts capture; with one active, captureVideo stops it instead.
     */
    public void setupCameraAndStart() {

        if (mainBinding == null) {
            return;
        }
        if (recording == null) {
            // Clearing the static outputs first means other screens don't see the previous message
            // while a new one is recorded.
            recordedVideoFile = null;
            recordedVideoPaths = new ArrayList<>();
            recordedVideoThumbnail = null;

            mainBinding.blurView.setVisibility(View.VISIBLE);
            mainBinding.startTimerTv.setVisibility(View.VISIBLE);

            mainBinding.flipCameraIB.setVisibility(View.VISIBLE);

            // Cancelling any earlier countdown prevents two timers from each starting a capture.
            if (countingTimer != null) {
                countingTimer.cancel();
            }
            // Three seconds in one-second ticks; integer division truncates, so for example 2950
            // ms shows 2 and a tick with 950 ms left gives 0, which removes the overlay instead of
            // showing a digit.
            countingTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (mainBinding != null) {
                        int secondsRemaining = (int) (millisUntilFinished / 1000);
                        if (secondsRemaining == 2) {
                            // The lock is cleared on the "2" tick so a new recording can report
                            // videoPrepared unless something sets it again.
                            isLocked = false;
                        }
                        if (secondsRemaining == 0) {
                            mainBinding.circularOverlay.setBackgroundColor(Color.TRANSPARENT);
                            mainBinding.blurView.setVisibility(View.GONE);
                            mainBinding.startTimerTv.setVisibility(View.GONE);

                        } else {
                            mainBinding.startTimerTv.setText(String.valueOf(secondsRemaining));
                        }
                    }
                }

                public void onFinish() {
                    if (mainBinding != null) {
                        mainBinding.blurView.setVisibility(View.GONE);
                        mainBinding.startTimerTv.setVisibility(View.GONE);
                        // Example: front camera with no flips gives the name "front_camera_0".
                        captureVideo(currentCamera + "_" + switchCount, false);
                        recordingStopped = false;
                        // Tells the parent to start its own timer at the same moment recording
                        // begins.
                        listener.startTimer();
                        mainBinding.captureIB.setVisibility(View.GONE);
                    }
                }
            }.start();
        } else {
            // With a recording active, captureVideo takes its stop branch and returns.
            captureVideo(currentCamera + "_" + switchCount, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Close stops the recording with full UI reset, deletes the files and returns the parent
        // to its recording state.
        mainBinding.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainBinding != null) {
                    // Passing false makes stopRecording also notify recordingStop and freeze the
                    // timer display.
                    stopRecording(false);
                    deleteFile();
                    listener.recordingState();
                }
            }
        });

        mainBinding.deleteVideo.setOnClickListener(view1 -> deleteButtonPressed());
    }

    /**
     * Deletes every segment file still on disk, tells the listener to reset and clears the started
     * flag so the capture button acts as close again.
     */
    public void deleteButtonPressed() {

        for (String path : recordedVideoPaths) {
            File videoToDelete = new File(path);
            if (videoToDelete.exists()) {
                videoToDelete.delete();
            }
        }
        listener.recordingState();
        isRecordingStarted = false;
    }

    /**
     * Fetches the process-wide camera provider and binds use cases once the future completes;
     * failures are only printed.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        cameraProviderFuture.addListener(() -> {
            try {
                // get() returns without blocking because listeners run only after the future
                // completes.
                cameraProvider = cameraProviderFuture.get();
                bindCameraUserCases();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Builds a preview and an SD video capture for the current lens and aspect ratio, rotated to
     * the display, and binds both to this fragment's lifecycle. Each call also replaces the
     * orientation listener so only one keeps updating videoCapture.
     */
    private void bindCameraUserCases() {
        // Reads the display of the preview view, so this must run after the view is attached.
        int rotation = mainBinding.previewView.getDisplay().getRotation();
        ResolutionSelector resolutionSelector = new ResolutionSelector.Builder()
                .setAspectRatioStrategy(new AspectRatioStrategy(aspectRatio, AspectRatioStrategy.FALLBACK_RULE_AUTO))
                .build();
        Preview preview = new Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .setTargetRotation(rotation)
                .build();

        preview.setSurfaceProvider(mainBinding.previewView.getSurfaceProvider());

        // Asks for SD quality and falls back to the nearest higher or lower quality when the
        // camera lacks it.
        Recorder recorder = new Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.SD, FallbackStrategy.higherQualityOrLowerThan(Quality.SD)))
                .setTargetVideoEncodingBitRate(1)
                .build();

        videoCapture = VideoCapture.withOutput(recorder);
        videoCapture.setTargetRotation(rotation);

        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

        // The previous listener is disabled before replacement so it stops updating an unbound
        // videoCapture.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // Maps device tilt to the recorded video's rotation only; the preview keeps the display
        // rotation. Example: 100 degrees gives ROTATION_270, 180 gives ROTATION_180, and 350 or 10
        // fall into the else branch, giving ROTATION_0.
        orientationEventListener = new OrientationEventListener(requireContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }
                videoCapture.setTargetRotation(rotation);
            }
        };
        orientationEventListener.enable();

        try {
            // Unbinding first ensures that only this preview and capture pair stays bound; a bind
            // failure is logged and camera keeps its previous value.
            cameraProvider.unbindAll();
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CameraBindingError", "Error binding camera: " + e.getMessage());
        }
    }

    /**
     * Flips the torch and swaps the icon to show the other state, reading torch state 0
     * (TorchState.OFF) as off; without a flash unit it shows a toast and disables the button for
     * good.
     */
    private void setFlashIcon(Camera camera) {
        if (camera.getCameraInfo().hasFlashUnit()) {
            if (camera.getCameraInfo().getTorchState().getValue() == 0) {
                camera.getCameraControl().enableTorch(true);
                mainBinding.flashToggleIB.setImageResource(R.drawable.flash_off);
            } else {
                camera.getCameraControl().enableTorch(false);
                mainBinding.flashToggleIB.setImageResource(R.drawable.flash_on);
            }
        } else {
            Toast.makeText(requireContext(), "Flash is Not Available", Toast.LENGTH_LONG).show();
            mainBinding.flashToggleIB.setEnabled(false);
        }
    }

    /**
     * Sets the preview's ConstraintLayout dimension ratio, for example "3:4"; other layout params
     * are left unchanged.
     */
    private void setAspectRatio(String ratio) {
        ViewGroup.LayoutParams params = mainBinding.previewView.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).dimensionRatio = ratio;
        }
    }

    /**
     * Starts a new segment or, if one is active, stops it. A new segment is written to MediaStore
     * under Movies with audio, and its event callback either hands finished segments to processing
     * or resumes into a fresh segment after a non-fatal error. isRecordingResumed true keeps the
     * running timer instead of restarting it.
     */
    private void captureVideo(String fileName, boolean isRecordingResumed) {
        mainBinding.captureIB.setEnabled(false);
        mainBinding.flashToggleIB.setVisibility(View.VISIBLE);
        mainBinding.videoView.setVisibility(View.GONE);

        // stopRecording(true) nulls the recording and unbinds the camera without touching the UI
        // or listener.
        if (recording != null) {
            recording.stop();
            stopRecording(true);
            return;
        }

        // A detached fragment has no context to build the output options, so nothing is started.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A resumed segment keeps the chronometer base from the first segment so the 60-second cap
        // spans the whole session.
        if (!isRecordingResumed) {
            startRecording();
        }

        File appSpecificExternalDirectory = new File(requireContext().getCacheDir(), fileName + ".mp4");
        // A millisecond timestamp gives consecutive segments distinct display names.
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
                .format(System.currentTimeMillis());

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH places the MediaStore entry in the shared Movies directory.
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);

        MediaStoreOutputOptions mediaStoreOutputOptions = new MediaStoreOutputOptions
                .Builder(requireContext().getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                .setContentValues(contentValues)
                .build();

        // withAudioEnabled needs RECORD_AUDIO, so without that permission no recording is started.
        if (ActivityCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        recording = videoCapture.getOutput()
                .prepareRecording(requireContext(), mediaStoreOutputOptions)
                .withAudioEnabled()
                .start(ContextCompat.getMainExecutor(requireContext()), videoRecordEvent -> {
                    if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                        // The flag turns the capture button into a stop button; see
                        // stopRecordingButtonPressed.
                        isRecordingStarted = true;
                    } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                        VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) videoRecordEvent;
                        if (!finalizeEvent.hasError()) {
                            String msg = "Video capture succeeded: " + finalizeEvent.getOutputResults().getOutputUri();
                            Log.d("cameraError", String.valueOf(finalizeEvent.getError()));
                            if (mainBinding != null) {
                                // The MediaStore URI is turned into a file path so EpEditor and
                                // the delete loops can work on plain files.
                                recordedVideoFile = getFileFromUri(finalizeEvent.getOutputResults().getOutputUri());
                                recordedVideoPaths.add(recordedVideoFile.getAbsolutePath());
                                mainBinding.captureIB.setVisibility(View.GONE);
                                mainBinding.flashToggleIB.setVisibility(View.GONE);
                                mainBinding.flipCameraIB.setVisibility(View.GONE);
                                // Unbind all camera use cases and release the CameraX pipeline.
                                if (cameraProvider != null) {
                                    // Releasing the camera before processing leaves the encoder as
                                    // the only work running.
                                    cameraProvider.unbindAll();
                                }

                                processSegments();
                            }
                        } else {
                            // ERROR_NO_VALID_DATA (nothing was written) ends the session and
                            // reports failure to the listener. Any other error still leaves a
                            // segment on disk, so it is kept and recording resumes into a new one.
                            if (finalizeEvent.getError() == VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA) {
                                progressDialog.dismiss();
                                listener.onFailure();
                            } else {
                                recordedVideoFile = getFileFromUri(finalizeEvent.getOutputResults().getOutputUri());
                                if (recordedVideoFile != null) {

                                    recordedVideoPaths.add(recordedVideoFile.getAbsolutePath());
                                    if (recording != null) {
                                        recording.close();
                                        recording = null;
                                    }
                                    Log.d("error", String.valueOf(finalizeEvent.getError()));
                                    // Swaps only the name keyword; lensFacing is not changed.
                                    // Example: "front_camera" with switchCount 1 becomes
                                    // "back_camera1".
                                    String newCameraKeyword = currentCamera.contains("front") ? "back_camera" : "front_camera";
                                    currentCamera = newCameraKeyword + switchCount;
                                    // recording is null at this point, so captureVideo takes its
                                    // start path, and true skips startRecording so the timer keeps
                                    // counting.
                                    captureVideo(currentCamera, true);
                                }

                            }
                        }
                    }

                });
    }

    /**
     * Several segments are merged into one output; a single segment is only re-encoded.
     */
    void processSegments() {
        if (recordedVideoPaths.size() > 1) {
            mergeVideos();
        } else {
            EditVideo();
        }
    }

    /**
     * Switches the screen from camera preview to playback and loads recordedVideoFile into the
     * shared player, preparing synchronously. Listeners registered here track completion,
     * buffering and errors and keep playingStatus and the progress loop in step with the player.
     */
    private void showReplayView() {
        mainBinding.recordingTimerTv.setVisibility(View.VISIBLE);
        mainBinding.recodingTimerC.setVisibility(View.GONE);
        mainBinding.previewView.setVisibility(View.GONE);
        mainBinding.videoView.setVisibility(View.VISIBLE);
        mainBinding.playBtn.setVisibility(View.GONE);

        mainBinding.circularProgressBar.setVisibility(View.VISIBLE);

        try {
            // setDataSource needs the player in its idle state, which the reset in
            // releaseMediaPlayer restores after an earlier replay.
            mediaPlayer.setDataSource(recordedVideoFile.getAbsolutePath());
            mediaPlayer.setDisplay(mainBinding.surfaceView.getHolder());
            mediaPlayer.prepare();

            // Completion resets the player and marks "completed", so the next tap reloads through
            // showReplayView.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mainBinding.videoView.setVisibility(View.VISIBLE);
                    mainBinding.previewView.setVisibility(View.GONE);
                    mainBinding.playBtn.setVisibility(View.VISIBLE);
                    mainBinding.circularProgressBar.setProgress(mediaPlayer.getDuration());
                    mainBinding.circularProgressBar.setVisibility(View.VISIBLE);
                    releaseMediaPlayer(mediaPlayer);
                    playingStatus = "completed";

                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start is taken as the point where playback counts as "playing".
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        playingStatus = "playing";
                    }
                    return false;
                }
            });

            // Returning false from onError lets MediaPlayer go on to call the completion listener
            // as well.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releaseMediaPlayer(mediaPlayer);
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Fits the video into the preview's width or height while keeping its ratio.
                    // Example: a 640x480 video in a 1080-wide preview gives 480 * 1080 / 640 =
                    // 810, so the surface becomes 1080x810; multiplying before dividing avoids
                    // losing the ratio to integer truncation.
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    if (videoWidth > videoHeight) {
                        int heightRatio = videoHeight * mainBinding.previewView.getWidth() / videoWidth;
                        mainBinding.videoView.getHolder().setFixedSize(mainBinding.previewView.getWidth(), heightRatio);
                    } else {
                        int widthRatio = videoWidth * mainBinding.previewView.getHeight() / videoHeight;
                        mainBinding.videoView.getHolder().setFixedSize(widthRatio, mainBinding.previewView.getHeight());
                    }
                    mediaPlayer.start();
                    // The progress bar maximum becomes the clip length in milliseconds, matching
                    // the positions updateProgressBar writes.
                    mainBinding.circularProgressBar.setMax(mediaPlayer.getDuration());
                    mainBinding.circularProgressBar.setVisibility(View.VISIBLE);
                }
            });

            // Tapping the video pauses or resumes while playback is in progress; after completion
            // it reloads the file and plays from the start.
            mainBinding.videoView.setOnClickListener(v -> {
                if (!playingStatus.equals("completed")) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mainBinding.recodingTimerC.stop();
                        playingStatus = "pause";
                        isVideoPlaying = false;
                        mainBinding.playBtn.setVisibility(View.VISIBLE);

                        handler.removeCallbacks(updateProgressBar);
                    } else {
                        mediaPlayer.start();
                        mainBinding.recodingTimerC.start();
                        isVideoPlaying = true;
                        playingStatus = "playing";

                        mainBinding.playBtn.setVisibility(View.GONE);
                        handler.post(updateProgressBar);
                    }

                } else {
                    showReplayView();
                    mainBinding.recodingTimerC.start();
                    isVideoPlaying = true;
                    playingStatus = "playing";
                    mainBinding.playBtn.setVisibility(View.GONE);
                    handler.post(updateProgressBar);
                }
            });
            // Starts the progress loop now; if the player is not yet playing the runnable simply
            // does not repost.
            handler.post(updateProgressBar);

        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            releaseMediaPlayer(mediaPlayer);
        }
    }

    /**
     * Deletes the file at the path with java.io.File; no content resolver call is made.
     */
    public void deleteFileFromMediaStore(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Animates the progress bar from its current value to the target over 30 ms and mirrors each
     * value into the timer text.
     */
    private void animateProgressBar(int progress) {
        ValueAnimator animator = ValueAnimator.ofInt(mainBinding.circularProgressBar.getProgress(), progress);
        animator.setDuration(30);
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            mainBinding.circularProgressBar.setProgress(animatedValue, true);
            mainBinding.recodingTimerC.setText(String.valueOf(animatedValue));
        });
        animator.start();
    }

    /**
     * stop then reset returns the player to idle so it can be reused, and the progress loop is
     * cancelled with it.
     */
    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            handler.removeCallbacks(updateProgressBar);
        }
    }

    /**
     * Runs only while the current output file exists: deletes every listed segment, then the
     * output itself, which after processing is the merged or re-encoded file.
     */
    public void deleteFile() {
        if (recordedVideoFile != null && recordedVideoFile.exists()) {
            for (int i = 0; i < recordedVideoPaths.size(); i++) {
                deleteFileFromMediaStore(recordedVideoPaths.get(i));
            }
            if (recordedVideoFile != null) {
                recordedVideoFile.delete();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is enabled only while the fragment is resumed.
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    /**
     * The chronometer is hidden but its base is set to now, because updateTimer derives elapsed
     * time from that base and writes the visible text itself.
     */
    private void startRecording() {
        mainBinding.recodingTimerC.setVisibility(View.GONE);
        mainBinding.recodingTimerC.setBase(SystemClock.elapsedRealtime());
        mainBinding.recodingTimerC.start();
        // 1000 matches the scale used in updateTimer; replay later swaps the maximum to the clip
        // duration.
        mainBinding.circularProgressBar.setMax(1000);
        handler.post(updateTimer);
    }

    public void showStopRecordingButton() {
        // Only sets the lock; the processing callbacks then skip listener.videoPrepared().
        isLocked = true;
    }

    /**
     * Does nothing unless both the binding and listener exist. true only stops the recording and
     * unbinds the camera, as captureVideo needs; false also notifies the listener and freezes the
     * timer display on the final time.
     */
    public void stopRecording(boolean isDelete) {

        if (mainBinding != null && listener != null) {
            if (countingTimer != null) {
                countingTimer.cancel();
            }
            if (recording != null) {
                // Stopping produces a Finalize event, which runs the processing path in
                // captureVideo's callback.
                recording.stop();
                recording = null;
                if (cameraProvider != null) {
                    cameraProvider.unbindAll();
                }
            }

            if (!isDelete) {
                listener.recordingStop(false);
                mainBinding.recodingTimerC.setVisibility(View.GONE);
                mainBinding.recordingTimerTv.setVisibility(View.VISIBLE);
                // The frozen text is what processing later copies into videoDuration.
                mainBinding.recordingTimerTv.setText(mainBinding.recodingTimerC.getText());
                mainBinding.flashToggleIB.setVisibility(View.GONE);
                mainBinding.deleteVideo.setVisibility(View.GONE);
                mainBinding.recodingTimerC.stop();
                handler.removeCallbacks(updateTimer);
                handler.removeCallbacks(updateProgressBar);

            }

        }

    }


    @Override
    public void onDestroy() {
        // Segment files left on disk are deleted when the fragment is destroyed; the processed
        // output is kept.
        for (String path : recordedVideoPaths) {
            File videoToDelete = new File(path);
            if (videoToDelete.exists()) {
                videoToDelete.delete();
            }
        }
        removeListeners();
        releaseMediaPlayer(mediaPlayer);
        super.onDestroy();
    }

    /**
     * Cancels the countdown, orientation updates and both progress loops, and clears the timer
     * views if the view still exists.
     */
    private void removeListeners() {
        if (countingTimer != null) {
            countingTimer.cancel();
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (mainBinding != null && handler != null) {
            mainBinding.circularProgressBar.setProgress(0);
            handler.removeCallbacks(updateProgressBar);
            handler.removeCallbacks(updateTimer);
            mainBinding.recordingTimerTv.setVisibility(View.GONE);
            mainBinding.recodingTimerC.setVisibility(View.GONE);
        }
    }

    public void setRecordingListener(IOnStopRecordingListener listener) {
        // The fragment calls this listener without null checks in its countdown and processing
        // callbacks.
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding is what the many mainBinding null checks guard against after the
        // view is gone.
        mainBinding = null;

        super.onDestroyView();
    }

    /**
     * Re-encodes the first segment into a new 240x240, 20 fps file under Movies. On success the
     * raw segments are deleted, the list is cleared and the static outputs point to the new file;
     * on failure the segments are deleted and the delete button resets the parent.
     */
    private void EditVideo() {

        // An empty list means nothing was recorded, so only the dialog is closed.
        if (recordedVideoPaths.isEmpty()) {
            progressDialog.dismiss();
            return;
        }
        EpVideo epVideo = new EpVideo(recordedVideoPaths.get(0));
        int targetWidth = 560 / 2;
        int targetHeight = 0 / 2;


        // Each call gets a new timestamped path, so repeated processing never overwrites an
        // earlier output.
        File outputFile = new File(getVideoPathInDownloads());


        Log.d("§", outputFile.getAbsolutePath());
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getAbsolutePath());

        outputOption.setWidth(240); // Adjust width
        outputOption.setHeight(240); // Adjust height
        outputOption.setSar(1); // Set sample aspect ratio
        outputOption.frameRate = 20; // Set frame rate
        outputOption.bitRate = 1; // Set bitrate

        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Delete unprocessed videos
                for (String path : recordedVideoPaths) {
                    File videoToDelete = new File(path);
                    if (videoToDelete.exists()) {
                        videoToDelete.delete();
                    }
                }

                // Clear list and save processed file path
                recordedVideoPaths.clear();
                String outputFilePath = outputFile.getAbsolutePath();

                // Generate thumbnail and update UI
                recordedVideoThumbnail = getThumbnailFromVideoFile(outputFilePath);
                if (mainBinding != null) {
                    // The duration comes from the frozen timer text that stopRecording set, not
                    // from the file.
                    videoDuration = mainBinding.recordingTimerTv.getText().toString();
                }
                recordedVideoFile = outputFile;
                recordingStopped = true;

                // Views and the listener are touched on the UI thread whichever thread the editor
                // calls back on, and not at all once the screen has closed.
                if (getActivity() == null) return;
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A locked session skips videoPrepared but still clears the dialog and
                        // shows the play button.
                        if (!isLocked) {
                            listener.videoPrepared();
                        }
                        progressDialog.dismiss();
                        if (mainBinding != null) {
                            mainBinding.playBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                // Delete unprocessed videos
                for (String path : recordedVideoPaths) {
                    File videoToDelete = new File(path);
                    if (videoToDelete.exists()) {
                        videoToDelete.delete();
                    }
                }

                // Views and the dialog are updated on the UI thread, since the editor may call
                // back on another thread.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        isRecordingStarted = false;
                        // performClick runs deleteButtonPressed, which resets the listener and
                        // started flag.
                        mainBinding.deleteVideo.performClick();
                        if (getContext() != null) {
                            Toast.makeText(requireContext(), "failed to process video", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onProgress(float v) {
                // Example: v = 0.42 becomes 42, shown as "Please wait... 42%".
                int progressPercentage = (int) (v * 100); // Convert to percentage
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("Please wait... " + progressPercentage + "%");
                    }
                });
            }
        });

    }

    /**
     * Joins all segments in recording order into one 240x240, 20 fps file under Movies, handling
     * success and failure the same way as EditVideo.
     */
    private void mergeVideos() {


        if (recordedVideoPaths.isEmpty()) {
            progressDialog.dismiss();
            return;
        }
        ArrayList<EpVideo> epVideos = new ArrayList<>();
        for (String path : recordedVideoPaths) {
            // Paths equal to "/" are left out of the merge, though they stay in the list for the
            // delete loops.
            if (!path.equals("/")) {
                epVideos.add(new EpVideo(path));
            }
            Log.d("output", path);
        }

        // With one usable segment or none there is nothing to join, so the single-file re-encode
        // runs instead.
        if (epVideos.size() <= 1) {
            EditVideo();
            return;
        }


        File outputFile = new File(getVideoPathInDownloads());
        Log.d("output", outputFile.getAbsolutePath());
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getAbsolutePath());

        outputOption.setWidth(240); // Adjust width
        outputOption.setHeight(240); // Adjust height
        outputOption.setSar(1); // Set sample aspect ratio
        outputOption.frameRate = 20; // Set frame rate
        outputOption.bitRate = 1; // Set bitrate


        // EpEditor joins the segments in the order of epVideos, which follows recordedVideoPaths.
        EpEditor.merge(epVideos, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {


                // Delete all unprocessed videos
                for (String path : recordedVideoPaths) {
                    File videoToDelete = new File(path);
                    if (videoToDelete.exists()) {
                        videoToDelete.delete();
                    }
                }

                // Clear the list
                recordedVideoPaths.clear();

                String outputFilePath = outputFile.getAbsolutePath();

                recordedVideoThumbnail = getThumbnailFromVideoFile(outputFilePath);
                // Copies the frozen timer text as the clip length, as in EditVideo.
                videoDuration = mainBinding.recordingTimerTv.getText().toString();

                recordedVideoFile = outputFile;
                recordingStopped = true;


                // UI and listener updates are posted to the main thread for the same reason as in
                // EditVideo.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLocked) {
                            listener.videoPrepared();
                        }
                        progressDialog.dismiss();
                        mainBinding.playBtn.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onFailure() {
                // Delete all unprocessed videos
                for (String path : recordedVideoPaths) {
                    File videoToDelete = new File(path);
                    if (videoToDelete.exists()) {
                        videoToDelete.delete();
                    }
                }

                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRecordingStarted = false;
                        progressDialog.dismiss();
                        // Triggers deleteButtonPressed so the parent returns to its recording
                        // state.
                        mainBinding.deleteVideo.performClick();
                        Toast.makeText(getContext(), "failed to process video", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(float v) {
                int progressPercentage = (int) (v * 100); // Convert to percentage
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("Please wait... " + progressPercentage + "%");
                    }
                });

            }
        });


    }

    /**
     * Grabs one frame with getFrameAtTime() and no time argument; a failure to release the
     * retriever is rethrown as an unchecked exception.
     */
    private Bitmap getThumbnailFromVideoFile(String videoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);
        Bitmap thumbnail = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return thumbnail;
    }

    /**
     * Builds a new absolute path in the public Movies directory from the app name and a
     * millisecond timestamp, ending in "_.mp4".
     */
    public String getVideoPathInDownloads() {
        String appName = getString(R.string.app_name);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
        String videoFileName = appName + "_" + timestamp + "_";

        // Get the Movies directory
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        // Append file name
        File videoFile = new File(downloadDir, videoFileName + ".mp4");

        return videoFile.getAbsolutePath();
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once an hour is reached. Example: 75400 gives
     * 01:15; 3725000 gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
     */
    private String toFormattedTime(long millis) {
        int seconds = (int) ((millis / 1000) % 60);
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Resolves a MediaStore URI to a file through its DATA column and falls back to the URI's path
     * when the query returns no cursor; returns null when the fragment is detached.
     */
    private File getFileFromUri(Uri uri) {
        if (!isAdded()) {
            return null;
        }
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = requireActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                cursor.moveToFirst();
                String filePath = cursor.getString(columnIndex);
                return new File(filePath);
            } finally {
                cursor.close();
            }
        } else {
            return new File(uri.getPath());
        }
    }
}
