/*
 * Drives the real MainActivity under Robolectric to check the support ticket screen opened from
 * the profile tab. signIn puts user u1 in the static Common.currentUser and in Paper storage and
 * seeds a Firestore wallet. Each test then adds its own tickets, navigates, and reads views
 * through the activity field. The main looper is idled after each navigation step, since fragment
 * transactions and click results run only when it drains.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.support;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.MainActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.SupportChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    private MainActivity activity;

    @Before
    public void signIn() {
        // The id u1 decides which tickets belong to this user; a ticket whose userId is u2 must
        // stay out of the list.
        Common.currentUser = new OrumUser("u1", "Ana", "ana@example.com", "");
        Common.currentUser.setType("user");
        Common.currentUser.setDeviceId("d1");
        // Paper.book() can be used only after Paper.init, so these two lines must stay in this
        // order.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("user_info", Common.currentUser);
        FirebaseFirestore.loadSampleData("{\"wallet\": {\"u1\": {\"freeMinutes\": 0, \"minutes\": 0}}}");
    }

    @After
    public void clear() throws Exception {
        clearAll();
    }

    private View openSupportFromProfile() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.navigation_profile);
        // The profile fragment is committed on the main looper; until it is idled, supportLayout
        // is not in the view tree and the click below fails.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.supportLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_support, nav.getCurrentDestination().getId());
        return activity.findViewById(R.id.ticketRecyclerView);
    }

    @Test
    public void listsTheUsersTicketsNewestFirstAndOpensTheTappedOnesChat() {
        // Three tickets: t1 and t2 belong to u1, t3 to u2. The list should hold only t2 and t1,
        // with t2 (timestamp 2000) above t1 (1000).
        FirebaseFirestore.loadSampleData("{\"supportTicket\": {"
                + "\"t1\": {\"ticketNo\": \"11\", \"ticketStatus\": 1, \"timestamp\": 1000, \"key\": \"u1,1000,admin\", \"userId\": \"u1\", \"query\": \"Refund\"},"
                + "\"t2\": {\"ticketNo\": \"22\", \"ticketStatus\": 0, \"timestamp\": 2000, \"key\": \"u1,2000,admin\", \"userId\": \"u1\", \"query\": \"Minutes missing\"},"
                + "\"t3\": {\"ticketNo\": \"33\", \"ticketStatus\": 0, \"timestamp\": 3000, \"key\": \"u2,3000,admin\", \"userId\": \"u2\", \"query\": \"Other user\"}}}");
        RecyclerView list = (RecyclerView) openSupportFromProfile();
        // A RecyclerView creates no child rows until it is measured and laid out; a 1080 by 1920
        // frame leaves room for both rows, so getChildAt(0) and getChildAt(1) exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // t2 (ticket 22, status 0) is on top and shows Pending; t1 below it has status 1 and shows
        // Solved.
        assertEquals("Ticket# 22", ((TextView) first.findViewById(R.id.ticketNoTv)).getText().toString());
        assertEquals("Pending", ((TextView) first.findViewById(R.id.statusTv)).getText().toString());
        assertEquals("Solved", ((TextView) list.getChildAt(1).findViewById(R.id.statusTv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.messageTv).getVisibility());

        // Tapping the second row, t1, must pass its key, its document id t1 rather than its ticket
        // number 11, and status 1; the default 0 in getIntExtra makes a missing status fail.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u1,1000,admin", started.getStringExtra("ticketKey"));
        assertEquals("t1", started.getStringExtra("ticketDocId"));
        assertEquals(1, started.getIntExtra("status", 0));
    }

    @Test
    public void withoutTicketsSaysSoAndTheButtonOpensTheNewTicketScreen() {
        openSupportFromProfile();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.messageTv).getVisibility());

        activity.findViewById(R.id.createTicketBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_create_ticket,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void leavingBeforeTheTicketsArriveDoesNotCrash() {
        // Opens support with nav.navigate and runs the child fragment manager's transactions
        // directly, so the support fragment is created and popped without idling the main looper.
        // Whatever it queued on the looper runs only at the final idle, after it is gone; the test
        // passes if that throws nothing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
        nav.navigate(R.id.navigation_support);
        host.executePendingTransactions();
        nav.popBackStack();
        host.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_profile, nav.getCurrentDestination().getId());
    }
}
