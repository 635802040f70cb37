/*
 * Drives LoginActivity through Robolectric against Firebase Auth and Firestore, checking where
 * each way of logging in leads. The account helper creates a signed-out email user together with
 * its users document, and logIn types an email and password and clicks the login button. Each test
 * then checks the next started activity, a dialog, a snackbar or the stored data. The
 * AccountTestData helper idle lets asynchronous Firebase tasks finish, and clearAll after each
 * test resets the shared state so one test's accounts do not reach the next.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.doc;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.idle;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.rtdb;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void clear() throws Exception {
        clearAll();
    }

    /** Registers an email account (optionally with a linked phone) and its users doc; returns its uid. */
    private static String account(String email, boolean verified, String type, String phone) {
        // The password is always secret1; callers of logIn pass it back to succeed or pass another
        // string to fail.
        FirebaseAuth.registerEmailAccount(email, "secret1", verified);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        // Lets the sign-in task finish so the signed-in user is available on the next line.
        idle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A non-null phone links a phone credential to the account, and the routing tests depend
        // on that link to choose between the home screen and PhoneLoginActivity.
        if (phone != null) user.linkWithCredential(PhoneAuthProvider.getCredential(phone, "123456"));
        // Signing out means the activity has to perform the sign-in itself through its own form.
        FirebaseAuth.getInstance().signOut();
        // The users document is keyed by uid and holds the type, user or agent, that picks the
        // destination screen; the first test reads the name Ana back from Common.currentUser.
        FirebaseFirestore.loadSampleData("{\"users\": {\"" + user.getUid() + "\": {\"id\": \"" + user.getUid()
                + "\", \"name\": \"Ana\", \"email\": \"" + email + "\", \"type\": \"" + type + "\"}}}");
        return user.getUid();
    }

    /**
     * Builds a new LoginActivity on each call, so a test that calls it twice gets two separate
     * screens; cardNumberEt takes the email and expiryMonthEt the password.
     */
    private static Activity logIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cardNumberEt)).setText(email);
        ((EditText) activity.findViewById(R.id.expiryMonthEt)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        // Waits for the sign-in and the lookups it starts before the caller reads the started
        // activity.
        idle();
        return activity;
    }

    @Test
    public void emailLoginOfAVerifiedUserWithAPhoneRecordsTheDeviceAndGoesHome() {
        // A verified user with a linked phone takes the direct path: MainActivity starts, the
        // device's ANDROID_ID is stored under login_status/uid/deviceId in the Realtime Database,
        // and Common.currentUser is filled from the users document.
        String uid = account("ana@login.example", true, "user", "+34611111222");
        Activity activity = logIn("ana@login.example", "secret1");

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals(androidId, rtdb("login_status/" + uid + "/deviceId"));
        assertEquals("Ana", Common.currentUser.getName());
    }

    @Test
    public void routesByTypeAndLinkedPhone() {
        // The agent account also has a linked phone, so only its type differs from the first
        // test's user, and that alone leads to AgentHomeActivity.
        account("agent@login.example", true, "agent", "+34611333444");
        assertEquals(AgentHomeActivity.class.getName(), shadowOf(logIn("agent@login.example", "secret1"))
                .getNextStartedActivity().getComponent().getClassName());

        // With no phone linked, the user goes to PhoneLoginActivity to add one, carrying loginType
        // email and the uid so that screen continues with the same account.
        String uid = account("nophone@login.example", true, "user", null);
        Intent next = shadowOf(logIn("nophone@login.example", "secret1")).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("email", next.getStringExtra("loginType"));
        assertEquals(uid, next.getStringExtra("uid"));
    }

    @Test
    public void anUnverifiedEmailGetsTheVerificationDialog() {
        // The account is unverified but has a phone, so only the verification flag keeps it from
        // going home; no activity starts and an AlertDialog is showing instead.
        account("new@login.example", false, "user", "+34611555666");
        Activity activity = logIn("new@login.example", "secret1");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheError() {
        account("ana@login.example", true, "user", "+34611111222");
        // A wrong password leaves the user on the screen with a snackbar whose text mentions
        // password.
        Activity activity = logIn("ana@login.example", "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(snackbar(activity).contains("password"));

        // An empty email is refused with email_error; logIn builds a new activity, so the snackbar
        // is read from this second screen.
        activity = logIn("", "secret1");
        assertEquals(activity.getString(R.string.email_error), snackbar(activity));
    }

    @Test
    public void resetPasswordSendsTheLink() {
        account("ana@login.example", true, "user", null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.forgotPasswordTv).performClick();
        // The dialog is read straight after the click, so the forgot-password link must show it at
        // once; it has its own emailEt and okBtn.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.emailEt)).setText("ana@login.example");
        dialog.findViewById(R.id.okBtn).performClick();
        // Lets the reset-link request finish before the confirmation snackbar is checked.
        idle();

        assertEquals(activity.getString(R.string.password_reset_link_send), snackbar(activity));
    }

    @Test
    public void googleLoginLinksTheAnonymousUserAndKeepsItsUid() throws Exception {
        // Starts from an anonymous session that has a users document under its uid, so the test
        // can show the Google sign-in is linked to that session and does not replace it.
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseFirestore.loadSampleData("{\"users\": {\"" + uid + "\": {\"id\": \"" + uid + "\", \"name\": \"Anonymous\", \"type\": \"user\"}}}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.googleLoginBtn).performClick();
        idle();
        // Keeps the intent started by the Google button so the result can be delivered back
        // against it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();

        // What Google's sign-in service does: keep the chosen account and hand it back.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\": \"g1\", \"tokenId\": \"g-token-1\", \"email\": \"gina@login.example\","
                + " \"displayName\": \"Gina\", \"expirationTime\": 9999999999, \"obfuscatedIdentifier\": \"g1\", \"grantedScopes\": []}");
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // Returns RESULT_OK with the account under the googleSignInAccount extra.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idle();

        // The same uid after the result shows the Google credential was linked to the anonymous
        // user. Its first provider is google.com, the Google email is copied into the users
        // document, and the flow moves on to PhoneLoginActivity.
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        assertEquals("google.com", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getProviderId());
        assertEquals("gina@login.example", doc("users", uid).get("email"));
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignUpLinkStartsWithThePhoneNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link skips email entirely and opens PhoneLoginActivity with loginType phone.
        activity.findViewById(R.id.signUpTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("phone", next.getStringExtra("loginType"));
    }
}
