/*
 * Exercises PhoneLoginActivity in three uses: signing in with a new phone number, adding a phone
 * to an account that logged in by email, and replacing the phone of a signed-in user when
 * Constants.update_phone_number is set. AppServers is started before each test, and lastOtp
 * returns the code it holds for a full number so enterCode can type it back. Every test first
 * picks Spain in PickCountry, so numbers are typed without +34 and checked with it. After each
 * test the static flag and all stored data are reset.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.doc;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.idle;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.account.PickCountry;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServers;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    /**
     * Started before each test, since every test sends or looks up a code through AppServers.
     */
    @Before
    public void servers() {
        AppServers.start();
    }

    @After
    public void clear() throws Exception {
        // The flag is static and only the phone-change test sets it; resetting it keeps the other
        // tests on the sign-in path.
        Constants.update_phone_number = false;
        clearAll();
    }

    /** Picks Spain in PickCountry, which hands the pick back to the open phone screen. */
    private static void pickSpain(ActivityController<PhoneLoginActivity> controller) {
        // The country field opens PickCountry, and that started intent is used to build the picker
        // so it gets what the phone screen sent.
        controller.get().findViewById(R.id.countryCodeEt).performClick();
        PickCountry picker = Robolectric.buildActivity(PickCountry.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((android.widget.SearchView) picker.findViewById(R.id.searchView)).setQuery("spai", false);
        RecyclerView list = picker.findViewById(R.id.countryList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The picker's result goes back through newIntent, so the choice arrives at the same phone
        // screen, which keeps the extras it was started with.
        controller.newIntent(shadowOf(picker).getNextStartedActivity());
    }

    /**
     * The code must be six characters long: each character goes into its own box in id order
     * before verify is pressed, and a shorter string would make substring throw.
     */
    private static void enterCode(Activity activity, String code) {
        int[] ids = {R.id.inputCode1, R.id.inputCode2, R.id.inputCode3, R.id.inputCode4, R.id.inputCode5, R.id.inputCode6};
        for (int i = 0; i < 6; i++) ((EditText) activity.findViewById(ids[i])).setText(code.substring(i, i + 1));
        activity.findViewById(R.id.verifyCodeBtn).performClick();
        idle();
    }

    @Test
    public void aNewPhoneNumberIsVerifiedSignedInAndSentToSignUp() {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent().putExtra("loginType", "phone")).setup();
        PhoneLoginActivity activity = controller.get();
        pickSpain(controller);
        ((EditText) activity.findViewById(R.id.phoneNumberEt)).setText("622 111 222");
        activity.findViewById(R.id.sendCodeBtn).performClick();
        idle();
        // With Spain picked, 622 111 222 is sent as +34622111222, the key the code is stored
        // under. The new user then goes to SignupActivity with that number and the new uid.
        enterCode(activity, AppServers.lastOtp("+34622111222"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+34622111222", next.getStringExtra("phoneNumber"));
        assertEquals(FirebaseAuth.getInstance().getUid(), next.getStringExtra("uid"));
        assertEquals("+34622111222", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getPhoneNumber());
    }

    @Test
    public void anEmailAccountKeepsItsExtrasThroughTheCountryPickAndGoesHome() {
        FirebaseAuth.registerEmailAccount("ana@phone.example", "secret1", true);
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@phone.example", "secret1");
        idle();
        String uid = FirebaseAuth.getInstance().getUid();
        // The user is already signed in by email and has a users document, and the extras mark
        // this as an email login for that uid with the name Ana.
        FirebaseFirestore.loadSampleData("{\"users\": {\"" + uid + "\": {\"id\": \"" + uid + "\", \"name\": \"Ana\", \"type\": \"user\"}}}");
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent().putExtra("loginType", "email").putExtra("uid", uid).putExtra("userName", "Ana")).setup();
        PhoneLoginActivity activity = controller.get();
        pickSpain(controller);
        ((EditText) activity.findViewById(R.id.phoneNumberEt)).setText("622333444");
        activity.findViewById(R.id.sendCodeBtn).performClick();
        idle();
        enterCode(activity, AppServers.lastOtp("+34622333444"));

        // An unchanged uid shows the phone was linked to the email account and no new user was
        // signed in; the number is saved in the users document's phone field and the user goes
        // home.
        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        assertEquals("+34622333444", doc("users", uid).get("phone"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneChangeReplacesTheLinkedNumberAndReturns() {
        // The starting user signed in with a phone alone, so it has exactly one provider.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential("+34622777001", "123456"));
        idle();
        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseFirestore.loadSampleData("{\"users\": {\"" + uid + "\": {\"id\": \"" + uid + "\", \"phone\": \"+34622777001\"}}}");
        Constants.update_phone_number = true;
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        pickSpain(controller);
        ((EditText) controller.get().findViewById(R.id.phoneNumberEt)).setText("622999888");
        controller.get().findViewById(R.id.sendCodeBtn).performClick();
        idle();
        enterCode(controller.get(), AppServers.lastOtp("+34622999888"));

        // There is still one provider and it holds the new number, so the old phone was replaced
        // and not added; the flag is cleared and the screen finishes.
        assertEquals("+34622999888", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getPhoneNumber());
        assertEquals(1, FirebaseAuth.getInstance().getCurrentUser().getProviderData().size());
        assertEquals("+34622999888", doc("users", uid).get("phone"));
        assertFalse(Constants.update_phone_number);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anInvalidNumberOrAWrongCodeIsRefused() {
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        PhoneLoginActivity activity = controller.get();
        pickSpain(controller);
        ((EditText) activity.findViewById(R.id.phoneNumberEt)).setText("12");
        activity.findViewById(R.id.sendCodeBtn).performClick();
        idle();
        assertEquals(activity.getString(R.string.invalid_phone_number), snackbar(activity));
        assertNull(AppServers.lastOtp("+3412"));

        ((EditText) activity.findViewById(R.id.phoneNumberEt)).setText("622555666");
        activity.findViewById(R.id.sendCodeBtn).performClick();
        idle();
        String code = AppServers.lastOtp("+34622555666");
        // Picks whichever of 000000 and 111111 differs from the real code, so the entry is wrong
        // whatever lastOtp returned.
        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        assertEquals(activity.getString(R.string.verification_failed), snackbar(activity));
        // A failed check shows verification_failed and leaves nobody signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
