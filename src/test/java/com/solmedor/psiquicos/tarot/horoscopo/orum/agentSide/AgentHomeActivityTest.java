package com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class AgentHomeActivityTest {

    public static OrumUser signInAgent() {
        FirebaseFirestore.loadSampleData("{\"users\": {\"a1\": {\"id\": \"a1\", \"name\": \"Maria\", \"email\": \"maria@example.com\", \"type\": \"agent\", \"price\": \"3\", \"isOnline\": false}},"
                + "\"agents\": {\"a1\": {\"id\": \"a1\", \"name\": \"Maria\", \"type\": \"agent\", \"spoken_language\": [\"english\"]}},"
                + "\"wallet\": {\"a1\": {\"wallet\": 12.5}}}");
        OrumUser agent = new OrumUser("a1", "Maria", "maria@example.com", "");
        agent.setType("agent");
        agent.setPrice("3");
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("user_info", agent);
        Common.currentUser = agent;
        return agent;
    }

    public static void clearAll() {
        FirebaseFirestore.clearData();
        FirebaseDatabase.clearAll();
        FirebaseAuth.getInstance().signOut();
        Paper.book().destroy();
        Common.currentUser = null;
        Common.LatestChatMessage = null;
        Common.CALL_STATUS = false;
    }

    @Before
    public void setUp() {
        signInAgent();
    }

    @After
    public void tearDown() {
        clearAll();
    }

    /** Opens the home and taps the chip with the given destination id. */
    static AgentHomeActivity openTab(int destination) {
        AgentHomeActivity activity = Robolectric.buildActivity(AgentHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.nav_view).findViewWithTag(destination).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(AgentHomeActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static boolean hasText(View view, String wanted) {
        if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), wanted)) return true;
        return false;
    }

    public static Object fs(String collection, String doc, String field) {
        Object[] out = new Object[1];
        FirebaseFirestore.getInstance().collection(collection).document(doc).get()
                .addOnSuccessListener(d -> out[0] = d.exists() ? d.get(field) : null);
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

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
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        assertTrue(shown(activity) instanceof AgentProfileFragment);
        View root = shown(activity).requireView();
        assertEquals("Maria", ((TextView) root.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("maria@example.com", ((TextView) root.findViewById(R.id.userEmailTv)).getText().toString());
        assertEquals("$12.5", ((TextView) root.findViewById(R.id.walletAmountTv)).getText().toString());

        int[][] rows = {{R.id.withdrawalMethodLayout, R.id.navigation_withdrawal_methods}, {R.id.withdrawalsLayout, R.id.navigation_withdrawals},
                {R.id.languageOptionLayout, R.id.navigation_spoken_language}, {R.id.chatHistoryLayout, R.id.navigation_agent_chat}};
        for (int[] row : rows) {
            shown(activity).requireView().findViewById(row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[1], NavHostFragment.findNavController(shown(activity)).getCurrentDestination().getId());
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void priceDialogSavesTheNewPricePerMinute() {
        AgentHomeActivity activity = openTab(R.id.navigation_agent_profile);
        shown(activity).requireView().findViewById(R.id.priceLayout).performClick();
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
        AgentHomeActivity activity = openTab(R.id.navigation_asesores);
        CompoundButton onlineSwitch = shown(activity).requireView().findViewById(R.id.onlineOfflineSwitch);
        assertEquals(View.VISIBLE, onlineSwitch.getVisibility());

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

        assertNull(rtdb("Users/a1/lastOnlineTime"));
        FirebaseDatabase.getInstance().goOffline();
        assertNotNull(rtdb("Users/a1/lastOnlineTime"));
    }
}
