/*
 * Opens SupportChatActivity on one support ticket, passed as ticketKey, ticketDocId and status
 * extras, against seeded Realtime Database and Firestore data, signed in as user u1 through
 * Common.currentUser. openTicket builds and sets up the activity, then drains the main looper so
 * the first database and Firestore callbacks have run. indicator reads the ticket's read-indicator
 * document keyed by KEY. The tests cover the live message list and sending text, the online label,
 * hiding the input on a closed ticket, clearing the unread mark on MainActivity, sending a gallery
 * image and opening the camera after a permission result.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.SupportReadIndicatorModel;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SupportChatActivityTest {

    /**
     * Serves as the ticketKey extra, as the ticket's child under support_chat in the seeded JSON
     * and as the id of its indicator document; its first part matches the signed-in user's id.
     */
    private static final String KEY = "u1,1000,admin";

    @Before
    public void signIn() {
        // The sent message's sender u1 and the indicator's sender "user" come from this id and
        // type.
        Common.currentUser = new OrumUser("u1", "Ana", "ana@example.com", "https://img.example/ana.jpg");
        Common.currentUser.setType("user");
        Common.currentUser.setDeviceId("d1");
    }

    @After
    public void clear() throws Exception {
        clearAll();
    }

    /**
     * Status 0 is an open ticket and 1 a closed one, as aClosedTicketHidesTheInput shows.
     */
    private SupportChatActivity openTicket(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportChatActivity.class)
                .putExtra("ticketKey", KEY).putExtra("ticketDocId", "t1").putExtra("status", status);
        SupportChatActivity activity = Robolectric.buildActivity(SupportChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SupportReadIndicatorModel indicator() {
        Task<DocumentSnapshot> doc = FirebaseFirestore.getInstance()
                .collection(Common.SUPPORT_INDICATOR_MESSAGE_REF).document(KEY).get();
        shadowOf(Looper.getMainLooper()).idle();
        // toObject returns null when the document does not exist, so a missing indicator write
        // surfaces as a NullPointerException in the caller.
        return doc.getResult().toObject(SupportReadIndicatorModel.class);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsTheTicketsMessagesLiveAndSendsTextWithItsIndicator() {
        // Seeds one admin message under KEY and the isOnline flag that the header's Online label
        // reflects.
        FirebaseDatabase.loadJson("{\"support_chat\": {\"" + KEY + "\": {\"-M00000000000000000a\": {\"message\": \"How can we help?\","
                + " \"sender\": \"admin\", \"kind\": \"text\", \"timestamp\": 1000}}},"
                + " \"Users\": {\"Vad9iFVcsTc4bQQxD0XArCge5hQ2\": {\"isOnline\": true}}}");
        SupportChatActivity activity = openTicket(0);
        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        // The list is bound through a FirebaseRecyclerAdapter, so the sent message arrives as a
        // second item through its database listener, without reopening the activity.
        FirebaseRecyclerAdapter<ChatMessage, ?> adapter = (FirebaseRecyclerAdapter<ChatMessage, ?>) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Online", ((TextView) activity.findViewById(R.id.onlineStatusTv)).getText().toString());
        assertEquals("Support", ((TextView) activity.findViewById(R.id.agentNameTv)).getText().toString());

        ((EditText) activity.findViewById(R.id.messageEt)).setText("My minutes are missing");
        activity.findViewById(R.id.sendBtn).performClick();
        // Drains the write and the listener callbacks it triggers before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getItemCount());
        ChatMessage sent = adapter.getItem(1);
        assertEquals("My minutes are missing", sent.getMessage());
        assertEquals("u1", sent.getSender());
        assertEquals("text", sent.getKind());
        assertEquals("", ((EditText) activity.findViewById(R.id.messageEt)).getText().toString());
        SupportReadIndicatorModel mark = indicator();
        assertEquals("t1", mark.getId());
        assertEquals(KEY, mark.getSupportId());
        assertEquals("My minutes are missing", mark.getMessage());
        assertEquals("user", mark.getSender());
        // A user's message leaves the ticket unread for the admin and read for the user.
        assertFalse(mark.isAdmin_read_status());
        assertTrue(mark.isUser_read_status());

        // Changing the flag after setup checks that the header listens for updates rather than
        // reading once.
        FirebaseDatabase.getInstance().getReference("Users").child("Vad9iFVcsTc4bQQxD0XArCge5hQ2")
                .child("isOnline").setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offline", ((TextView) activity.findViewById(R.id.onlineStatusTv)).getText().toString());
    }

    @Test
    public void aClosedTicketHidesTheInput() {
        // Each call builds its own activity, so the two checks do not share a view.
        assertEquals(View.GONE, openTicket(1).findViewById(R.id.chatLayout).getVisibility());
        assertEquals(View.VISIBLE, openTicket(0).findViewById(R.id.chatLayout).getVisibility());
    }

    @Test
    public void openingTheTicketClearsTheUnreadMarkOnTheHomeScreen() {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("user_info", Common.currentUser);
        // Seeds two indicator documents for u1: an older ticket the user has already read, and
        // KEY's admin reply with user_read_status false, which is the one that can make the home
        // mark visible.
        FirebaseFirestore.loadSampleData("{\"wallet\": {\"u1\": {\"freeMinutes\": 0, \"minutes\": 0}},"
                + " \"support_indicator_message\": {\"u1,0500,admin\": {\"userId\": \"u1\", \"user_read_status\": true}, \"" + KEY + "\": {\"id\": \"t1\", \"supportId\": \"" + KEY + "\","
                + " \"userId\": \"u1\", \"message\": \"Solved, please check\", \"sender\": \"admin\","
                + " \"admin_read_status\": true, \"user_read_status\": false, \"timestamp\": 2000}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View mark = main.findViewById(R.id.messageIndicatorView);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // The MainActivity built above stays alive; its mark goes away once opening the ticket
        // sets user_read_status to true, so it follows the document live.
        openTicket(0);
        assertTrue(indicator().isUser_read_status());
        assertEquals(View.GONE, mark.getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheGalleryIsUploadedAndSentAsAnImage() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // With the native graphics mode set on this test, a blank 40 by 30 bitmap is encoded
            // as a real JPEG at quality 90, giving the picker a readable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SupportChatActivity activity = openTicket(0);
        activity.findViewById(R.id.attachBtn).performClick();
        activity.findViewById(R.id.gallery_img_btn).performClick();
        // The gallery button starts a chooser for a result; the test answers it with the file's
        // URI, as if the photo had been picked.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        // No messages are seeded in this test, so the image is the first item.
        ChatMessage sent = ((FirebaseRecyclerAdapter<ChatMessage, ?>) list.getAdapter()).getItem(0);
        assertEquals("image", sent.getKind());
        // The URL is also the failure message, so a wrong path is printed when the check fails.
        assertTrue(sent.getImageUrl(), sent.getImageUrl().contains("support_images"));
        // For an image the indicator stores the word image in place of a text.
        assertEquals("image", indicator().getMessage());
    }

    @Test
    public void grantingTheCameraOpensItWhenTheStoragePermissionsAreDenied() {
        SupportChatActivity activity = openTicket(0);
        // Registers an activity that handles ACTION_IMAGE_CAPTURE, so the capture intent resolves
        // to something on this device.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        activity.findViewById(R.id.attachBtn).performClick();
        activity.findViewById(R.id.photo_img_btn).performClick();
        // Delivers request code 2002 with both storage permissions denied and the camera granted;
        // the camera is still expected to open.
        activity.onRequestPermissionsResult(2002,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
