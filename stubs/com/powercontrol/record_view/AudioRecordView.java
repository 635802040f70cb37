// Stand-in for the record_view module's AudioRecordView (com.powercontrol.record_view): a hold-to-record button with a timer, slide left to cancel, slide up to lock.
package com.powercontrol.record_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class AudioRecordView {

    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingCanceled();

        void onRecordingCompleted();

        void onLessThanSecond();

        void onRecordingLocked();

        void changeIcon();

        void onVideoSendClick();
    }

    public interface RecordPermissionHandler {
        boolean isPermissionGranted();
    }

    private static final long HOLD_MS = 300;
    private static final long MIN_RECORDING_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView recordButton;
    private TextView timerText;
    private RecordingListener recordingListener;
    private RecordPermissionHandler permissionHandler;
    private boolean pressed;
    private boolean recording;
    private boolean locked;
    private boolean videoRecording;
    private boolean timerRunning;
    private long startTime;
    private long recordingTime;
    private float slideDistance;
    private float downX;
    private float downY;

    private final Runnable startRecording = () -> {
        if (permissionHandler != null && !permissionHandler.isPermissionGranted()) {
            pressed = false;
            return;
        }
        recording = true;
        recordButton.setScaleX(1.3f);
        recordButton.setScaleY(1.3f);
        startTimerForRecording();
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = getRecordingTime() / 1000;
            timerText.setText(String.format(Locale.US, locked ? "%02d:%02d" : "%02d:%02d   < slide to cancel",
                    seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    /** Adds the timer and the record button (tagged "mic_icon") to the container. */
    public void initView(FrameLayout container) {
        Context context = container.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        slideDistance = 80 * dp;
        timerText = new TextView(context);
        timerText.setVisibility(View.GONE);
        container.addView(timerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        recordButton = new ImageView(context);
        recordButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        recordButton.setTag("mic_icon");
        container.addView(recordButton, new FrameLayout.LayoutParams((int) (48 * dp), (int) (48 * dp),
                Gravity.END | Gravity.CENTER_VERTICAL));
        recordButton.setOnTouchListener(this::onTouch);
    }

    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (locked) {
                    if (videoRecording) {
                        recordingListener.onVideoSendClick();
                    } else {
                        finishRecord();
                    }
                    return true;
                }
                pressed = true;
                downX = event.getRawX();
                downY = event.getRawY();
                handler.postDelayed(startRecording, HOLD_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && !locked) {
                    if (downX - event.getRawX() > slideDistance) {
                        pressed = false;
                        cancelRecord();
                        recordingListener.onRecordingCanceled();
                    } else if (downY - event.getRawY() > slideDistance) {
                        locked = true;
                        recordingListener.onRecordingLocked();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startRecording);
                if (pressed && !recording) {
                    recordingListener.changeIcon();
                } else if (recording && !locked) {
                    if (getRecordingTime() < MIN_RECORDING_MS) {
                        cancelRecord();
                        recordingListener.onLessThanSecond();
                    } else {
                        finishRecord();
                    }
                }
                pressed = false;
                return true;
            default:
                return false;
        }
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public void setRecordPermissionHandler(RecordPermissionHandler permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    /** A disabled button ignores touches. */
    public void enableRecordingButton(boolean enabled) {
        recordButton.setEnabled(enabled);
        recordButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public ImageView getAudioRecordButtonImage() {
        return recordButton;
    }

    public void setAudioRecordButtonImage(int imageRes, String tag, boolean animate) {
        recordButton.setImageResource(imageRes);
        recordButton.setTag(tag);
        if (animate) {
            recordButton.setRotation(-90);
            recordButton.animate().rotation(0).setDuration(200).start();
        }
    }

    public void setVideoRecording(boolean videoRecording) {
        this.videoRecording = videoRecording;
    }

    public void startTimerForRecording() {
        handler.removeCallbacks(tick);
        startTime = SystemClock.elapsedRealtime();
        timerRunning = true;
        timerText.setVisibility(View.VISIBLE);
        tick.run();
    }

    public void stopTimer() {
        if (timerRunning) {
            recordingTime = SystemClock.elapsedRealtime() - startTime;
            timerRunning = false;
        }
        handler.removeCallbacks(tick);
    }

    /** Milliseconds recorded: running time while the timer runs, else the time when it stopped. */
    public long getRecordingTime() {
        return timerRunning ? SystemClock.elapsedRealtime() - startTime : recordingTime;
    }

    /** Ends the recording and reports it completed. */
    public void finishRecord() {
        reset();
        recordingListener.onRecordingCompleted();
    }

    /** Ends the recording without reporting. */
    public void cancelRecord() {
        reset();
    }

    private void reset() {
        stopTimer();
        recording = false;
        locked = false;
        timerText.setVisibility(View.GONE);
        recordButton.setScaleX(1f);
        recordButton.setScaleY(1f);
    }
}
