package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnStopRecordingListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.AudioRecorder;
import com.powercontrol.record_view.AudioRecordView;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ChatActivity extends AppCompatActivity {

    private ActivityChatBinding binding;

    /**
     * These flags are static, so they are shared by every ChatActivity instance and keep their
     * values after the activity is recreated.
     */
    public static boolean changeIcon = true;
    public static boolean showVideoFragment = true;

    private RefundModel refundModel;

    private ChatMessage repliedMessage = null;

    private File recordFile;
    private AudioRecorder audioRecorder;
    AudioRecordView audioRecordView = null;

    Snackbar snackbar;

    boolean audioRequest = true;

    /**
     * initRecordView has to run first, because setupAudioRecording and stopRecording use
     * audioRecorder.
     */
    private void setupRecordingView() {

        initRecordView();


        audioRecordView.enableRecordingButton(false);

        audioRecordView.setRecordingListener(new AudioRecordView.RecordingListener() {
            @Override
            public void onRecordingStarted() {
                // Every recording callback branches on the button's tag, never on a separate mode
                // field. "cam_icon" means video and anything else means audio, so the tag and the
                // image have to change together.
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {

                    setupVideoRecording();
                } else {
                    setupAudioRecording();
                }

            }

            @Override
            public void onRecordingCanceled() {

                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }

                    audioRecordView.setAudioRecordButtonImage(R.drawable.ic_cam_icon, "cam_icon",false);
                    binding.captureIB.setVisibility(View.GONE);

                    binding.fragmentContainer.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                    binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                    binding.attachmentLayout.setVisibility(View.VISIBLE);

                } else {
                    stopRecording(true);
                    binding.messageEt.setVisibility(View.VISIBLE);
                    binding.attachmentLayout.setVisibility(View.VISIBLE);
                    audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",false);

                    Log.d("RecordView", "onCancel");
                }


            }

            @Override
            public void onRecordingCompleted() {
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    binding.captureIB.setVisibility(View.GONE);
                    binding.deleteVideo.setVisibility(View.GONE);
                    // When locked, the video is finished and uploaded from here. When not locked,
                    // a recording in progress is handed back to the fragment to stop. Otherwise
                    // the capture screen is simply closed and the button goes back to the camera.
                    if (CaptureVideoMessageFragment.isLocked) {
                        FragmentManager fragmentManager = getSupportFragmentManager();

                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            fragmentManager.popBackStack();
                        }

                        audioRecordView.setAudioRecordButtonImage(R.drawable.ic_cam_icon, "cam_icon",false);
                        binding.fragmentContainer.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                        binding.attachmentLayout.setVisibility(View.VISIBLE);


                        // Video is uploaded only when the file and the thumbnail both exist and a
                        // recording really started. Clearing isRecordingStated afterwards means a
                        // later callback that sees the same static file won't send it a second
                        // time.
                        if (CaptureVideoMessageFragment.recordedVideoFile != null && CaptureVideoMessageFragment.recordedVideoThumbnail != null && CaptureVideoMessageFragment.isRecordingStated) {
                            // A duration of 1,000,000 ms keeps the snackbar up for about 16 min 40
                            // s, so it stays visible for the whole upload.
                            snackbar.setDuration(1000000).show();

                            String recordTime = CaptureVideoMessageFragment.videoDuration;

                            uploadVideoFile(recordTime, CaptureVideoMessageFragment.recordedVideoFile, CaptureVideoMessageFragment.recordedVideoThumbnail);
                        }

                        CaptureVideoMessageFragment.isRecordingStated = false;

                    } else {
                        if (CaptureVideoMessageFragment.isRecordingStated) {

                            CaptureVideoMessageFragment captureVideoMessageFragment =
                                    (CaptureVideoMessageFragment) getSupportFragmentManager().findFragmentByTag("captureFragmentTag");


                            audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",false);
                            binding.captureIB.setVisibility(View.GONE);
                            binding.deleteVideo.setVisibility(View.GONE);
                            binding.fragmentContainer.setVisibility(View.GONE);
                            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                            binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                            binding.attachmentLayout.setVisibility(View.VISIBLE);

                            if (captureVideoMessageFragment != null) {
                                captureVideoMessageFragment.stopRecordingButtonPressed();
                            }
                        } else {

                            FragmentManager fragmentManager = getSupportFragmentManager();

                            if (fragmentManager.getBackStackEntryCount() > 0) {
                                fragmentManager.popBackStack();
                            }

                            audioRecordView.setAudioRecordButtonImage(R.drawable.ic_cam_icon, "cam_icon",false);
                            binding.fragmentContainer.setVisibility(View.GONE);
                            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                            binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                            binding.attachmentLayout.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    stopRecording(false);

                    // Gives minutes and leftover seconds, for example 75,500 ms becomes "01:15".
                    // The minutes never wrap, so 3,600,000 ms becomes "60:00".
                    String recordTime = getHumanTimeText(audioRecordView.getRecordingTime());

                    // only recordings longer than about a second are uploaded
                    if (audioRecordView.getRecordingTime() > 1100) {
                        uploadAudioFile(recordTime);
                    }

                    Log.d("RecordTime", recordTime);

                }

            }

            @Override
            public void onLessThanSecond() {
                // A tap shorter than a second in video mode closes the capture screen and cancels
                // the record. showVideoFragment is cleared here, and setupVideoRecording sets it
                // back to true.
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    showVideoFragment = false;
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }

                    binding.captureIB.setVisibility(View.GONE);
                    binding.fragmentContainer.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                    binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                    binding.attachmentLayout.setVisibility(View.VISIBLE);

                    CaptureVideoMessageFragment.isRecordingStated = false;
                    audioRecordView.cancelRecord();

                } else {
                    stopRecording(true);
                    Log.d("RecordView", "onLessThanSecond");
                }


            }

            @Override
            public void onRecordingLocked() {
                // The stop button is shown only when the capture fragment exists under
                // "captureFragmentTag".
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    binding.captureIB.setVisibility(View.VISIBLE);
                    captureVideoMessageFragment.showStopRecordingButton();
                }
            }

            @Override
            public void changeIcon() {


                // Switching between mic and camera is allowed only when no video is being recorded
                // and the text field is blank or whitespace only.
                if (!CaptureVideoMessageFragment.isRecordingStated && binding.messageEt.getText().toString().trim().isEmpty()) {

                    if (audioRecordView.getAudioRecordButtonImage().getTag().equals("mic_icon")) {
                        hideSoftKeyboard();
                        audioRecordView.setVideoRecording(true);
                        audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",true);

                    } else {
                        audioRecordView.setVideoRecording(false);
                        audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",true);
                    }
                }
            }

            @Override
            public void onVideoSendClick() {
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    // If the fragment has already stopped, the record view is finished. Otherwise
                    // its timer is stopped and the fragment is asked to stop first.
                    if (captureVideoMessageFragment.recordingStopped) {
                        binding.captureIB.setVisibility(View.GONE);
                        audioRecordView.finishRecord();
                    } else {
                        audioRecordView.stopTimer();
                        binding.captureIB.setVisibility(View.GONE);
                        captureVideoMessageFragment.stopRecordingButtonPressed();
                    }
                }
            }
        });

        binding.captureIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.captureIB.setVisibility(View.GONE);
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    captureVideoMessageFragment.stopRecordingButtonPressed();
                }
            }
        });

        binding.deleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureVideoMessageFragment captureVideoMessageFragment = (CaptureVideoMessageFragment)
                        getSupportFragmentManager().findFragmentByTag("captureFragmentTag");

                if (captureVideoMessageFragment != null) {
                    binding.deleteVideo.setVisibility(View.GONE);
                    captureVideoMessageFragment.deleteButtonPressed();
                }
            }
        });


        // Tapping the button asks for permissions before recording starts. The button's current
        // tag decides which list is checked: the video list when it shows "cam_icon", the audio
        // list otherwise. audioRequest must be set before checkMultiplePermission runs, because
        // that method reads it. If anything is missing, this returns false and the recording does
        // not start on that tap.
        audioRecordView.setRecordPermissionHandler(new AudioRecordView.RecordPermissionHandler() {
            @Override
            public boolean isPermissionGranted() {
                if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                    audioRequest = false;
                    if (checkMultiplePermission()) {

                        return true;
                    } else {

                        return false;
                    }
                } else {
                    audioRequest = true;
                    if (checkMultiplePermission()) {

                        return true;
                    } else {

                        return false;
                    }
                }

            }
        });

    }


    private void setupAudioRecording() {
        // Each clip gets a random UUID name in the public Downloads folder, so two recordings
        // never overwrite each other.
        recordFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + UUID.randomUUID().toString() + ".mp3");

        try {
            audioRecorder.start(recordFile.getPath());
            binding.messageEt.setVisibility(View.INVISIBLE);
            binding.attachmentLayout.setVisibility(View.INVISIBLE);
            audioRecordView.setAudioRecordButtonImage(R.drawable.mic_icon, "mic_icon",false);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupVideoRecording() {

        CaptureVideoMessageFragment captureVideoMessageFragment = new CaptureVideoMessageFragment();

        captureVideoMessageFragment.setRecordingListener(new IOnStopRecordingListener() {


            @Override
            public void recordingState() {
                // The fragment reported its recording state, so the record is cancelled and the
                // chat view goes back to camera mode.
                binding.captureIB.setVisibility(View.GONE);
                audioRecordView.cancelRecord();
                binding.deleteVideo.setVisibility(View.GONE);
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                binding.attachmentLayout.setVisibility(View.VISIBLE);
                audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",false);
            }

            @Override
            public void recordingStop(boolean isRecording) {
                // The delete button is shown only for a locked recording. The capture button is
                // hidden in that case.
                audioRecordView.stopTimer();
                if (CaptureVideoMessageFragment.isLocked) {

                    binding.deleteVideo.setVisibility(View.VISIBLE);
                    binding.captureIB.setVisibility(View.GONE);

                } else {
                    binding.deleteVideo.setVisibility(View.GONE);
                }

            }

            @Override
            public void startTimer() {
                audioRecordView.startTimerForRecording();
            }

            @Override
            public void videoPrepared() {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }

                audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",false);
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                binding.attachmentLayout.setVisibility(View.VISIBLE);


                // Same rule as the locked path in onRecordingCompleted. Both paths upload from the
                // fragment's static fields and then clear isRecordingStated.
                if (CaptureVideoMessageFragment.recordedVideoFile != null && CaptureVideoMessageFragment.recordedVideoThumbnail != null && CaptureVideoMessageFragment.isRecordingStated) {
                    snackbar.setDuration(1000000).show();

                    String recordTime = CaptureVideoMessageFragment.videoDuration;

                    uploadVideoFile(recordTime, CaptureVideoMessageFragment.recordedVideoFile, CaptureVideoMessageFragment.recordedVideoThumbnail);
                }
                CaptureVideoMessageFragment.isRecordingStated = false;
            }

            @Override
            public void onFailure() {
                audioRecordView.setAudioRecordButtonImage(R.drawable.cam_icon, "cam_icon",false);
                binding.captureIB.setVisibility(View.GONE);
                binding.deleteVideo.setVisibility(View.GONE);
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.editTextFrameLayout.setVisibility(View.VISIBLE);
                binding.attachmentLayout.setVisibility(View.VISIBLE);
                audioRecordView.cancelRecord();

            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(binding.fragmentContainer.getId(), captureVideoMessageFragment, "captureFragmentTag");

        // The fragment goes on the back stack so the cancel and finish paths can remove it with
        // popBackStack. Those paths check the stack count first, so an empty stack is left alone.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

        binding.fragmentContainer.setVisibility(View.VISIBLE);

        binding.swipeRefreshLayout.setVisibility(View.INVISIBLE);
        // With a reply pending the input frame keeps its space (INVISIBLE); otherwise it is
        // collapsed (GONE).
        binding.editTextFrameLayout.setVisibility(repliedMessage != null ? View.INVISIBLE : View.GONE);
        binding.attachmentLayout.setVisibility(View.INVISIBLE);
        showVideoFragment = true;

    }


    /**
     * Returns true only when every permission in the chosen list is already granted. Otherwise it
     * asks only for the missing ones and returns false, without waiting for the answer. An empty
     * list counts as all granted.
     */
    private boolean checkMultiplePermission() {
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        ArrayList<String> realData = audioRequest ? audioMultiplePermissionNameList
                : multiplePermissionNameList;
        for (String value : realData) {
            int permission = ContextCompat.checkSelfPermission(getApplicationContext(), value);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(value);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            String[] newPermissionStr = new String[listPermissionsNeeded.size()];
            for (int i = 0; i < newPermissionStr.length; i++) {
                newPermissionStr[i] = listPermissionsNeeded.get(i);
            }
            multiplePermissionLauncher.launch(newPermissionStr);
            return false;
        }

        return true;
    }


    private void initRecordView() {
        audioRecorder = new AudioRecorder();
    }

    /**
     * Pass true to delete the file, on cancel or on a recording under a second. Pass false to keep
     * it for uploading. recordFile is only set by setupAudioRecording, so nothing is deleted
     * before the first audio recording.
     */
    private void stopRecording(boolean deleteFile) {
        if (audioRecorder != null) {
            audioRecorder.stop();
        }

        if (recordFile != null && deleteFile) {
            recordFile.delete();
        }

        binding.messageEt.setVisibility(View.VISIBLE);
        binding.attachmentLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Leftover milliseconds are dropped, never rounded up: 1,999 ms gives "00:01".
     */
    private String getHumanTimeText(long milliseconds) {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    private void setupTypingIndicatorListener() {
        if (binding.messageEt == null) return;

        binding.messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This looks at the text before the edit, and onTextChanged then sends the status
                // for the text after it. So each keystroke can write twice.
                if (s.toString().trim().length() == 0) {
                    updateTypingStatus(false);
                } else {
                    updateTypingStatus(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A blank or whitespace-only field shows the record button and hides send. Typing
                // anything reverses that and also hides the attachments.
                if (s.toString().trim().isEmpty()) {
                    updateTypingStatus(false);
                    binding.sendBtn.setVisibility(View.INVISIBLE);
                    binding.recordViewLayout.setVisibility(View.VISIBLE);


                    // The tag is written back with the image that matches it. The camera mode uses
                    // ic_cam_icon here, not cam_icon.
                    if (audioRecordView.getAudioRecordButtonImage().getTag().equals("cam_icon")) {
                        audioRecordView.getAudioRecordButtonImage().setTag("cam_icon");
                        audioRecordView.getAudioRecordButtonImage().setImageResource(R.drawable.ic_cam_icon);
                    } else {
                        audioRecordView.getAudioRecordButtonImage().setTag("mic_icon");
                        audioRecordView.getAudioRecordButtonImage().setImageResource(R.drawable.mic_icon);
                    }

                    binding.attachmentLayout.setVisibility(View.VISIBLE);

                } else {
                    updateTypingStatus(true);
                    binding.sendBtn.setVisibility(View.VISIBLE);
                    binding.recordViewLayout.setVisibility(View.GONE);
                    binding.attachmentLayout.setVisibility(View.INVISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    private CountDownTimer timer = null;
    private boolean hidden = true;

    /**
     * The status goes to Users/<current user id>/isTyping, but only while timer is non-null.
     * Common.currentUser must be set before this is called.
     */
    private void updateTypingStatus(boolean typing) {
        if (timer != null) {

            DatabaseReference myConnectionRef = FirebaseDatabase.getInstance().getReference("Users")
                    .child(Common.currentUser.getId())
                    .child("isTyping");

            myConnectionRef.setValue(typing);
        }
    }


    private void hideRevealView() {
        // hidden is reset only when the menu was actually showing, so calling this again is
        // harmless.
        if (binding.mediaAttachMenu.mRevealView.getVisibility() == View.VISIBLE) {
            binding.mediaAttachMenu.mRevealView.setVisibility(View.GONE);
            hidden = true;
        }
    }


    private void showFinishChatDialog() {
        AlertDialog genderDialog = new AlertDialog.Builder(this).create();

        View dialogView = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
        genderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        genderDialog.setView(dialogView);
        // The dialog can't be cancelled by tapping outside or pressing back; only the buttons
        // close it.
        genderDialog.setCancelable(false);

        Button okBtn = dialogView.findViewById(R.id.okBtn);
        ImageView closeBtn = dialogView.findViewById(R.id.closeBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        TextView titleTv = dialogView.findViewById(R.id.titleTv);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);

        titleTv.setText(getString(R.string.chat_end));
        contentTv.setText(getString(R.string.are_your_sure_you_want_to_finish_chat));


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderDialog.dismiss();

                // Every branch ends the chat with true. refundModel is cleared only when it has
                // more than zero minutes. updateAgentBusyStatus runs after endChat in all cases.
                if (refundModel != null) {
                    if (refundModel.getMinutes() > 0) {
                        endChat(true);
                        refundModel = null;
                    } else {
                        endChat(true);
                    }
                } else {
                    endChat(true);
                }
                updateAgentBusyStatus();


            }
        });

        genderDialog.show();
    }

}
