package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureVideoMessageFragmentTest.FrameRetriever.class)
public class CaptureVideoMessageFragmentTest {

    /** The host decodes no video: every file yields one 240x240 frame. */
    @Implements(MediaMetadataRetriever.class)
    public static class FrameRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        protected Bitmap getFrameAtTime() {
            return Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        }
    }

    private ChatActivity activity;
    private CaptureVideoMessageFragment fragment;

    @Before
    public void openCamera() {
        OrumUser agent = new OrumUser("a1", "Maria", "maria@example.com", "");
        agent.setType("agent");
        agent.setPrice("1.5");
        Common.currentUser = agent;
        LatestChatMessage chat = new LatestChatMessage();
        chat.setUserId("u1");
        chat.setUserName("Ana");
        chat.setAgentId("a1");
        chat.setCallType("text");
        Common.LatestChatMessage = chat;
        Common.CALL_STATUS = true;
        shadowOf(RuntimeEnvironment_application()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Tap the record button to switch it to the camera, then hold it to open the capture screen.
        ViewGroup recordLayout = activity.findViewById(R.id.recordView_layout);
        View button = recordLayout.getChildAt(1);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("cam_icon", button.getTag());
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        fragment = (CaptureVideoMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("captureFragmentTag");
        assertNotNull(fragment);
    }

    private static android.app.Application RuntimeEnvironment_application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @After
    public void clear() {
        FirebaseFirestore.clearData();
        FirebaseDatabase.clearAll();
        Common.currentUser = null;
        Common.LatestChatMessage = null;
        Common.CALL_STATUS = false;
        CaptureVideoMessageFragment.isLocked = false;
        CaptureVideoMessageFragment.recordedVideoFile = null;
        CaptureVideoMessageFragment.recordedVideoThumbnail = null;
    }

    @Test
    public void aRecordedNoteIsSentAsAVideoMessage() throws IOException {
        CaptureVideoMessageFragment.isRecordingStated = true;
        fragment.recordedVideoPaths.add(segment("front_camera_0").getPath());
        fragment.processSegments();
        waitFor(() -> CaptureVideoMessageFragment.recordedVideoFile != null && !fragment.recordedVideoPaths.isEmpty() == false
                && activity.findViewById(R.id.fragmentContainer).getVisibility() == View.GONE);
        System.out.println("DONE " + CaptureVideoMessageFragment.recordedVideoFile);
    }

    private File segment(String name) throws IOException {
        File file = new File(activity.getCacheDir(), name + ".mp4");
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 1, 2, 3, 4});
        }
        return file;
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
