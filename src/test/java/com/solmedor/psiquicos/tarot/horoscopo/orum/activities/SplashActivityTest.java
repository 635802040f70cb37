/*
 * Starts SplashActivity under Robolectric and checks which activity it opens next and what it
 * leaves in Firestore and the Paper cache. Before each test ANDROID_ID is fixed and Paper is
 * initialised. signIn signs in anonymously and caches a user of a given type, as an earlier run
 * would leave it. startSplash polls for the next started activity, and read fetches a document
 * after draining the main looper so its task has finished.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void device() {
        // Fixes the device id the splash reads, so the devices document is keyed "device-1" in
        // both tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Paper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void clear() throws Exception {
        clearAll();
    }

    @Test
    public void firstRunCreatesAnonymousUserDeviceAndWallet() throws Exception {
        // No user_info has been cached before this call, so the splash takes the first-run path.
        Intent next = startSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getUid();
        assertNotNull(uid);
        assertEquals("user", read("users", uid).get("type"));
        assertEquals("device-1", read("devices", "device-1").get("deviceId"));
        // Firestore may return a Long or a Double, so the value is read as a Number; a new wallet
        // starts with 180 free minutes.
        assertEquals(180.0, ((Number) read("wallet", uid).get("freeMinutes")).doubleValue(), 0);
        OrumUser cached = Paper.book().read("user_info");
        assertEquals(uid, cached.getId());
    }

    @Test
    public void secondRunGoesStraightHomeAndAnAgentToItsHome() throws Exception {
        signIn("user");
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        // A cached user skips the first-run setup, so no device document is created.
        assertFalse(read("devices", "device-1").exists());

        // The same flow with the cached type changed to agent; the target activity follows that
        // type.
        signIn("agent");
        assertEquals(AgentHomeActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    private void signIn(String type) {
        FirebaseAuth.getInstance().signInAnonymously();
        // Drains the main looper so the sign-in task completes and getUid returns the new id
        // before the user is built.
        shadowOf(Looper.getMainLooper()).idle();
        OrumUser user = new OrumUser(FirebaseAuth.getInstance().getUid(), "Ana", "ana@example.com", "");
        user.setType(type);
        Paper.book().write("user_info", user);
    }

    private static Intent startSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 60 times at 100 ms, about six seconds, draining the looper each pass,
        // because the splash may start the next activity only after delayed or asynchronous work.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("the splash started nothing");
    }

    private static DocumentSnapshot read(String collection, String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        shadowOf(Looper.getMainLooper()).idle();
        // getResult would throw if the task were still pending; the idle above is what completes
        // it.
        return task.getResult();
    }
}
