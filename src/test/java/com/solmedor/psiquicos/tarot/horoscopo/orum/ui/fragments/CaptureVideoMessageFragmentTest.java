/*
 * Robolectric tests of CaptureVideoMessageFragment inside ChatActivity. An advisor in a live text
 * chat with u1 opens the recorder through the record button. The tests then feed prepared segment
 * files to processSegments and check the note file, the thumbnail, the Realtime Database message
 * and the uploaded copy. A shadow of MediaMetadataRetriever supplies a fixed frame, and the
 * fragment's static recording state is forced in setup and reset after each test. Background work
 * is awaited by polling while draining the main looper.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertArrayEquals;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureVideoMessageFragmentTest.FrameRetriever.class)
public class CaptureVideoMessageFragmentTest {

    /**
     * Fixed segment content; the saved note and the uploaded file are compared with it byte for
     * byte.
     */
    private static final byte[] MP4 = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 1, 2, 3, 4};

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

    /** An advisor in a live chat with Ana taps the record button to the camera and holds it. */
    @Before
    public void openCamera() {
        // The current user is the agent a1 and the chat pairs a1 with u1, so messages are expected
        // under Chat/a1,u1.
        AppServers.start();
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
        // Camera, audio and media permissions are all granted beforehand so no permission request
        // interrupts opening the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 of recordView_layout is the record control that is touched.
        View button = ((ViewGroup) activity.findViewById(R.id.recordView_layout)).getChildAt(1);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        // The 300 ms of looper time lets the held press open the fragment before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        fragment = (CaptureVideoMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("captureFragmentTag");
        assertNotNull(fragment);
        // VideoRecordEvent.Start would set this; the host has no camera to record with.
        CaptureVideoMessageFragment.isRecordingStarted = true;
    }

    @After
    public void clear() throws Exception {
        // These fields are static, so each one is reset to keep recording state from leaking
        // between tests.
        CaptureVideoMessageFragment.isRecordingStarted = false;
        CaptureVideoMessageFragment.isLocked = false;
        CaptureVideoMessageFragment.recordedVideoFile = null;
        CaptureVideoMessageFragment.recordedVideoThumbnail = null;
        CaptureVideoMessageFragment.videoDuration = "";
        clearAll();
    }

    @Test
    public void aRecordedNoteIsProcessedAndSentAsAVideoMessage() throws IOException {
        // One segment named front_camera_0 in the cache directory is the only input to processing.
        File segment = segment("front_camera_0", MP4);
        fragment.recordedVideoPaths.add(segment.getPath());
        fragment.processSegments();
        View container = activity.findViewById(R.id.fragmentContainer);
        // The container hides once processing has finished.
        waitFor(() -> container.getVisibility() == View.GONE);

        File note = CaptureVideoMessageFragment.recordedVideoFile;
        // With a single segment the note keeps exactly its bytes and gets the Orum_ prefix, and
        // the segment file is deleted.
        assertArrayEquals(MP4, Files.readAllBytes(note.toPath()));
        assertTrue(note.getName().startsWith("Orum_"));
        assertFalse(segment.exists());
        assertNotNull(CaptureVideoMessageFragment.recordedVideoThumbnail);

        DataSnapshot[] chat = new DataSnapshot[1];
        // The assignment inside the lambda keeps the last snapshot for use after waiting; the chat
        // must hold exactly one message.
        waitFor(() -> (chat[0] = read("Chat/a1,u1")) != null && chat[0].getChildrenCount() == 1);
        DataSnapshot message = chat[0].getChildren().iterator().next();
        assertEquals("video", message.child("kind").getValue());
        assertEquals("a1", message.child("sender").getValue());
        assertTrue(((String) message.child("videoThumbnail").getValue()).length() > 0);
        // The upload server keeps the note under the path the message names.
        try (InputStream uploaded = new URL(System.getProperty("orum.aws.url") + message.child("imageUrl").getValue()).openStream()) {
            assertArrayEquals(MP4, uploaded.readAllBytes());
        }
    }

    @Test
    public void withoutSegmentsOrWithAFailedEditNothingIsSent() throws IOException {
        // Stopping shows a dialog; processing with no recorded paths closes it, produces no note
        // and leaves the container visible.
        fragment.stopRecordingButtonPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.processSegments();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(CaptureVideoMessageFragment.recordedVideoFile);
        View container = activity.findViewById(R.id.fragmentContainer);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Content that is not video makes the edit fail. The result is a toast, the deleted
        // segment, reset recording state and no Chat node.
        File notAVideo = segment("front_camera_0", "not a video".getBytes());
        fragment.recordedVideoPaths.add(notAVideo.getPath());
        fragment.processSegments();
        waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals("failed to process video", ShadowToast.getTextOfLatestToast());
        assertFalse(notAVideo.exists());
        assertFalse(CaptureVideoMessageFragment.isRecordingStarted);
        assertNull(CaptureVideoMessageFragment.recordedVideoFile);
        assertFalse(read("Chat").exists());
    }

    private File segment(String name, byte[] bytes) throws IOException {
        // Segments live in the activity's cache directory with ".mp4" appended to the given name.
        File file = new File(activity.getCacheDir(), name + ".mp4");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Turns the listener callback into a return value. It registers a single-value listener,
     * drains the looper, and returns the snapshot, or null if no callback ran.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /** The editor works on its own thread and answers through the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of 20 ms, about 5 seconds; the sleep lets the editor thread run and
        // idle() delivers what it posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View view, int action) {
        // Builds an event at (10, 10) with zero down and event times; recycle hands it back to
        // MotionEvent's pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
