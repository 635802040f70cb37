/*
 * Checks SignupActivity's last registration step, which writes the users and wallet documents,
 * uploads an optional profile photo, records referral codes and then goes to MainActivity.
 * register sets the static referral code and builds the screen with phone-login extras for uid u1,
 * then types the name Ana. Tests click loginBtn, idle, and read results with doc. The device id is
 * fixed before each test, which lets the second-account test see two sign-ups from one device.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.doc;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.idle;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Before
    public void paper() {
        Paper.init(RuntimeEnvironment.getApplication()); // done by the screens before this one
        // A fixed ANDROID_ID gives both accounts in the same-device test one shared device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void clear() throws Exception {
        Constants.referral_code = null;
        clearAll();
    }

    /**
     * A null referral means no code. Every call uses uid u1 and the same phone, so a second call
     * in one test writes to the same documents.
     */
    private static SignupActivity register(ReferralModel referral) {
        Constants.referral_code = referral;
        Intent intent = new Intent().putExtra("loginType", "phone").putExtra("phoneNumber", "+34600111222").putExtra("uid", "u1");
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.cardHolderNameEt)).setText("Ana");
        return activity;
    }

    @Test
    public void completesTheProfileWithPhotoWalletAndGoesHome() throws Exception {
        SignupActivity activity = register(null);
        // A real 8 by 8 PNG file on disk, so the picked URI can be read and uploaded.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.addImageView).performClick();
        // Answers the picker intent started by addImageView with RESULT_OK and the file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        activity.findViewById(R.id.loginBtn).performClick();
        idle();

        DocumentSnapshot user = doc("users", "u1");
        assertEquals("Ana", user.get("name"));
        assertEquals("+34600111222", user.get("phone"));
        // The stored photo URL contains profile_images, and the new wallet holds 180 free minutes.
        assertTrue(String.valueOf(user.get("img")).contains("profile_images"));
        assertEquals(180.0, ((Number) doc("wallet", "u1").get("freeMinutes")).doubleValue(), 0);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdvisorsReferralCodeIsRedeemedAndAUsersIsKept() {
        // An advisor's code carries an id and agent_id; using it saves the code as referral_code
        // on the user and adds one referral_redeem row linking a1 and u1.
        ReferralModel agentCode = new ReferralModel();
        agentCode.setId("r1");
        agentCode.setCode("MARIA10");
        agentCode.setAgent_id("a1");
        SignupActivity activity = register(agentCode);
        activity.findViewById(R.id.loginBtn).performClick();
        idle();
        assertEquals("MARIA10", doc("users", "u1").get("referral_code"));
        com.google.android.gms.tasks.Task<com.google.firebase.firestore.QuerySnapshot> redeems =
                FirebaseFirestore.getInstance().collection("referral_redeem").get();
        idle();
        List<DocumentSnapshot> rows = redeems.getResult().getDocuments();
        assertEquals(1, rows.size());
        assertEquals("a1", rows.get(0).get("agent_id"));
        assertEquals("u1", rows.get(0).get("user_id"));

        // A user's code is marked with is_user and is saved under user_referral_code instead, on
        // the same u1 document.
        ReferralModel userCode = new ReferralModel();
        userCode.setCode("ANA5");
        userCode.setIs_user(true);
        register(userCode).findViewById(R.id.loginBtn).performClick();
        idle();
        assertEquals("ANA5", doc("users", "u1").get("user_referral_code"));
    }

    @Test
    public void aSecondAccountOnTheSameDeviceGetsNoFreeMinutes() {
        // u1 signs up first on the fixed device and gets 180 minutes; u2, an email sign-up on the
        // same device, gets 0.
        register(null).findViewById(R.id.loginBtn).performClick();
        idle();
        Intent second = new Intent().putExtra("loginType", "email").putExtra("userName", "Eva")
                .putExtra("userEmail", "eva@example.com").putExtra("uid", "u2");
        Robolectric.buildActivity(SignupActivity.class, second).setup().get().findViewById(R.id.loginBtn).performClick();
        idle();
        assertEquals(180.0, ((Number) doc("wallet", "u1").get("freeMinutes")).doubleValue(), 0);
        assertEquals(0.0, ((Number) doc("wallet", "u2").get("freeMinutes")).doubleValue(), 0);
    }

    @Test
    public void aFailedPhotoUploadGivesTheButtonBackWithTheError() {
        Intent email = new Intent().putExtra("loginType", "email").putExtra("userName", "Ana")
                .putExtra("userEmail", "ana@example.com").putExtra("uid", "u1");
        // Runs the same failure for a phone sign-up and for an email sign-up.
        for (SignupActivity activity : new SignupActivity[]{register(null),
                Robolectric.buildActivity(SignupActivity.class, email).setup().get()}) {
            activity.findViewById(R.id.addImageView).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File("/no/such/photo.png"))));
            activity.findViewById(R.id.loginBtn).performClick();
            idle();
            // After the failure the progress bar is hidden, the button reads register again, and a
            // snackbar is shown.
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
            assertEquals(activity.getString(R.string.register), ((Button) activity.findViewById(R.id.loginBtn)).getText().toString());
            assertNotNull(snackbar(activity));
        }
        // In neither case is a users document for u1 written once the photo upload fails.
        assertFalse(doc("users", "u1").exists());
    }
}
