/*
 * Robolectric tests of ChatFragment, the list of the user's latest chats, hosted alone in a plain
 * AppCompatActivity. Before each test a signed-in user u1 and Firestore sample data are set.
 * open() then adds the fragment, drains the looper and lays out its RecyclerView at 1080x1920 so
 * rows exist. The tests check ordering, search, live refresh, and what tapping a row does
 * depending on the wallet balance. Static Common fields written by that flow are reset afterwards.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.chat;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private AppCompatActivity host;
    private RecyclerView list;

    @Before
    public void signIn() {
        Common.currentUser = new OrumUser("u1", "Ana", "ana@example.com", "");
        Common.currentUser.setType("user");
        // Chats c1 and c2 belong to u1 and c3 to u9, so two rows are expected; c2 is the newest
        // (3000 against 1000). A 120-minute refund of u1 with a1 and the agent a1 are also seeded.
        FirebaseFirestore.loadSampleData("{\"latest_chats\": {"
                + "\"c1\": {\"userId\": \"u1\", \"agentId\": \"a1\", \"agentName\": \"Maria\", \"message\": \"hola\", \"sender\": \"a1\", \"timestamp\": 1000},"
                + "\"c2\": {\"userId\": \"u1\", \"agentId\": \"a2\", \"agentName\": \"Luz\", \"message\": \"bye\", \"sender\": \"u1\", \"timestamp\": 3000},"
                + "\"c3\": {\"userId\": \"u9\", \"agentId\": \"a1\", \"agentName\": \"Maria\", \"message\": \"other\", \"sender\": \"u9\", \"timestamp\": 2000}},"
                + "\"refund_minutes\": {\"r1\": {\"userId\": \"u1\", \"agentId\": \"a1\", \"minutes\": 120}},"
                + "\"users\": {\"a1\": {\"id\": \"a1\", \"name\": \"Maria\", \"type\": \"agent\", \"price\": \"1\"}}}");
    }

    @After
    public void clear() throws Exception {
        // Each of these statics is written by the tap flow and would otherwise carry into the next
        // test.
        Common.isActivityOpen = false;
        Common.currentMinutes = 0;
        Common.freeMinutes = 0;
        Common.currentWallet = null;
        Common.refundModel = null;
        clearAll();
    }

    private void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow creates the fragment's view synchronously, so the list can be looked up right
        // after idling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = host.findViewById(R.id.latestChatRecyclerView);
        // The explicit measure and layout make the RecyclerView bind rows that row() and the
        // clicks need.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Reads a text view from the i-th bound child, which matches the i-th item only while all rows
     * fit on screen.
     */
    private String row(int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyChatsNewestFirstWithRewardsAndSearch() {
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: c2 (3000) comes before c1 (1000). Because u1 sent c2's last message, it is
        // shown prefixed with "You. ".
        assertEquals("Luz", row(0, R.id.agentNameTv));
        assertEquals("You. bye", row(0, R.id.agentEmailTv));
        assertEquals("Maria", row(1, R.id.agentNameTv));
        // The 120-minute refund for u1 with a1 must show as text starting with "2 ".
        assertTrue(row(1, R.id.freeMinutesTv).startsWith("2 "));

        host.findViewById(R.id.searchBtn).performClick();
        ((EditText) host.findViewById(R.id.search_edit_text)).setText("mar");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // the advisor's device writes a message: latest_chats changes and refresh/<uid> is touched
        FirebaseFirestore.getInstance().collection("latest_chats").document("c4")
                .set(Map.of("userId", "u1", "agentId", "a3", "agentName", "Sol", "message", "new", "sender", "a3", "timestamp", 4000L));
        // After this refresh the count becomes 3 including Sol, who does not match "mar", so the
        // reload replaces the filtered list.
        FirebaseDatabase.getInstance().getReference("refresh/u1").setValue(ServerValue.TIMESTAMP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void tapWithEnoughMinutesOpensTheChatWithTheBalances() {
        // Seeds a wallet for u1 with 600 paid and 60 free minutes, after the data from @Before.
        FirebaseFirestore.loadSampleData("{\"wallet\": {\"u1\": {\"wallet\": 5.0, \"minutes\": 600.0, \"freeMinutes\": 60.0, \"moneySpent\": 0.0}}}");
        open();
        // Row 1 is Maria's chat with a1, given the newest-first order.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(600.0, Common.currentMinutes, 0);
        assertEquals(60.0, Common.freeMinutes, 0);
        assertEquals("a1", Common.LatestChatMessage.getAgentId());
    }

    @Test
    public void tooFewMinutesOffersReadModeAndNoWalletCreatesOne() {
        // An empty wallet with the refund deleted leaves no minutes to chat with.
        FirebaseFirestore.loadSampleData("{\"wallet\": {\"u1\": {\"wallet\": 0.0, \"minutes\": 0.0, \"freeMinutes\": 0.0, \"moneySpent\": 0.0}}}");
        FirebaseFirestore.getInstance().collection("refund_minutes").document("r1").delete();
        open();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The low-balance dialog offers readMode; choosing it still opens ChatActivity, with zero
        // minutes.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.readMode);
        assertNotNull(dialog);
        dialog.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0.0, Common.currentMinutes, 0);

        FirebaseFirestore.getInstance().collection("wallet").document("u1").delete();
        // With the wallet deleted, tapping Luz's row creates a new wallet and opens the chat.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> wallet =
                FirebaseFirestore.getInstance().collection("wallet").document("u1").get();
        // The get task completes only once the looper is idled; the new wallet carries 180 free
        // minutes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(180.0, ((Number) wallet.getResult().get("freeMinutes")).doubleValue(), 0);
    }
}
