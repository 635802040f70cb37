/*
 * Tests the home screen as an email user signed in on this device sees it. home() registers and
 * signs in the account and seeds Firestore with the user document and a wallet of 600 paid and 180
 * free. It then writes this device's ANDROID_ID under login_status/<uid>/deviceId and stores the
 * user in Paper and Common before building MainActivity. Each test drives the profile tab, the
 * single-device check or account management, and clear() resets statics and stored data
 * afterwards. startedLogin searches the activity's started intents for LoginActivity.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.idle;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.rtdb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.doc;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.paperdb.Paper;

/** The signed-in home: the profile tab with its sign-out, and the single-device session. */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    @After
    public void clear() throws Exception {
        // clearAll does not touch Common.currentWallet, so it is reset here before the shared
        // reset.
        Common.currentWallet = null;
        clearAll();
    }

    /** Signs in an email user on this device, as LoginActivity leaves it, and opens home. */
    private static MainActivity home() {
        FirebaseAuth.registerEmailAccount("ana@example.com", "secret1", true);
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "secret1");
        // idle runs the sign-in task's callbacks, so getUid below reads the signed-in account.
        idle();
        String uid = FirebaseAuth.getInstance().getUid();
        String androidId = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // 600 / 60 = 10.0, the value the profile test expects at the start of the credits text.
        FirebaseFirestore.loadSampleData("{\"users\": {\"" + uid + "\": {\"id\": \"" + uid + "\", \"name\": \"Ana\","
                + " \"email\": \"ana@example.com\", \"type\": \"user\"}}, \"wallet\": {\"" + uid + "\": {\"minutes\": 600, \"freeMinutes\": 180}}}");
        // The stored deviceId matches this device's ANDROID_ID, so home's single-device check
        // finds its own session. aLoginOnAnotherDeviceClosesThisSession later overwrites it to end
        // the session.
        FirebaseDatabase.getInstance().getReference("login_status").child(uid).child("deviceId").setValue(androidId);
        Paper.init(RuntimeEnvironment.getApplication());
        Common.currentUser = new OrumUser(uid, "Ana", "ana@example.com", "");
        Common.currentUser.setType("user");
        // Writing user_info to Paper stores the session that the sign-out test later expects to be
        // removed.
        Paper.book().write("user_info", Common.currentUser);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void profileTabShowsTheAccountAndSignsOut() {
        MainActivity activity = home();
        String uid = Common.currentUser.getId();
        // The profile tab is reached through the navigation controller of nav_host_fragment, not
        // by tapping the bottom bar.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_profile);
        idle();
        assertEquals("Ana", ((TextView) activity.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("ana@example.com", ((TextView) activity.findViewById(R.id.userEmailTv)).getText().toString());
        // Only the prefix is compared, so any text after 10.0 does not affect the check.
        assertTrue(((TextView) activity.findViewById(R.id.creditosTv)).getText().toString().startsWith("10.0"));

        activity.findViewById(R.id.signOutLayout).performClick();
        // The sign-out row only opens a confirmation dialog; the sign-out itself runs when that
        // dialog's okBtn is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        idle();

        // After confirming, these are all gone: the device entry, the push token node, the
        // Firebase user and the stored user_info. LoginActivity is also among the started
        // activities.
        assertNull(rtdb("login_status/" + uid + "/deviceId"));
        assertNull(rtdb("token/" + uid));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(Paper.book().read("user_info", null));
        assertEquals(LoginActivity.class.getName(), startedLogin(activity));
    }

    @Test
    public void aPhoneAccountsProfileShowsItsPhone() {
        MainActivity activity = home();
        Common.currentUser.setEmail(""); // as SignupActivity stores a phone sign-up
        Common.currentUser.setPhone("+34600111222");
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_profile);
        idle();
        // With an empty email, the email field shows the phone number instead.
        assertEquals("+34600111222", ((TextView) activity.findViewById(R.id.userEmailTv)).getText().toString());
    }

    @Test
    public void aLoginOnAnotherDeviceClosesThisSession() {
        MainActivity activity = home();
        String uid = Common.currentUser.getId();
        // Writing another device id under this user's login_status is what a sign-in elsewhere
        // leaves behind; home reacts with the session_closed dialog.
        FirebaseDatabase.getInstance().getReference("login_status").child(uid).child("deviceId").setValue("other-phone");
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.session_closed), ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        dialog.findViewById(R.id.okBtn).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Confirming clears Common.currentUser as well as the Firebase user.
        assertNull(Common.currentUser);
        assertEquals(LoginActivity.class.getName(), startedLogin(activity));
    }

    @Test
    public void accountManagementLinksGoogleAndOpensThePhoneChange() throws Exception {
        MainActivity activity = home();
        String uid = Common.currentUser.getId();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_account_management);
        idle();
        // The Google row opens a dialog whose linkedOrUnlinkedBtn starts the sign-in chooser. That
        // chooser intent is kept so the result can be delivered to it.
        activity.findViewById(R.id.googleAccountLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linkedOrUnlinkedBtn).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();

        // What Google's sign-in service does: keep the chosen account and hand it back.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\": \"g2\", \"tokenId\": \"g-token-2\", \"email\": \"ana.g@example.com\","
                + " \"expirationTime\": 9999999999, \"obfuscatedIdentifier\": \"g2\", \"grantedScopes\": []}");
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // The result is delivered against that exact chooser intent, with the account under
        // googleSignInAccount. The screen then saves its email as google_email on the user's
        // document and shows it in googleAccountTv.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idle();
        assertEquals("ana.g@example.com", doc("users", uid).get("google_email"));
        assertEquals("ana.g@example.com", ((TextView) activity.findViewById(R.id.googleAccountTv)).getText().toString());

        activity.findViewById(R.id.phoneAccountLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linkedOrUnlinkedBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The phone row sets the static Constants.update_phone_number before starting
        // PhoneLoginActivity. The test resets the flag itself, since clearAll leaves it alone.
        assertTrue(Constants.update_phone_number);
        Constants.update_phone_number = false;
    }

    private static String startedLogin(MainActivity activity) {
        // Takes started intents off the queue in order, skipping those with no component. It
        // returns LoginActivity's name at the first match, or null once the queue is empty.
        // Intents taken before the match are gone for later checks.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                return LoginActivity.class.getName();
            }
        }
        return null;
    }
}
