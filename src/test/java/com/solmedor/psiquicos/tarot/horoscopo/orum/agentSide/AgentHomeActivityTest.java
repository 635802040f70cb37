/*
 * Robolectric tests for the advisor's home screen, its chat list drawer, and the profile,
 * withdrawal and language screens reached from it. Before each test, signInAgent seeds Firestore
 * sample data for advisor a1, stores the same user in the Paper book and sets Common.currentUser.
 * Each test then drives the UI by clicks, running the main looper after each step so queued
 * callbacks and navigation can finish. Afterwards it reads the results back through the static
 * helpers fs and rtdb, and through Paper, Common and the shown views. shown finds the fragment
 * under test, and laidOut gives a RecyclerView real child rows to tap and count.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.EditProfileActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.spokenLanguage.SpokenLanguageFragment;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.withdrawals.WithdrawalMethodsFragment;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.withdrawals.WithdrawalsFragment;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.withdrawals.WithdrawalsInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class AgentHomeActivityTest {

    /**
     * Puts advisor a1 in Firestore and in local state and returns the in-memory copy. Tests that
     * need more documents call FirebaseFirestore.loadSampleData again after this, so their
     * collections join these.
     */
    public static OrumUser signInAgent() {
        // The wallet value 12.5 seeded here is the one the profile test expects to see as "$12.5".
        // The agents document's single "english" entry is what the language screen later shows as
        // checked.
        FirebaseFirestore.loadSampleData("{\"users\": {\"a1\": {\"id\": \"a1\", \"name\": \"Maria\", \"email\": \"maria@example.com\", \"type\": \"agent\", \"price\": \"3\", \"isOnline\": false}},"
                + "\"agents\": {\"a1\": {\"id\": \"a1\", \"name\": \"Maria\", \"type\": \"agent\", \"spoken_language\": [\"english\"]}},"
                + "\"wallet\": {\"a1\": {\"wallet\": 12.5}}}");
        // The local user mirrors the Firestore document: same id, type, price "3" and one spoken
        // language. Screens that read Common.currentUser or the Paper copy therefore agree with
        // the database.
        OrumUser agent = new OrumUser("a1", "Maria", "maria@example.com", "");
        agent.setType("agent");
        agent.setPrice("3");
        // The list is wrapped in an ArrayList because List.of gives an immutable list, and the
        // language screen's save replaces or edits this value.
        agent.setSpoken_language(new ArrayList<>(List.of("english")));
        // Paper must be initialised with a context before Paper.book() is used. Without this the
        // write on the next line would fail.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("user_info", agent);
        Common.currentUser = agent;
        return agent;
    }


    @Before
    public void setUp() {
        signInAgent();
    }

    @After
    public void tearDown() throws Exception {
        clearAll();
    }

    /** Opens the home and taps the chip with the given destination id. */
    static AgentHomeActivity openTab(int destination) {
        // setup() takes the activity through create, start, resume and visible. The idle that
        // follows lets the work they posted run before the tab is tapped.
        AgentHomeActivity activity = Robolectric.buildActivity(AgentHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom navigation chips are found by a tag equal to their destination id. This lets
        // one helper reach any tab: for example, navigation_agent_profile finds the profile chip.
        activity.findViewById(R.id.nav_view).findViewWithTag(destination).performClick();
        // Navigation and the new fragment's first loads are posted to the main looper, so they
        // only happen on this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the fragment of the current navigation destination. Callers call it again after
     * every navigation, because the fragment and its view change.
     */
    static Fragment shown(AgentHomeActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The NavHostFragment marks its current destination's fragment as primary in its child
        // manager, so this is the screen on top.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Walks the view tree depth first and stops at the first TextView whose text equals wanted.
     * Tests use it on the decor view to find snackbar messages. contentEquals compares styled text
     * by its characters. A null view matches neither instanceof check, so it yields false.
     */
    public static boolean hasText(View view, String wanted) {
        if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), wanted)) return true;
        return false;
    }

    /**
     * Reads one field of one Firestore document synchronously for assertions. It returns null when
     * the document is absent, and also when the success listener has not run by the end of the
     * idle.
     */
    public static Object fs(String collection, String doc, String field) {
        // A one-element array, because the lambda cannot assign a local variable but can write
        // into an array it captures.
        Object[] out = new Object[1];
        FirebaseFirestore.getInstance().collection(collection).document(doc).get()
                .addOnSuccessListener(d -> out[0] = d.exists() ? d.get(field) : null);
        // The success listener is delivered through the main looper, so it only runs here. Reading
        // out[0] before this idle would always give null.
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    /**
     * Reads a Realtime Database path once, with the same array trick as fs. Null means either no
     * value at the path or a cancelled read, since onCancelled leaves out[0] untouched.
     */
    public static Object rtdb(String path) {
        Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    @Test
    public void profileTabShowsTheAdvisorAndEveryRowOpensItsScreen() {
        FirebaseAuth.getInstance().signInAnonymously();
        // The sign-in only starts here. The profile fields come from the Firestore documents
        // seeded by signInAgent.
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        assertTrue(shown(activity) instanceof AgentProfileFragment);
        View root = shown(activity).requireView();
        assertEquals("Maria", ((TextView) root.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("maria@example.com", ((TextView) root.findViewById(R.id.userEmailTv)).getText().toString());
        // The wallet amount is the seeded 12.5 with a dollar prefix and no rounding to two places.
        assertEquals("$12.5", ((TextView) root.findViewById(R.id.walletAmountTv)).getText().toString());

        // Each pair is a clickable profile row and the navigation destination it must reach. For
        // example, tapping chatHistoryLayout must land on navigation_agent_chat.
        int[][] rows = {{R.id.withdrawalMethodLayout, R.id.navigation_withdrawal_methods}, {R.id.withdrawalsLayout, R.id.navigation_withdrawals},
                {R.id.languageOptionLayout, R.id.navigation_spoken_language}, {R.id.chatHistoryLayout, R.id.navigation_agent_chat},
                {R.id.supportLayout, R.id.navigation_support}, {R.id.updateAccountInfo, R.id.navigation_account_management}};
        for (int[] row : rows) {
            // The view is looked up again on every pass because going back recreates the profile
            // fragment's view.
            shown(activity).requireView().findViewById(row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[1], NavHostFragment.findNavController(shown(activity)).getCurrentDestination().getId());
            // Going back after each row returns to the profile. That is the precondition for
            // finding the next row's view in the next pass.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void priceDialogSavesTheNewPricePerMinute() {
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.priceLayout).performClick();
        // The price dialog is fetched right after the click, without idling, so it is shown
        // synchronously by the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.priceSeekBar)).setProgress(5);
        dialog.findViewById(R.id.okBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", fs("users", "a1", "price"));
        assertEquals("5", Common.currentUser.getPrice());
        assertEquals("5 $/min", ((TextView) shown(activity).requireView().findViewById(R.id.agentPriceTv)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlineSwitchWritesPaperBothDatabasesAndTheDisconnectTime() {
        // The online switch lives on the asesores tab, not the profile tab. The test first checks
        // that it is visible there for an advisor.
        AgentHomeActivity activity = openTab(R.id.navigation_asesores);
        CompoundButton onlineSwitch = shown(activity).requireView().findViewById(R.id.onlineOfflineSwitch);
        assertEquals(View.VISIBLE, onlineSwitch.getVisibility());

        // The first click turns the advisor online and the second turns them off. Each state must
        // reach the Paper key onlineStatus, Users/a1/isOnline in the Realtime Database and the
        // isOnline field of users/a1.
        onlineSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, Paper.book().read("onlineStatus"));
        assertEquals(true, rtdb("Users/a1/isOnline"));
        assertEquals(true, fs("users", "a1", "isOnline"));

        onlineSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, Paper.book().read("onlineStatus"));
        assertEquals(false, rtdb("Users/a1/isOnline"));
        assertEquals(false, fs("users", "a1", "isOnline"));

        // Even after going offline by the switch, no last-online time is stored yet. The test
        // expects it only once the database connection itself is dropped by goOffline.
        assertNull(rtdb("Users/a1/lastOnlineTime"));
        FirebaseDatabase.getInstance().goOffline();
        assertNotNull(rtdb("Users/a1/lastOnlineTime"));
    }

    /**
     * Lays out with the default height of 1920, enough for the short lists in these tests to show
     * every row as a child view.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        return laidOut(list, 1920);
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. Without this,
     * getChildAt(0) would return null and the tap tests could not reach a row. The width is fixed
     * at 1080 and the height is the caller's choice.
     */
    private static RecyclerView laidOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /**
     * Builds one JSON entry of a chat collection keyed by id. The user id and name are derived
     * from it, so chat("c1", "a1", 3000L) belongs to user uc1 named "User c1" with timestamp 3000.
     */
    private static String chat(String id, String agent, long ts) {
        return "\"" + id + "\": {\"agentId\": \"" + agent + "\", \"userId\": \"u" + id + "\", \"userName\": \"User " + id + "\", \"message\": \"hi\", \"sender\": \"u\", \"timestamp\": " + ts + "}";
    }

    @Test
    public void drawerButtonOpensTheChatListThatPagesOnlyThisAdvisorsChatsAndReloadsOnRefresh() throws Exception {
        StringBuilder chats = new StringBuilder("{\"latest_chats\": {");
        // Advisor a1 gets twelve chats with timestamps 1000 through 12000. Advisor a2 gets five
        // older ones, 501 through 505, which must never appear in a1's list.
        for (int i = 1; i <= 12; i++) chats.append(chat("c" + i, "a1", i * 1000L)).append(',');
        for (int i = 1; i <= 5; i++) chats.append(chat("x" + i, "a2", 500L + i)).append(i < 5 ? "," : "}}");
        FirebaseFirestore.loadSampleData(chats.toString());
        AgentHomeActivity home = openTab(R.id.navigation_asesores);
        // The drawer button starts AgentChatList by intent. The test replays that same intent so
        // the list starts as it would on a real tap.
        home.findViewById(R.id.nav_view_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgentChatList.class.getName(), next.getComponent().getClassName());

        AgentChatList list = Robolectric.buildActivity(AgentChatList.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A 300-pixel-high list keeps only a few rows on screen, so the scroll below has a real
        // end to reach.
        RecyclerView recycler = laidOut(list.findViewById(R.id.latestChatRecyclerView), 300);
        // The first load shows ten rows even though a1 has twelve chats, so the list loads in
        // pages of ten.
        assertEquals(10, recycler.getAdapter().getItemCount());

        // A user's drag, then the scroll to the end of the list.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(recycler, RecyclerView.SCROLL_STATE_DRAGGING);
        // A scroll far past the content clamps at the end of the list. That should load the second
        // page and bring the total to all twelve of a1's chats.
        recycler.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.latestChatMessages.size());
        for (LatestChatMessage m : list.latestChatMessages) assertEquals("a1", m.getAgentId());

        // ChatActivity stamps refresh/<agentId> after a new message; a stamp from the last 15 s reloads.
        FirebaseFirestore.loadSampleData("{\"latest_chats\": {" + chat("c13", "a1", 13000L) + "}}");
        // ServerValue.TIMESTAMP resolves to the current time, which falls within the window
        // described above.
        FirebaseDatabase.getInstance().getReference("refresh/a1").setValue(ServerValue.TIMESTAMP);
        shadowOf(Looper.getMainLooper()).idle();
        // The reload starts over at one page of ten, with the newest chat c13 (timestamp 13000)
        // first. That shows the list is ordered newest first.
        assertEquals(10, list.latestChatMessages.size());
        assertEquals("c13", list.latestChatMessages.get(0).getKey());
    }

    @Test
    public void chatHistoryListsArchivedChatsAndOpensThemReadOnly() {
        // Two archived chats belong to different advisors, and there is also a live chat. The
        // history screen must list only a1's archived chat h1, not the other advisor's h2 or the
        // live c1.
        FirebaseFirestore.loadSampleData("{\"latest_archive_chats\": {" + chat("h1", "a1", 1000L) + "," + chat("h2", "a2", 2000L) + "},"
                + "\"latest_chats\": {" + chat("c1", "a1", 3000L) + "}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.chatHistoryLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = laidOut(shown(activity).requireView().findViewById(R.id.latestChatRecyclerView));
        assertEquals(1, recycler.getAdapter().getItemCount());

        // Tapping the history row starts ChatActivity in read-only mode. The mode and the archived
        // key are passed as extras, checked below.
        recycler.getChildAt(0).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity", chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("isChatHistory", false));
        assertEquals("h1", chat.getStringExtra("chatHistoryKey"));
    }

    @Test
    public void theChatsChipShowsTheLiveChatsAfterTheHistory() {
        // After viewing the history, the chats chip must switch the same screen to the two live
        // chats of a1. Its header must no longer carry the chat history title.
        FirebaseFirestore.loadSampleData("{\"latest_archive_chats\": {" + chat("h1", "a1", 1000L) + "},"
                + "\"latest_chats\": {" + chat("c1", "a1", 3000L) + "," + chat("c2", "a1", 4000L) + "}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.chatHistoryLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.nav_view).findViewWithTag(R.id.navigation_agent_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View root = shown(activity).requireView();
        assertNotEquals(activity.getString(R.string.chat_history), ((TextView) root.findViewById(R.id.userNameTv)).getText().toString());
        RecyclerView recycler = laidOut(root.findViewById(R.id.latestChatRecyclerView));
        assertEquals(2, recycler.getAdapter().getItemCount());
    }

    /** AgentChatList, with what its start opened (the overlay permission screen) taken off the queue. */
    private static AgentChatList drawerList() {
        // The list is built without an intent here, unlike the replayed drawer intent in the
        // paging test.
        AgentChatList list = Robolectric.buildActivity(AgentChatList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return list;
    }

    @Test
    public void drawerSignOutSignsTheAdvisorOut() {
        FirebaseAuth.getInstance().signInAnonymously();
        // Marking the advisor online first makes the false read after sign-out a real change made
        // by the sign-out.
        FirebaseDatabase.getInstance().getReference("Users/a1/isOnline").setValue(true);
        AgentChatList list = drawerList();
        list.findViewById(R.id.signOutTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sign-out must clear four things before the list closes: the Firebase user, the Paper
        // user_info entry, the online flag and the activity itself. It must also start
        // LoginActivity.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(Paper.book().read("user_info"));
        assertEquals(false, rtdb("Users/a1/isOnline"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aDrawerListRowOpensItsChatOnceWhileTheAdvisorIsFree() {
        FirebaseFirestore.loadSampleData("{\"latest_chats\": {" + chat("c1", "a1", 3000L) + "}}");
        // An empty single_chat/a1 value stands for an advisor with no current chat. Under that
        // condition a row tap opens the chat and stores its message in Common.LatestChatMessage.
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("");
        AgentChatList list = drawerList();
        laidOut(list.findViewById(R.id.latestChatRecyclerView)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c1", Common.LatestChatMessage.getKey());

        // The advisor then accepts a request: nothing opens the tapped chat again.
        FirebaseDatabase.getInstance().getReference("single_chat/a1").setValue("u7");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theDrawerButtonClosesTheOpenDrawerAndCanOpenItAgain() {
        AgentChatList list = drawerList();
        DrawerLayout drawer = list.findViewById(R.id.drawerLayout);
        // One button both opens and closes the drawer. The states open, closed, open check that
        // the toggle keeps working after a close.
        for (boolean open : new boolean[]{true, false, true}) {
            list.findViewById(R.id.agentDrawerBtn).performClick();
            // The slide advances on draws, which the test host does not make: one step ends it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll moves the drawer's drag helper forward. After the one-second idle, a
            // single call completes the slide.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(open, drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void aReturnOrARotationShowsEachChatOnceAndARefreshAfterCloseDoesNothing() {
        FirebaseFirestore.loadSampleData("{\"latest_chats\": {" + chat("c1", "a1", 1000L) + "," + chat("c2", "a1", 2000L) + "}}");
        ActivityController<AgentChatList> controller = Robolectric.buildActivity(AgentChatList.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping and restarting the same activity must not load the two chats again, so the list
        // still holds 2 and not 4.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, controller.get().latestChatMessages.size());

        // recreate builds a new activity instance. controller.get() now returns that instance,
        // which must also hold just the two chats.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, controller.get().latestChatMessages.size());

        controller.pause().stop().destroy();
        // The refresh stamp arrives after the activity is destroyed. The test then checks only
        // that Common.currentUser is null.
        FirebaseDatabase.getInstance().getReference("refresh/a1").setValue(ServerValue.TIMESTAMP);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Common.currentUser);
    }

    @Test
    public void profileRowsOpenEarningsCreditsAndTheEditScreen() {
        // Of the two transactions, only t1 belongs to a1, so the purchase history must show one
        // row. The wallet adds the minutes and freeMinutes fields that the credits dialog reads.
        FirebaseFirestore.loadSampleData("{\"transaction_history\": {"
                + "\"t1\": {\"userId\": \"u1\", \"agentId\": \"a1\", \"agentName\": \"Maria\", \"agentPrice\": \"3\", \"seconds\": 600, \"spending\": true, \"timestamp\": 1000},"
                + "\"t2\": {\"userId\": \"u2\", \"agentId\": \"a2\", \"agentName\": \"Luis\", \"agentPrice\": \"3\", \"seconds\": 60, \"spending\": true, \"timestamp\": 2000}},"
                + "\"wallet\": {\"a1\": {\"wallet\": 12.5, \"minutes\": 120, \"freeMinutes\": 60}}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.editImageView).performClick();
        // The edit icon's intent is read from the activity's shadow, where the started activity
        // was recorded.
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shown(activity).requireView().findViewById(R.id.creditosLayout).performClick();
        Dialog credits = ShadowDialog.getLatestDialog();
        assertEquals("Paid2.0 \uD83D\uDCB0", ((TextView) credits.findViewById(R.id.paidMinTv)).getText().toString());
        // The credits dialog is dismissed so that the next row's click reaches the profile view.
        credits.dismiss();

        shown(activity).requireView().findViewById(R.id.purchaseHistoryLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = laidOut(shown(activity).requireView().findViewById(R.id.recyclerView));
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("+12.0", ((TextView) recycler.getChildAt(0).findViewById(R.id.transactionAmountTv)).getText().toString());
    }

    /**
     * Chooses the dropdown entry at position by calling the field's item-click listener directly,
     * without showing its popup. It then idles so the loads the choice starts can finish.
     */
    private static void pick(AutoCompleteTextView field, int position) {
        field.getOnItemClickListener().onItemClick(null, null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks from the profile to the details form of the method whose radio button is given. It
     * asserts that the info destination was reached and returns the form's root view for filling
     * in.
     */
    private static View withdrawalForm(AgentHomeActivity activity, int method) {
        shown(activity).requireView().findViewById(R.id.withdrawalMethodLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) shown(activity).requireView().findViewById(method)).setChecked(true);
        shown(activity).requireView().findViewById(R.id.nextBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_withdrawal_info, NavHostFragment.findNavController(shown(activity)).getCurrentDestination().getId());
        return shown(activity).requireView();
    }

    @Test
    public void bankFormNeedsEveryFieldAndSavesThroughTheCascadingLists() {
        // Colombia is the only enabled country. Bank b2 belongs to pe, so the bank list after
        // choosing Colombia must hold just Banco A.
        FirebaseFirestore.loadSampleData("{\"enabled_wire_countries\": {\"co\": {\"id\": \"co\", \"country_name\": \"Colombia\"}},"
                + "\"banks\": {\"b1\": {\"bankName\": \"Banco A\", \"country_id\": \"co\"}, \"b2\": {\"bankName\": \"Other\", \"country_id\": \"pe\"}},"
                + "\"accountTypes\": {\"t1\": {\"accountType\": \"Savings\", \"country_id\": \"co\"}},"
                + "\"documentTypes\": {\"d1\": {\"documentType\": \"CC\", \"country_id\": \"co\"}}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        View form = withdrawalForm(activity, R.id.bankRG);

        // Saving an empty form must stop at the first missing field, the country, and write
        // nothing to agent_withdrawals_account_info.
        form.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(activity.getWindow().getDecorView(), "Please select country"));
        assertNull(fs("agent_withdrawals_account_info", "a1", "bankInfo"));
        // the snackbar times out and leaves; one queued behind it may be collected before it shows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

        pick(form.findViewById(R.id.countryCompleteTextview), 0);
        // The bank list is filled only after a country is chosen, and holds just that country's
        // banks.
        assertEquals(1, ((AutoCompleteTextView) form.findViewById(R.id.bankCompleteTextview)).getAdapter().getCount());
        pick(form.findViewById(R.id.bankCompleteTextview), 0);
        pick(form.findViewById(R.id.accountTypeCompleteTextview), 0);
        pick(form.findViewById(R.id.documentTypeCompleteTextview), 0);
        ((TextView) form.findViewById(R.id.recipientNameEt)).setText("Maria Lopez");
        ((TextView) form.findViewById(R.id.accountNumberEt)).setText("123");
        form.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With every list chosen and the name and account number typed, the blank document id is
        // the only gap left, so its message is the one shown.
        assertTrue(hasText(activity.getWindow().getDecorView(), "Please enter document id"));
        assertNull(fs("agent_withdrawals_account_info", "a1", "bankInfo"));

        ((TextView) form.findViewById(R.id.documentIdEt)).setText("987");
        form.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A complete save writes the choices as a bankInfo map, holding the shown names of
        // country, bank and types and the typed document id.
        Map<?, ?> bank = (Map<?, ?>) fs("agent_withdrawals_account_info", "a1", "bankInfo");
        assertEquals("Colombia", bank.get("country"));
        assertEquals("Banco A", bank.get("bank"));
        assertEquals("Savings", bank.get("accountType"));
        assertEquals("CC", bank.get("documentType"));
        assertEquals("987", bank.get("documentId"));
    }

    @Test
    public void anotherCountryClearsTheBankAndTypesChosenForTheFirst() {
        FirebaseFirestore.loadSampleData("{\"enabled_wire_countries\": {\"co\": {\"id\": \"co\", \"country_name\": \"Colombia\"}, \"pe\": {\"id\": \"pe\", \"country_name\": \"Peru\"}},"
                + "\"banks\": {\"b1\": {\"bankName\": \"Banco A\", \"country_id\": \"co\"}},"
                + "\"accountTypes\": {\"t1\": {\"accountType\": \"Savings\", \"country_id\": \"co\"}},"
                + "\"documentTypes\": {\"d1\": {\"documentType\": \"CC\", \"country_id\": \"co\"}}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        View form = withdrawalForm(activity, R.id.bankRG);
        for (int field : new int[]{R.id.countryCompleteTextview, R.id.bankCompleteTextview, R.id.accountTypeCompleteTextview, R.id.documentTypeCompleteTextview})
            pick(form.findViewById(field), 0);
        ((TextView) form.findViewById(R.id.recipientNameEt)).setText("Maria Lopez");
        ((TextView) form.findViewById(R.id.accountNumberEt)).setText("123");
        ((TextView) form.findViewById(R.id.documentIdEt)).setText("987");

        // Choosing the second country after a full form must clear the bank picked for the first.
        // The save then fails at the bank and writes nothing.
        pick(form.findViewById(R.id.countryCompleteTextview), 1);
        assertEquals("", ((TextView) form.findViewById(R.id.bankCompleteTextview)).getText().toString());
        form.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(activity.getWindow().getDecorView(), "Please select bank"));
        assertNull(fs("agent_withdrawals_account_info", "a1", "bankInfo"));
    }

    @Test
    public void aRecordWithOnlyPayPalOpensAnEmptyBankFormAndAnAddressIsRequired() {
        // The only saved account is a PayPal address. The bank form must therefore open empty, and
        // the PayPal form must still refuse an empty address.
        FirebaseFirestore.loadSampleData("{\"agent_withdrawals_account_info\": {\"a1\": {\"paypalInfo\": {\"paypalAddress\": \"maria@pay.example\"}}}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        View form = withdrawalForm(activity, R.id.bankRG);
        assertEquals("", ((TextView) form.findViewById(R.id.documentIdEt)).getText().toString());
        // Going back from the bank form leads to the method choice, where the PayPal option is
        // then selected.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        ((RadioButton) shown(activity).requireView().findViewById(R.id.paypalRG)).setChecked(true);
        shown(activity).requireView().findViewById(R.id.nextBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = shown(activity).requireView();
        ((TextView) form.findViewById(R.id.paypalAddressEt)).setText("");
        form.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(activity.getWindow().getDecorView(), "Please enter address"));
        // The rejected save leaves the stored PayPal address as it was.
        assertEquals("maria@pay.example", ((Map<?, ?>) fs("agent_withdrawals_account_info", "a1", "paypalInfo")).get("paypalAddress"));
    }

    @Test
    public void withdrawalsListShowsThisAdvisorsPayouts() {
        // Only payout p1 belongs to a1. Its row must join bank and account as "Banco A -- 123" and
        // show the wallet 20.5 as a debit with two decimals, "-20.50".
        FirebaseFirestore.loadSampleData("{\"agents_payout\": {"
                + "\"p1\": {\"agentId\": \"a1\", \"agentWallet\": 20.5, \"bank\": \"Banco A\", \"account\": \"123\", \"timestamp\": {\"_seconds\": 1700000000}},"
                + "\"p2\": {\"agentId\": \"a2\", \"agentWallet\": 9, \"bank\": \"Other\", \"account\": \"9\", \"timestamp\": {\"_seconds\": 1700000000}}}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.withdrawalsLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = laidOut(shown(activity).requireView().findViewById(R.id.recyclerView));
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Banco A -- 123", ((TextView) recycler.getChildAt(0).findViewById(R.id.transactionAccountInfoTv)).getText().toString());
        assertEquals("-20.50", ((TextView) recycler.getChildAt(0).findViewById(R.id.transactionAmountTv)).getText().toString());
    }

    @Test
    public void spokenLanguagesNeedAtLeastOne() {
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.languageOptionLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = shown(activity).requireView();
        CompoundButton english = screen.findViewById(R.id.englishCB);
        // English starts checked because the seeded agents document lists it.
        assertTrue(english.isChecked());

        // With no language checked, save must show the message and leave the stored list as it
        // was.
        english.setChecked(false);
        screen.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(activity.getWindow().getDecorView(), "Please select at least one language."));
        assertEquals(List.of("english"), fs("agents", "a1", "spoken_language"));

        ((CompoundButton) screen.findViewById(R.id.spanishCB)).setChecked(true);
        screen.findViewById(R.id.saveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Spanish alone replaces the stored list, both in Firestore and in Common.currentUser.
        assertEquals(List.of("spanish"), fs("agents", "a1", "spoken_language"));
        assertEquals(List.of("spanish"), Common.currentUser.getSpoken_language());
    }

    /** Runs the main looper until the screen shows, then goes back before the replies it waits for arrive. */
    private static void leaveOnceShown(AgentHomeActivity activity, Class<? extends Fragment> screen) {
        while (!screen.isInstance(shown(activity))) shadowOf(Looper.getMainLooper()).runOneTask();
        // The idle after going back runs the late replies with the screen already gone. The test
        // then checks that state saved earlier survives them.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingTheWithdrawalAndLanguageScreensBeforeTheirRepliesKeepsWhatWasSaved() {
        FirebaseFirestore.loadSampleData("{\"enabled_wire_countries\": {\"co\": {\"id\": \"co\", \"country_name\": \"Colombia\"}},"
                + "\"banks\": {\"b1\": {\"bankName\": \"Banco A\", \"country_id\": \"co\"}},"
                + "\"accountTypes\": {\"t1\": {\"accountType\": \"Savings\", \"country_id\": \"co\"}},"
                + "\"documentTypes\": {\"d1\": {\"documentType\": \"CC\", \"country_id\": \"co\"}}}");
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        // Leaves the payouts screen before its query answers, to check that the late reply does no
        // harm.
        shown(activity).requireView().findViewById(R.id.withdrawalsLayout).performClick();
        leaveOnceShown(activity, WithdrawalsFragment.class);

        shown(activity).requireView().findViewById(R.id.languageOptionLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CompoundButton) shown(activity).requireView().findViewById(R.id.spanishCB)).setChecked(true);
        shown(activity).requireView().findViewById(R.id.saveBtn).performClick();
        leaveOnceShown(activity, SpokenLanguageFragment.class);
        // With English still checked, the save stored both languages locally before the screen was
        // left.
        assertEquals(List.of("english", "spanish"), Common.currentUser.getSpoken_language());

        View form = withdrawalForm(activity, R.id.bankRG);
        for (int field : new int[]{R.id.countryCompleteTextview, R.id.bankCompleteTextview, R.id.accountTypeCompleteTextview, R.id.documentTypeCompleteTextview})
            pick(form.findViewById(field), 0);
        for (int field : new int[]{R.id.recipientNameEt, R.id.accountNumberEt, R.id.documentIdEt})
            ((TextView) form.findViewById(field)).setText("1");
        form.findViewById(R.id.saveBtn).performClick();
        // The bank save had been sent before leaving, and the stored bankInfo still holds the
        // chosen bank.
        leaveOnceShown(activity, WithdrawalsInfoFragment.class);
        assertEquals("Banco A", ((Map<?, ?>) fs("agent_withdrawals_account_info", "a1", "bankInfo")).get("bank"));

        ((RadioButton) shown(activity).requireView().findViewById(R.id.bankRG)).setChecked(true);
        shown(activity).requireView().findViewById(R.id.nextBtn).performClick();
        // Going back from a fresh info screen must land on the method choice, not skip past it.
        leaveOnceShown(activity, WithdrawalsInfoFragment.class);
        assertTrue(shown(activity) instanceof WithdrawalMethodsFragment);
    }
}
