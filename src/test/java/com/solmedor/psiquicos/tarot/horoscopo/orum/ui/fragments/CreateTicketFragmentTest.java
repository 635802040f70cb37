/*
 * Robolectric tests of the create-ticket screen reached from the support destination of
 * MainActivity. Before each test, user u1 with device d1 is stored both in Common and in Paper,
 * and an empty wallet is seeded. Then MainActivity is built, the nav controller moves to
 * navigation_support, and createTicketBtn is tapped. The tests check the stored supportTicket
 * document and the started SupportChatActivity. They also check that sending is only possible
 * while the query has text.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.MainActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.SupportChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TicketModel;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateTicketFragmentTest {

    private MainActivity activity;
    private NavController nav;

    @Before
    public void openNewTicketFromSupport() {
        Common.currentUser = new OrumUser("u1", "Ana", "ana@example.com", "");
        Common.currentUser.setType("user");
        Common.currentUser.setDeviceId("d1");
        Paper.init(RuntimeEnvironment.getApplication());
        // The same user is written to Paper under user_info before MainActivity is built, so it is
        // there during setup.
        Paper.book().write("user_info", Common.currentUser);
        // The wallet for u1 holds zero free and zero paid minutes.
        FirebaseFirestore.loadSampleData("{\"wallet\": {\"u1\": {\"freeMinutes\": 0, \"minutes\": 0}}}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.navigation_support);
        // Idling after navigating lets the support screen show createTicketBtn before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.createTicketBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clear() throws Exception {
        clearAll();
    }

    @Test
    public void sendingAQueryStoresAnOpenTicketAndOpensItsChat() {
        ((EditText) activity.findViewById(R.id.inqueryEt)).setText("My minutes are missing");
        activity.findViewById(R.id.sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Task<QuerySnapshot> tickets = FirebaseFirestore.getInstance().collection("supportTicket").get();
        // The Firestore read is a Task; idling the looper completes it before getResult is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tickets.getResult().size());
        DocumentSnapshot doc = tickets.getResult().getDocuments().get(0);
        TicketModel ticket = doc.toObject(TicketModel.class);
        assertEquals("My minutes are missing", ticket.getQuery());
        // 0 is the status a newly opened ticket must carry.
        assertEquals(0, ticket.getTicketStatus());
        assertEquals("u1", ticket.getUserId());
        // The key must be the user id, a number and "admin" joined by commas, for example
        // "u1,123,admin".
        assertTrue(ticket.getKey().matches("u1,\\d+,admin"));
        assertTrue(ticket.getTicketNo().length() > 13);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportChatActivity.class.getName(), started.getComponent().getClassName());
        // The chat is opened with the ticket's key and the Firestore document id as extras.
        assertEquals(ticket.getKey(), started.getStringExtra("ticketKey"));
        assertEquals(doc.getId(), started.getStringExtra("ticketDocId"));
        // Navigation is back on the support destination, so sending leaves the create screen.
        assertEquals(R.id.navigation_support, nav.getCurrentDestination().getId());
    }

    @Test
    public void anEmptyQueryCannotBeSent() {
        EditText query = activity.findViewById(R.id.inqueryEt);
        // The button state follows the text: disabled while empty, enabled with "Help", and
        // disabled again once cleared.
        assertFalse(activity.findViewById(R.id.sendBtn).isEnabled());
        query.setText("Help");
        assertTrue(activity.findViewById(R.id.sendBtn).isEnabled());
        query.setText("");
        assertFalse(activity.findViewById(R.id.sendBtn).isEnabled());
    }
}
