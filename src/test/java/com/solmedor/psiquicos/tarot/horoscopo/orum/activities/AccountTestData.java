/*
 * Shared helpers for the account and chat tests. idle runs the main looper with short sleeps in
 * between, so callbacks from other threads can post back before results are read. doc and rtdb
 * start a Firestore get or a one-shot Realtime Database read, call idle, then return what arrived.
 * clearAll resets Material's snackbar manager, both databases, auth, Paper storage and the Common
 * statics the tests set.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.paperdb.Paper;

/** Reads the stand-ins' data and the shown snackbar for the account tests, and clears both after each test. */
public final class AccountTestData {

    public static void idle() {
        // 40 rounds with 25 ms sleeps give background work about one second to post to the main
        // looper; an interrupt just ends the wait early.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static DocumentSnapshot doc(String collection, String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        idle();
        // getResult throws if the get has not completed within idle's wait or has failed, so a
        // slow read fails the test.
        return task.getResult();
    }

    public static Object rtdb(String path) {
        // A one-element array lets the anonymous listener hand the value back. It stays null when
        // the node is empty, the read is cancelled, or nothing has arrived after idle.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when the decor holds no snackbar text view.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    public static void clearAll() throws Exception {
        // Material keeps the snackbar on screen in a static queue; a new test starts with none.
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        // The static field is set to null so the snackbar shown by one test cannot carry over into
        // the next one.
        queue.set(null, null);
        FirebaseFirestore.clearData();
        FirebaseDatabase.clearAll();
        FirebaseAuth.getInstance().signOut();
        // Paper is initialised first so book().destroy() reaches the app's storage even if no test
        // has initialised it.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Common.currentUser = null;
        Common.LatestChatMessage = null;
        Common.CALL_STATUS = false;
    }
}
