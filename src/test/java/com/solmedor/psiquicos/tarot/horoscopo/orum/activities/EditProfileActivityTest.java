/*
 * Drives the profile edit screen under Robolectric: it seeds user u1, signs that user in through
 * the static Common.currentUser, and answers the image picker that the edit icon launches with a
 * real PNG file. It then presses save and checks that the Firestore record, the Paper-cached user
 * and the snackbar all reflect the upload. The signed-in user, Paper storage and seeded data
 * outlive a single test, so clearAll runs after each one.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.doc;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.idle;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @After
    public void clear() throws Exception {
        clearAll();
    }

    @Test
    public void uploadsThePickedPhotoAndUpdatesTheProfile() throws Exception {
        FirebaseFirestore.loadSampleData("{\"users\": {\"u1\": {\"id\": \"u1\", \"name\": \"Ana\", \"img\": \"\", \"type\": \"user\"}}}");
        // Paper is initialised before the activity starts, because both the save path and the
        // final assertion read the user_info entry.
        Paper.init(RuntimeEnvironment.getApplication());
        Common.currentUser = new OrumUser("u1", "Ana", "ana@example.com", "");
        // The picker result points at a real 8x8 PNG file, so the activity gets an image it can
        // decode and upload.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.editImageView).performClick();
        // Replays the picker intent started by the click with RESULT_OK and the file URI, as if
        // the user had chosen that photo.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        activity.findViewById(R.id.saveBtn).performClick();
        // idle is called before the checks so that queued save work has run.
        idle();

        // String.valueOf turns a missing img field into the text "null", so the contains check
        // fails instead of throwing.
        String img = String.valueOf(doc("users", "u1").get("img"));
        assertTrue(img.contains("profile_images"));
        // The cached user must hold exactly the same image value that was written to Firestore.
        assertEquals(img, Paper.book().<OrumUser>read("user_info").getImg());
        assertEquals("Profile picture updated", snackbar(activity));
    }
}
