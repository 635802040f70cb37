/*
 * Follows a chat request to an advisor from the push message, through the ringing screen, to
 * accept, decline or timeout. setUp signs in advisor a1, locks the keyguard, gives every media
 * source a fixed length, and writes a calling_request for client u1 with status calling. ring
 * delivers the push and builds ReceiverActivity from the intent that push starts. Each outcome is
 * checked in the Realtime Database and Firestore through the rtdb and fs helpers from
 * AgentHomeActivityTest. A last test has MyService free the advisor when the task is removed
 * during a session.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivityTest.fs;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivityTest.rtdb;
import static com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivityTest.signInAgent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.skyfishjy.library.RippleBackground;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReceiverActivityTest {

    @Before
    public void setUp() {
        signInAgent();
        // A locked phone, as when a request wakes it (Robolectric's unlocked keyguard rejects a null callback).
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // Every source reports a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The request starts as calling, and the accept, decline and timeout tests read how this
        // status changes.
        FirebaseDatabase.getInstance().getReference("calling_request/u1").setValue(Map.of("status", "calling", "agentId", "a1"));
    }

    @After
    public void tearDown() throws Exception {
        clearAll();
        // agentId is static on ChatActivity, and the last test sets it directly.
        ChatActivity.agentId = null;
    }

    /** A client's push reaches MyFCMService, which opens the ringing screen; MyService keeps the app alive. */
    private ReceiverActivity ring() {
        // The userName in the push is the name the ringing screen must show.
        FirebaseMessaging.deliver(Map.of("userId", "u1", "userName", "Ana"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), started.getComponent().getClassName());
        ReceiverActivity activity = Robolectric.buildActivity(ReceiverActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana", ((TextView) activity.findViewById(R.id.callerNameTv)).getText().toString());
        // Ringing also starts MyService, and this check runs for every test that rings.
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        return activity;
    }

    private Intent accept(ReceiverActivity activity) {
        activity.findViewById(R.id.chatBtn).performClick();
        // Moves the clock three seconds so work delayed after the click also runs. After that the
        // status is accept, single_chat/a1 points at u1, and a1 is busy in both databases.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("accept", rtdb("calling_request/u1/status"));
        assertEquals("u1", rtdb("single_chat/a1"));
        assertEquals(true, rtdb("Users/a1/isBusy"));
        assertEquals(true, fs("users", "a1", "isBusy"));
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void acceptMarksTheAdvisorBusyAndOpensTheChatWithTheCaller() {
        // With the caller's users document present, accepting opens ChatActivity, sets
        // Common.CALL_STATUS and keeps u1 in Common.LatestChatMessage.
        FirebaseFirestore.loadSampleData("{\"users\": {\"u1\": {\"id\": \"u1\", \"name\": \"Ana\", \"type\": \"user\"}}}");
        Intent next = accept(ring());
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Common.CALL_STATUS);
        assertEquals("u1", Common.LatestChatMessage.getUserId());
    }

    @Test
    public void acceptWithNoCallerLoadedGoesHome() {
        // With no users document for u1, the same accept starts AgentHomeActivity instead of the
        // chat.
        Intent next = accept(ring());
        assertEquals(AgentHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void declineWritesCancel() {
        ReceiverActivity declined = ring();
        // Declining writes cancel to the request and closes the ringing screen.
        declined.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", rtdb("calling_request/u1/status"));
        assertTrue(declined.isFinishing());
    }

    @Test
    public void thirtySecondsWithoutAnAnswerWriteCancel() {
        ReceiverActivity unanswered = ring();
        // Stops only the endless ripple drawing, so that the looper can be run 30 s ahead.
        ((RippleBackground) unanswered.findViewById(R.id.rippleBackground)).stopRippleAnimation();
        // At 20 seconds the status is still calling; 12 more pass the 30-second limit, so at 32
        // seconds the request is cancelled and the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("calling", rtdb("calling_request/u1/status"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("cancel", rtdb("calling_request/u1/status"));
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void noRingWhileTheAdvisorIsInASession() {
        // single_chat/a1 already holds another client, u9, so a1 is in a session and the push
        // starts no activity.
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u9");
        FirebaseMessaging.deliver(Map.of("userId", "u1", "userName", "Ana"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closingTheAppDuringASessionFreesTheAdvisor() {
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u1");
        Common.CALL_STATUS = true;
        ChatActivity.agentId = "u1";
        // Removing the task during a session with u1 must clear single_chat/a1 to an empty string,
        // mark a1 not busy but still online, and set isBusy false in Firestore.
        Robolectric.buildService(MyService.class).create().get().onTaskRemoved(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rtdb("single_chat/a1"));
        assertEquals(false, rtdb("Users/a1/isBusy"));
        assertEquals(true, rtdb("Users/a1/isOnline"));
        assertEquals(false, fs("users", "a1", "isBusy"));
    }
}
