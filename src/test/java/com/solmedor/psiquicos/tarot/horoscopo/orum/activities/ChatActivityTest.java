/*
 * Drives ChatActivity for both sides of one conversation: client u1 and advisor a1. data() seeds
 * Firestore with the advisor and a latest_chats entry, and the Realtime Database with 25 messages,
 * the advisor's push token and presence. openAsUser or openAsAgentInCall set Common's user,
 * conversation and balances, and open then builds the screen and lays out its list. Tests write
 * database nodes as the other device would, advance the main looper with idle, seconds or waitFor,
 * and read results back through db and docs. clear() destroys the screen and resets the statics it
 * and its video fragment use.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;
import server.AppServers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ActivityController<ChatActivity> controller;
    private ChatActivity activity;

    @Before
    public void data() {
        Paper.init(org.robolectric.RuntimeEnvironment.getApplication());
        // The advisor a1 has price 1. The latest_chats document c1 pairs client u1 with a1, so the
        // screen opens an existing conversation.
        FirebaseFirestore.loadSampleData("{\"users\": {\"a1\": {\"id\": \"a1\", \"name\": \"Maria\", \"type\": \"agent\", \"price\": \"1\"}},"
                + "\"latest_chats\": {\"c1\": {\"userId\": \"u1\", \"agentId\": \"a1\", \"agentName\": \"Maria\", \"userName\": \"Ana\", \"message\": \"m24\", \"sender\": \"a1\", \"timestamp\": 1000}}}");
        // Keys run from -0k10 to -0k34, so they sort in timestamp order. Even i comes from a1 and
        // odd i from u1; for example, i = 23 gives key -0k33, text m23, sender u1 and timestamp
        // 1023.
        StringBuilder chat = new StringBuilder("{\"Chat\": {\"a1,u1\": {");
        for (int i = 0; i < 25; i++) {
            chat.append(i == 0 ? "" : ",").append("\"-0k").append(10 + i).append("\": {\"message\": \"m").append(i)
                    .append("\", \"sender\": \"").append(i % 2 == 0 ? "a1" : "u1").append("\", \"kind\": \"text\", \"imageUrl\": \"\", \"timestamp\": ").append(1000 + i).append("}");
        }
        // The messages live under Chat/a1,u1, advisor id then client id. a1 starts online and not
        // typing, so the presence test can watch both change.
        FirebaseDatabase.loadJson(chat + "}}, \"token\": {\"a1\": {\"token\": \"push-a1\"}}, \"Users\": {\"a1\": {\"isOnline\": true, \"isTyping\": false}}}");
    }

    @After
    public void clear() throws Exception {
        // Tests that have already destroyed the screen set controller to null, so it is not
        // destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
        Common.selectedAgent = null;
        Common.currentMinutes = 0;
        Common.freeMinutes = 0;
        Common.refundMinutes = 0;
        Common.currentCallType = "text";
        Common.isActivityOpen = false;
        ChatActivity.paidTimeSpent = 0;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.recordedVideoFile = null;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.recordedVideoThumbnail = null;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.isRecordingStarted = false;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.isLocked = false;
        clearAll();
    }

    static OrumUser user(String id, String name, String type) {
        OrumUser user = new OrumUser(id, name, id + "@example.com", "");
        user.setType(type);
        user.setPrice("1");
        return user;
    }

    /** The conversation between client Ana (u1) and advisor Maria (a1), as either side opens it. */
    private static LatestChatMessage anaWithMaria() {
        LatestChatMessage latest = new LatestChatMessage();
        latest.setUserId("u1");
        latest.setAgentId("a1");
        latest.setAgentName("Maria");
        latest.setUserName("Ana");
        return latest;
    }

    /**
     * The values go straight into Common.currentMinutes and freeMinutes, which the tests treat as
     * seconds; for example, 600 is ten minutes.
     */
    private void openAsUser(double paidSeconds, double freeSeconds, Intent intent) {
        Common.currentUser = user("u1", "Ana", "user");
        Common.LatestChatMessage = anaWithMaria();
        Common.currentMinutes = paidSeconds;
        Common.freeMinutes = freeSeconds;
        open(intent);
    }

    private void openAsAgentInCall() {
        Common.currentUser = user("a1", "Maria", "agent");
        Common.LatestChatMessage = anaWithMaria();
        // CALL_STATUS true opens the advisor's screen as if a session were already running, so the
        // advisor can send without a request.
        Common.CALL_STATUS = true;
        open(null);
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        activity = controller.get();
        // idle runs the screen's posted setup and the first database callbacks before the list is
        // measured.
        idle();
        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        // Laying the list out at 1080×1920 makes the RecyclerView create view holders. The swipe
        // test needs them for findViewHolderForAdapterPosition, and clicks need them too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper, without sleeping. Results from
        // other threads therefore need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int n) {
        // Advances the looper clock one second per step and runs what falls due, so n is seconds
        // of screen time; timeouts and per-second charging are measured with it.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Reads a Realtime Database value the way another device would. */
    static Object db(String path) {
        // Returns null when the node is missing or its value has not arrived after one idle.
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

    static List<Map<String, Object>> docs(String collection) {
        // Returns each document's data in query-result order. Tests with a single document in the
        // collection read index 0.
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(collection).get();
        idle();
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        task.getResult().getDocuments().forEach(d -> list.add(d.getData()));
        return list;
    }

    private int visible(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button on the most recently shown dialog, then runs the looper so the click's work
     * is done before the next check.
     */
    private void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensTheConversationWithHistoryPagedAdvisorAndPresence() {
        openAsUser(600, 0, null);
        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        // Only 20 of the 25 stored messages are shown: the first page of history holds 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Maria", text(R.id.agentNameTv));
        assertEquals(activity.getString(R.string.online_status), text(R.id.onlineStatusTv));
        // Opening the chat marks the client u1 online in the Realtime Database.
        assertEquals(true, db("Users/u1/isOnline"));

        // These writes come from the advisor's side; the typing animation and the status text
        // follow the Users/a1 node.
        FirebaseDatabase.getInstance().getReference("Users/a1/isTyping").setValue(true);
        idle();
        assertEquals(View.VISIBLE, visible(R.id.animation_view));
        FirebaseDatabase.getInstance().getReference("Users/a1/isOnline").setValue(false);
        idle();
        assertEquals(activity.getString(R.string.offlineStatus), text(R.id.onlineStatusTv));
    }

    @Test
    public void readOnlyForHistoryForNoMinutesAndForABusyAdvisor() {
        // isChatHistory with chatHistoryKey h1 makes the screen read chat_archive/h1 instead of
        // the live chat. The one archived message is the only row, and the input row is hidden.
        Intent history = new Intent().putExtra("isChatHistory", true).putExtra("chatHistoryKey", "h1");
        FirebaseDatabase.getInstance().getReference("chat_archive/h1/k1")
                .setValue(Map.of("message", "old", "sender", "a1", "kind", "text", "imageUrl", ""));
        openAsUser(600, 0, history);
        assertEquals(View.GONE, visible(R.id.chatLayout));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.chatRecyclerView)).getAdapter().getItemCount());
        controller.pause().stop().destroy();

        // With no paid and no free seconds, the input row is hidden too.
        openAsUser(0, 0, null);
        assertEquals(View.GONE, visible(R.id.chatLayout));
        controller.pause().stop().destroy();

        openAsUser(600, 0, null);
        assertEquals(View.VISIBLE, visible(R.id.chatLayout));
        // The advisor becomes busy with another client in three places: isBusy on the Firestore
        // user, minutes_status/a1, and single_chat/a1 naming u9.
        FirebaseFirestore.getInstance().collection("users").document("a1").update(Map.of("isBusy", true));
        FirebaseDatabase.getInstance().getReference("minutes_status/a1").setValue(true);
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u9");
        idle();
        assertEquals(activity.getString(R.string.agent_busy),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        clickDialogButton(R.id.okBtn);
        // Confirming the busy dialog keeps the screen open but hides the input row.
        assertEquals(View.GONE, visible(R.id.chatLayout));
        assertFalse(activity.isFinishing());

        // leaving leaves the advisor busy with the other client
        controller.pause().stop().destroy();
        controller = null;
        // users holds only a1, so index 0 is the advisor's document.
        assertEquals(true, docs("users").get(0).get("isBusy"));
        assertEquals(true, db("minutes_status/a1"));
    }

    /**
     * Sending a first message while no session runs opens a confirmation; the request is made when
     * its okBtn is clicked.
     */
    private void requestChat() {
        ((EditText) activity.findViewById(R.id.messageEt)).setText("hello");
        activity.findViewById(R.id.sendBtn).performClick();
        idle();
        clickDialogButton(R.id.okBtn);
    }

    @Test
    public void requestingAChatWritesTheRequestAndTheAdvisorCancels() {
        openAsUser(600, 0, null);
        requestChat();
        // The request is written twice: calling_request/u1 for the advisor, with its id and call
        // type, and calling_request_status/u1 with only status and type.
        assertEquals(Map.of("status", "calling", "agentId", "a1", "callType", "text"), db("calling_request/u1"));
        assertEquals(Map.of("status", "calling", "callType", "text"), db("calling_request_status/u1"));
        assertEquals(View.VISIBLE, visible(R.id.rippleBackground));

        // the advisor's device declines
        FirebaseDatabase.getInstance().getReference("calling_request/u1/status").setValue("cancel");
        idle();
        assertEquals("Request Cancel.", ShadowToast.getTextOfLatestToast());
        // On cancel, the client deletes its calling_request node and enables sending again.
        assertNull(db("calling_request/u1"));
        assertTrue(activity.findViewById(R.id.sendBtn).isEnabled());
    }

    @Test
    public void theClientCancelsARequestAndAnUnansweredOneTimesOutAfterSixtySeconds() {
        openAsUser(600, 0, null);
        requestChat();
        seconds(15);
        // After 15 seconds of waiting, the close button is visible and lets the client withdraw
        // the request.
        assertEquals(View.VISIBLE, visible(R.id.closeBtn));
        activity.findViewById(R.id.closeBtn).performClick();
        idle();
        // Withdrawing leaves only status cancel in calling_request_status, deletes calling_request
        // and sets single_chat/a1 to the empty string.
        assertEquals(Map.of("status", "cancel"), db("calling_request_status/u1"));
        assertNull(db("calling_request/u1"));
        assertEquals("", db("single_chat/a1"));
        controller.pause().stop().destroy();

        openAsUser(600, 0, null);
        requestChat();
        // At 61 seconds the 60-second timeout has passed. The request's status becomes cancel and
        // the calling collection counts one call in totalCalls.
        seconds(61);
        assertEquals("cancel", ((Map<?, ?>) db("calling_request/u1")).get("status"));
        assertEquals(1L, ((Number) docs("calling").get(0).get("totalCalls")).longValue());
        assertTrue(activity.findViewById(R.id.sendBtn).isEnabled());

        // a second request on the same screen waits its own sixty seconds
        requestChat();
        // If the first timer had been reused, 61 + 30 seconds would already be past it. The status
        // still reads calling, so the timeout restarted with this request.
        seconds(30);
        assertEquals("calling", ((Map<?, ?>) db("calling_request/u1")).get("status"));

        // it times out too, the advisor takes another client, and back leaves that chat alone
        seconds(31);
        // Another client, u9, takes single_chat/a1 while this screen waits. After the dialog is
        // dismissed and back is pressed, the node still names u9.
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u9");
        idle();
        clickDialogButton(R.id.okBtn);
        activity.onBackPressed();
        idle();
        assertEquals("u9", db("single_chat/a1"));
    }

    @Test
    public void advisorInACallSendsTextAndARepliedQuote() throws Exception {
        openAsAgentInCall();
        ((EditText) activity.findViewById(R.id.messageEt)).setText("welcome");
        activity.findViewById(R.id.sendBtn).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
        // 20 history rows plus the new message make 21 rows.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("welcome", docs("latest_chats").get(0).get("message"));
        // Sending updates the latest_chats document's message and writes a refresh/u1 node for the
        // client.
        assertNotNull(db("refresh/u1"));

        // swipe the newest client message (m23) to the right past the threshold, then release
        list.scrollToPosition(18);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(18);
        // The swipe callback sits in ItemTouchHelper's private mCallback, and the helper is the
        // list's first item decoration.
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        // dX 1000 is far past the 80 dp threshold. Drawing in the swipe state is what installs the
        // list's touch listener that compares dX.
        swipe.onChildDraw(new Canvas(), list, holder, 1000f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        long now = SystemClock.uptimeMillis();
        // ACTION_UP reaches that listener with dX past the threshold, so it reports position 18
        // and the screen opens the quote bar for m23.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 500, 0));
        assertEquals(View.VISIBLE, visible(R.id.reply_layout));
        assertEquals("m23", text(R.id.txtQuotedMsg));

        ((EditText) activity.findViewById(R.id.messageEt)).setText("about that");
        activity.findViewById(R.id.sendBtn).performClick();
        idle();
        Map<?, ?> chat = (Map<?, ?>) db("Chat/a1,u1");
        // The reply stores the new text in repliedMessage and the quoted text in message. Its
        // repliedMessageId is -0k33, m23's key, since i = 23 gives -0k + (10 + 23).
        Map<?, ?> reply = chat.values().stream().map(v -> (Map<?, ?>) v).filter(m -> "about that".equals(m.get("repliedMessage"))).findFirst().get();
        assertEquals("m23", reply.get("message"));
        assertEquals("-0k33", reply.get("repliedMessageId"));
        // Sending the reply closes the quote bar.
        assertEquals(View.GONE, visible(R.id.reply_layout));
    }

    @Test
    public void deletingAChatArchivesItsMessages() {
        openAsUser(600, 0, null);
        // minutesViewBtn opens the menu that holds deleteChat; the deletion runs after okBtn
        // confirms it.
        activity.findViewById(R.id.minutesViewBtn).performClick();
        activity.findViewById(R.id.deleteChat).performClick();
        idle();
        clickDialogButton(R.id.okBtn);
        idle();
        // Deleting moves all 25 messages under one new chat_archive key and removes Chat/a1,u1. It
        // also moves the latest_chats document to latest_archive_chats and finishes the screen.
        assertNull(db("Chat/a1,u1"));
        Map<?, ?> archive = (Map<?, ?>) db("chat_archive");
        assertEquals(25, ((Map<?, ?>) archive.values().iterator().next()).size());
        assertEquals(1, docs("latest_archive_chats").size());
        assertEquals(0, docs("latest_chats").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAvatarOpensTheAdvisorsProfileWithReviewsAndAReport() {
        FirebaseFirestore.loadSampleData("{\"ratings\": {\"r1\": {\"agentId\": \"a1\", \"userName\": \"Eva\", \"comment\": \"Kind\", \"ratingValue\": 5, \"timeStamp\": 1000}}}");
        // A rating total of 9.0 over numberOfRating 2 is shown as 9.0 / 2 = 4.5.
        FirebaseFirestore.getInstance().collection("users").document("a1").update(Map.of("rating", 9.0, "numberOfRating", 2));
        openAsUser(600, 0, null);
        activity.findViewById(R.id.userProfileImage).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("a1", started.getStringExtra("agentId"));

        // The intent the chat screen started is used to build the profile, so the agentId it
        // carries drives that screen.
        AgentProfileActivity profile = Robolectric.buildActivity(AgentProfileActivity.class, started).setup().get();
        idle();
        assertEquals("Maria", ((TextView) profile.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("4.5", ((TextView) profile.findViewById(R.id.ratingTv)).getText().toString());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.reviewRecyclerView)).getAdapter().getItemCount());
        profile.findViewById(R.id.numberOfReviewsTv).performClick();
        assertEquals(ReviewListActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Opening the review list also sets Common.selectedAgent to the advisor.
        assertEquals("a1", Common.selectedAgent.getId());

        profile.findViewById(R.id.reportTv).performClick();
        Intent report = shadowOf(profile).getNextStartedActivity();
        assertEquals("Maria", report.getStringExtra("agentName"));
        com.solmedor.psiquicos.tarot.horoscopo.orum.activities.report.AgentReportActivity reportScreen =
                Robolectric.buildActivity(com.solmedor.psiquicos.tarot.horoscopo.orum.activities.report.AgentReportActivity.class, report).setup().get();
        ((EditText) reportScreen.findViewById(R.id.inqueryEt)).setText("Rude");
        reportScreen.findViewById(R.id.sendBtn).performClick();
        idle();
        // Only reports holds a document, so index 0 is the new report. Its text is matched with
        // containsValue, which leaves its field name open.
        Map<String, Object> saved = docs("reports").get(0);
        assertEquals("a1", saved.get("agentId"));
        assertEquals("u1", saved.get("userId"));
        assertTrue(saved.containsValue("Rude"));
        assertTrue(reportScreen.isFinishing());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, which is about ten seconds, running due main-looper
        // tasks between checks. The final assert fails the test if the condition never holds.
        for (int n = 0; n < 500 && !condition.getAsBoolean(); n++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The client requests a chat and the advisor's device accepts it; both sides then write within the first minute. */
    private void startSession(double paidSeconds, double freeSeconds) throws Exception {
        startSession(paidSeconds, freeSeconds, true);
    }

    private void startSession(double paidSeconds, double freeSeconds, boolean talk) throws Exception {
        // The wallet document gets the same paid and free seconds as Common, so charges written by
        // the screen start from matching values.
        AppServers.start();
        FirebaseFirestore.getInstance().collection("wallet").document("u1")
                .set(Map.of("wallet", 0.0, "minutes", paidSeconds, "freeMinutes", freeSeconds, "moneySpent", 0.0));
        openAsUser(paidSeconds, freeSeconds, null);
        requestChat();
        // The advisor's acceptance is written as its device would write it: single_chat/a1 names
        // u1 and the request status becomes accept.
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u1");
        FirebaseDatabase.getInstance().getReference("calling_request/u1/status").setValue("accept");
        // The attachment button becomes enabled once the session has started, which is the signal
        // that acceptance has been handled.
        waitFor(() -> activity.findViewById(R.id.attachmentBtn).isEnabled());
        assertEquals("Request Accepted.", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", docs("node_chat_started").get(0).get("user_id"));
        // With talk false nobody writes during the first minute;
        // aFirstMinuteWithoutAnAnswerEndsTheChatUnbilled depends on this.
        if (!talk) return;
        ((EditText) activity.findViewById(R.id.messageEt)).setText("hi");
        activity.findViewById(R.id.sendBtn).performClick();
        // Two messages from a1, written straight to the chat node, give the first minute an answer
        // from the advisor's side.
        FirebaseDatabase.getInstance().getReference("Chat/a1,u1/-zz").setValue(Map.of("message", "hello", "sender", "a1", "kind", "text", "imageUrl", ""));
        FirebaseDatabase.getInstance().getReference("Chat/a1,u1/-zz2").setValue(Map.of("message", "ask", "sender", "a1", "kind", "text", "imageUrl", ""));
        idle();
    }

    @Test
    public void aSessionShowsTheAdvisorsConnectionChargesFreeSecondsBeforePaidOnesAndEndsWhenTheAdvisorLeaves() throws Exception {
        startSession(600, 60);
        // the advisor's device comes and goes on the socket.io server
        io.socket.client.Socket advisor = new com.solmedor.psiquicos.tarot.horoscopo.orum.utils.SocketHandler("a1", "agent", "a1,u1").getSocket();
        advisor.connect();
        waitFor(() -> text(R.id.chatBannerTv).equals(activity.getString(R.string.agent_connected_again)));
        advisor.close();
        waitFor(() -> text(R.id.chatBannerTv).equals(activity.getString(R.string.agent_is_not_connected_to_internet)));

        // Free seconds go first. After 60 seconds the 60 free are used up and the 600 paid are
        // untouched; the next 60 seconds bring paid down to 540.
        seconds(60);
        assertEquals(0, Common.freeMinutes, 0);
        assertEquals(600, Common.currentMinutes, 0);
        seconds(60);
        assertEquals(540, Common.currentMinutes, 0);

        // the advisor's side ends the chat
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("");
        // Clearing single_chat/a1 from the advisor's side shows the chat_end dialog and sets
        // minutes_end/a1 to true.
        idle();
        assertEquals(activity.getString(R.string.chat_end_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        assertEquals(true, db("minutes_end/a1"));
    }

    @Test
    public void theClientEndingTheChatEndsItOnBothSidesAndOffersTheRating() throws Exception {
        startSession(600, 0);
        seconds(15);
        // Back followed by okBtn ends the chat from the client's side. single_chat/a1 is cleared
        // at once, and chatRegister records closed_by user after its own delay.
        activity.findViewById(R.id.backBtn).performClick();
        clickDialogButton(R.id.okBtn);
        assertEquals("", db("single_chat/a1"));
        assertEquals(activity.getString(R.string.you_ended_the_chat),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)).getText().toString());
        waitFor(() -> !docs("chatRegister").isEmpty() && "user".equals(docs("chatRegister").get(0).get("closed_by")));
        clickDialogButton(R.id.okBtn);
        // Dismissing the end dialog opens the rating dialog with its rating bar.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar));
    }

    @Test
    public void theAdvisorEndingTheChatClearsItsNodeForTheClientAndClosesItsScreen() throws Exception {
        // single_chat/a1 already names u1 before opening, so the advisor's screen finds a running
        // chat.
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u1");
        openAsAgentInCall();
        seconds(11);
        activity.findViewById(R.id.backBtn).performClick();
        clickDialogButton(R.id.okBtn);
        assertEquals("", db("single_chat/a1"));
        assertEquals(activity.getString(R.string.you_ended_the_chat),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)).getText().toString());
        clickDialogButton(R.id.okBtn);
        // On the advisor's side, dismissing the end dialog closes the screen instead of offering a
        // rating.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningOutOfMinutesEndsTheChatAndTheRatingIsSaved() throws Exception {
        // Starting from a rating total of 4.0 over one review, a new 5 makes numberOfRating 2.
        FirebaseFirestore.getInstance().collection("users").document("a1").update(Map.of("rating", 4.0, "numberOfRating", 1));
        // 60 paid seconds and no free ones are used up by second 62, and the chat ends with
        // minutes_ended.
        startSession(60, 0);
        seconds(62);
        assertEquals(activity.getString(R.string.minutes_ended),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        waitFor(() -> !docs("chatRegister").isEmpty() && "user".equals(docs("chatRegister").get(0).get("closed_by")));
        clickDialogButton(R.id.okBtn);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        rating.findViewById(R.id.okBtn).performClick();
        ((EditText) rating.findViewById(R.id.reviewEt)).setText("Great");
        rating.findViewById(R.id.okBtn).performClick();
        idle();
        // The rating is written in three places: to ratings with its comment, to the chatRegister
        // entry, and to the advisor's review count. pendingRating is then removed from Paper.
        Map<String, Object> review = docs("ratings").get(0);
        assertEquals("Great", review.get("comment"));
        assertEquals(5.0, ((Number) review.get("ratingValue")).doubleValue(), 0);
        assertEquals(5.0, ((Number) docs("chatRegister").get(0).get("rating")).doubleValue(), 0);
        assertEquals(2L, ((Number) docs("users").get(0).get("numberOfRating")).longValue());
        assertTrue(activity.isFinishing());
        assertNull(Paper.book().read("pendingRating", null));
    }

    @Test
    public void aClosedRatingIsKeptAndOpensOnTheNextStart() throws Exception {
        startSession(60, 0);
        seconds(62);
        waitFor(() -> !docs("chatRegister").isEmpty() && "user".equals(docs("chatRegister").get(0).get("closed_by")));
        clickDialogButton(R.id.okBtn);
        // Closing the rating dialog without rating keeps a RatingModel for a1 under pendingRating
        // in Paper.
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).performClick();
        assertEquals("a1", ((com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel) Paper.book().read("pendingRating")).getAgentId());

        OrumUser stored = new OrumUser();
        stored.setId("u1");
        stored.setName("Ana");
        stored.setType("user");
        // A stored user_info lets MainActivity start as the signed-in client. It then starts
        // RateReviewActivity for the pending rating, with agentId and a non-empty chatRegisterId.
        Paper.book().write("user_info", stored);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent rate = shadowOf(main).getNextStartedActivity();
        // Started intents are skipped until one names RateReviewActivity; implicit intents with no
        // component are passed over.
        while (rate != null && (rate.getComponent() == null || !RateReviewActivity.class.getName().equals(rate.getComponent().getClassName()))) {
            rate = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(rate);
        assertEquals("a1", rate.getStringExtra("agentId"));
        assertFalse(android.text.TextUtils.isEmpty(rate.getStringExtra("chatRegisterId")));
    }

    @Test
    public void anAudioCallRequestCarriesTheCallTokenToTheRequestAndThePush() throws Exception {
        AppServers.start();
        // The size before the call marks where this test's pushes begin in the AppServers list.
        int sent = AppServers.sentNotifications().size();
        // These permissions are granted up front, so the call flow does not stop at a permission
        // request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.BLUETOOTH_CONNECT);
        openAsUser(600, 0, null);
        activity.findViewById(R.id.audioCallBtn).performClick();
        idle();
        clickDialogButton(R.id.okBtn);
        waitFor(() -> db("calling_request/u1") != null);
        Map<?, ?> request = (Map<?, ?>) db("calling_request/u1");
        assertEquals("audioCall", request.get("callType"));
        // The channel name has the form call_<client>_<advisor>, which gives call_u1_a1 here.
        assertEquals("call_u1_a1", request.get("channelName"));
        assertTrue(((String) request.get("agoraToken")).startsWith("006"));
        waitFor(() -> AppServers.sentNotifications().size() > sent);
        com.google.gson.JsonObject push = AppServers.sentNotifications().get(sent);
        assertEquals("push-a1", push.get("to").getAsString());
        // The push goes to the advisor's token push-a1 and carries, in its data, the same call
        // token the request stored.
        assertEquals(request.get("agoraToken"), push.getAsJsonObject("data").get("agoraToken").getAsString());
    }

    @Test
    public void theAdvisorGiftsTwoFreeMinutesAndTheClientIsNotified() throws Exception {
        AppServers.start();
        FirebaseDatabase.getInstance().getReference("token/u1/token").setValue("push-u1");
        // another advisor's gift to the same client
        FirebaseFirestore.getInstance().collection("refund_minutes").document("u1").set(Map.of("userId", "u1", "agentId", "a2", "minutes", 60));
        int sent = AppServers.sentNotifications().size();
        Common.currentUser = user("a1", "Maria", "agent");
        Common.LatestChatMessage = anaWithMaria();
        // The conversation's client name is changed, so the push title is checked against this
        // name and not against the user record.
        Common.LatestChatMessage.setUserName("Estela");
        Common.CALL_STATUS = true;
        open(null);
        // Each of the two confirmed gifts adds to the same refund_minutes document for a1.
        for (int n = 0; n < 2; n++) {
            activity.findViewById(R.id.sendFreeMinutesTv).performClick();
            clickDialogButton(R.id.okBtn);
            idle();
        }
        assertEquals(60L, ((Number) docs("refund_minutes").stream().filter(d -> "a2".equals(d.get("agentId"))).findFirst().get().get("minutes")).longValue());
        Map<String, Object> gift = docs("refund_minutes").stream().filter(d -> "a1".equals(d.get("agentId"))).findFirst().get();
        assertEquals("u1", gift.get("userId"));
        assertEquals("Maria", gift.get("agentName"));
        // 2 gifts × 120 seconds = 240 for a1, while the a2 gift keeps its 60.
        assertEquals(240L, ((Number) gift.get("minutes")).longValue());
        waitFor(() -> AppServers.sentNotifications().size() > sent);
        com.google.gson.JsonObject push = AppServers.sentNotifications().get(sent);
        assertEquals("push-u1", push.get("to").getAsString());
        assertEquals("HolaEstela  Maria ", push.get("title").getAsString());
        assertEquals(" regaló minutos gratis", push.get("body").getAsString());
    }

    @Test
    public void theAdvisorSeesPaidMinutesChargedAndOneEndOfAChatThatRanMinutes() throws Exception {
        FirebaseFirestore.getInstance().collection("wallet").document("u1")
                .set(Map.of("wallet", 0.0, "minutes", 600.0, "freeMinutes", 0.0, "moneySpent", 0.0));
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u1");
        openAsAgentInCall();
        seconds(61);
        // After 61 seconds, one minute of the 600-second wallet is charged: (600 − 60) / 60 shows
        // as 9.0.
        assertEquals(activity.getString(R.string.paid_text) + " 9.0 \uD83D\uDCB0 ", text(R.id.paidMinTv));
        assertEquals(View.VISIBLE, visible(R.id.paidDeductingTv));
        seconds(70);
        int shown = ShadowDialog.getShownDialogs().size();
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("");
        idle();
        // After 131 seconds in all, clearing single_chat/a1 adds exactly one shown dialog, so the
        // end is announced once.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aClosedScreenStopsChargingItsChat() throws Exception {
        startSession(600, 0);
        controller.pause().stop().destroy();
        controller = null;
        // With the screen destroyed, 65 seconds pass with no charge: minutes_end/a1 stays unset
        // and the wallet keeps 600.
        seconds(65);
        assertNull(db("minutes_end/a1"));
        assertEquals(600.0, ((Number) docs("wallet").get(0).get("minutes")).doubleValue(), 0);
    }

    private static void touch(View view, int action) {
        touch(view, action, 500);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are the same, and x is fixed at 10. A move to y 100 after a
        // down at the default y of 500 is an upward drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void aHeldMicRecordsAVoiceNoteThatIsUploadedAndSentAsAnAudioMessage() throws Exception {
        AppServers.start();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO);
        openAsAgentInCall();
        View mic = ((android.view.ViewGroup) activity.findViewById(R.id.recordView_layout)).findViewWithTag("mic_icon");
        touch(mic, MotionEvent.ACTION_DOWN);
        seconds(1);
        // the microphone (a device not here) fills the file the recorder was given
        java.lang.reflect.Field recordFile = ChatActivity.class.getDeclaredField("recordFile");
        recordFile.setAccessible(true);
        // Four bytes written into the recorder's file give the upload non-empty content once the
        // mic is released.
        java.nio.file.Files.write(((java.io.File) recordFile.get(activity)).toPath(), new byte[]{1, 2, 3, 4});
        seconds(2);
        touch(mic, MotionEvent.ACTION_UP);
        // db returns the chat as a map whose toString contains kind=audio once the note has been
        // written.
        waitFor(() -> db("Chat/a1,u1").toString().contains("kind=audio"));
        Map<?, ?> note = ((Map<?, ?>) db("Chat/a1,u1")).values().stream().map(v -> (Map<?, ?>) v)
                .filter(m -> "audio".equals(m.get("kind"))).findFirst().get();
        assertEquals("a1", note.get("sender"));
        // An audio message also keeps its uploaded file's URL in imageUrl.
        assertFalse(android.text.TextUtils.isEmpty((String) note.get("imageUrl")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheGalleryIsStoredAndSentAsAnImageMessage() throws Exception {
        openAsAgentInCall();
        activity.findViewById(R.id.attachmentBtn).performClick();
        activity.findViewById(R.id.gallery_img_btn).performClick();
        // The gallery button starts an activity for a result; its intent is needed to deliver the
        // picked Uri back.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/1");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // An 8×8 PNG registered under the content Uri gives the screen readable image bytes when
        // it opens the pick.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> String.valueOf(db("Chat/a1,u1")).contains("kind=image"));
        Map<?, ?> image = ((Map<?, ?>) db("Chat/a1,u1")).values().stream().map(v -> (Map<?, ?>) v)
                .filter(m -> "image".equals(m.get("kind"))).findFirst().get();
        // The stored URL contains chat_images, the storage path the uploaded image is saved under.
        assertTrue(((String) image.get("imageUrl")).contains("chat_images"));
    }

    @Test
    public void aFirstMinuteWithoutAnAnswerEndsTheChatUnbilled() throws Exception {
        startSession(600, 0, false);
        seconds(61);
        // With talk false, 61 seconds without messages end the chat with something_wrong.
        // node_chat_started is emptied, chatRegister records closed_by just_end, and the 600
        // seconds stay unspent.
        assertEquals(activity.getString(R.string.something_wrong),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        waitFor(() -> docs("node_chat_started").isEmpty());
        assertEquals("just_end", docs("chatRegister").get(0).get("closed_by"));
        assertEquals(600.0, ((Number) docs("wallet").get(0).get("minutes")).doubleValue(), 0);
    }

    @Test
    public void aLockedVideoNoteIsSentWithItsThumbnailAndUploadedFile() throws Exception {
        AppServers.start();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_VIDEO);
        openAsAgentInCall();
        android.view.ViewGroup recordLayout = activity.findViewById(R.id.recordView_layout);
        View button = recordLayout.findViewWithTag("mic_icon");
        touch(button, MotionEvent.ACTION_DOWN);
        // A quick down and up on the mic switches the button to the camera, found afterwards by
        // its cam_icon tag.
        touch(button, MotionEvent.ACTION_UP);
        assertNotNull(recordLayout.findViewWithTag("cam_icon"));
        touch(button, MotionEvent.ACTION_DOWN);
        seconds(1);
        // Dragging up to y 100 while holding the button locks the recording.
        touch(button, MotionEvent.ACTION_MOVE, 100);
        idle();
        // the camera (CaptureVideoMessageFragment's device) has recorded and stopped
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment capture =
                (com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment)
                        activity.getSupportFragmentManager().findFragmentByTag("captureFragmentTag");
        java.io.File video = java.io.File.createTempFile("note", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.recordedVideoFile = video;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.recordedVideoThumbnail =
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.isRecordingStarted = true;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.isLocked = true;
        com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CaptureVideoMessageFragment.videoDuration = "00:03";
        // These statics, together with recordingStopped, make the fragment look like it has
        // finished a locked recording; the next down on the button sends the note.
        capture.recordingStopped = true;
        touch(button, MotionEvent.ACTION_DOWN);
        waitFor(() -> String.valueOf(db("Chat/a1,u1")).contains("kind=video"));
        Map<?, ?> note = ((Map<?, ?>) db("Chat/a1,u1")).values().stream().map(v -> (Map<?, ?>) v)
                .filter(m -> "video".equals(m.get("kind"))).findFirst().get();
        assertTrue(((String) note.get("videoThumbnail")).contains("chat_video_thumbnail"));
        assertFalse(android.text.TextUtils.isEmpty((String) note.get("imageUrl")));
        // A video message keeps its duration, 00:03, as its text. The uploaded file's URL is in
        // imageUrl, and the thumbnail's URL is in videoThumbnail.
        assertEquals("00:03", note.get("message"));
    }
}
