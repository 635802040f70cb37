/*
 * Drives MainActivity's wallet features against seeded Firestore data: buying minute packs through
 * the billing client, crediting referrers and advisors, the payment notice, the purchase history
 * and earnings lists, the referral program list, gift minutes and the home reward banner, plus
 * PaymentSuccessActivity. Each test seeds user u1 with 60 minutes. start caches the current user
 * in Paper and Common.currentUser before building MainActivity, and buy and openFromProfile drive
 * the bottom navigation from there. doc and docs read Firestore after draining the main looper.
 * The static billing flags and Common.currentWallet are reset after every test, so no test
 * inherits another's purchase outcome.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatStartModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitSocketClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Tests replace this object to switch who is signed in; start reads it anew on each call.
     */
    private OrumUser user;

    @Before
    public void signIn() {
        server.AppServers.start();
        user = new OrumUser("u1", "Ana Ruiz", "ana@example.com", "");
        user.setType("user");
        // ref1 is the referrer whose wallet the referral tests check.
        FirebaseFirestore.loadSampleData("{\"users\": {\"u1\": {\"name\": \"Ana Ruiz\", \"type\": \"user\"}},"
                + "\"wallet\": {\"u1\": {\"minutes\": 60, \"freeMinutes\": 0, \"moneySpent\": 0, \"wallet\": 0},"
                + " \"ref1\": {\"minutes\": 0, \"freeMinutes\": 0}}}");
    }

    @After
    public void clear() throws Exception {
        // These are static, so leaving them set would make the next test's purchase succeed or
        // stay pending.
        BillingClient.testPurchaseResult = null;
        BillingClient.testPurchasePending = false;
        Common.currentWallet = null;
        clearAll();
    }

    /**
     * A null intent is a plain launch; giftMinutesFromAPushAndFromTheLaunchIntent passes one
     * carrying a freeMinutes extra.
     */
    private MainActivity start(Intent intent) {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("user_info", user);
        Common.currentUser = user;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private MainActivity buy(int radioId) {
        MainActivity activity = start(null);
        // Bottom navigation items are found by a tag equal to their menu id.
        activity.findViewById(R.id.nav_view).findViewWithTag(R.id.navigation_price).performClick();
        idle();
        activity.findViewById(radioId).performClick();
        activity.findViewById(R.id.purchaseBtn).performClick();
        idle();
        // A second pass runs work posted by callbacks of the first, such as the writes that follow
        // a completed purchase.
        idle();
        return activity;
    }

    @Test
    public void buyingFiveMinutesCreditsTheWalletAndWritesTransactionAndLedger() {
        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.OK;
        buy(R.id.fiveRB);

        DocumentSnapshot wallet = doc("wallet", "u1");
        // The five-dollar pack adds 300 to the seeded 60, giving 360.
        assertEquals(360L, ((Number) wallet.get("minutes")).longValue());
        assertEquals(5L, ((Number) wallet.get("moneySpent")).longValue());
        List<DocumentSnapshot> transactions = docs("transactions");
        assertEquals(1, transactions.size());
        assertEquals("$5", transactions.get(0).get("price"));
        assertTrue(((String) transactions.get(0).get("orderId")).startsWith("GPA."));
        List<DocumentSnapshot> ledger = docs("ledger");
        assertEquals(1, ledger.size());
        // The ledger row points at the transaction by its document id and records the balance
        // before and after.
        assertEquals(transactions.get(0).getId(), ledger.get(0).get("userPurchase"));
        assertEquals(60.0, ((Number) ledger.get(0).get("userPreviousAmount")).doubleValue(), 0.001);
        assertEquals(360.0, ((Number) ledger.get(0).get("userAmount")).doubleValue(), 0.001);
    }

    @Test
    public void eachProductCreditsItsMinutesAndBonus() {
        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.OK;
        MainActivity activity = buy(R.id.twentyRB);
        DocumentSnapshot wallet = doc("wallet", "u1");
        // The twenty pack adds 1200 to 60 and a bonus of 60 free minutes; the fifty pack below
        // then adds 3000 (1260 to 4260) and 300 free (60 to 360), and moneySpent sums 20 and 50 to
        // 70.
        assertEquals(1260L, ((Number) wallet.get("minutes")).longValue());
        assertEquals(60L, ((Number) wallet.get("freeMinutes")).longValue());

        // The price screen is still shown, so the second purchase reuses this activity.
        activity.findViewById(R.id.fiftyRB).performClick();
        activity.findViewById(R.id.purchaseBtn).performClick();
        idle();
        idle();
        wallet = doc("wallet", "u1");
        assertEquals(4260L, ((Number) wallet.get("minutes")).longValue());
        assertEquals(360L, ((Number) wallet.get("freeMinutes")).longValue());
        assertEquals(70L, ((Number) wallet.get("moneySpent")).longValue());
    }

    @Test
    public void referralRewardsFollowTheCodeType() {
        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.OK;
        // FRIEND1 is a user's code owned by ref1; EXPERT1 is an advisor's code owned by a1, with a
        // redeem row r1 that starts at zero earnings.
        FirebaseFirestore.loadSampleData("{\"referral_code\": {"
                + "\"c1\": {\"code\": \"FRIEND1\", \"agent_id\": \"ref1\", \"is_user\": true},"
                + "\"c2\": {\"code\": \"EXPERT1\", \"agent_id\": \"a1\", \"is_user\": false}},"
                + "\"referral_redeem\": {\"r1\": {\"referral_code\": \"EXPERT1\", \"agent_id\": \"a1\", \"referral_earning\": 0}}}");

        // A user's code: the referrer gets the bought seconds as free minutes, once.
        user.setUser_referral_code("FRIEND1");
        buy(R.id.fiveRB);
        assertEquals(300L, ((Number) doc("wallet", "ref1").get("freeMinutes")).longValue());
        List<DocumentSnapshot> history = docs("transaction_history");
        // The buyer's own rows share the collection, so only ref1's are kept.
        history.removeIf(row -> !"ref1".equals(row.get("userId")));
        assertEquals(1, history.size());
        assertEquals("+5", history.get(0).get("credits"));
        // The code is cleared on the buyer's profile, which keeps the reward to one time.
        assertNull(doc("users", "u1").get("user_referral_code"));

        // An advisor's code: 30 % of the price goes to the redeem's earnings, and the purchase is tracked.
        user.setUser_referral_code(null);
        user.setReferral_code("EXPERT1");
        buy(R.id.twentyRB);
        // 0.3 times the price of 20 gives 6.0.
        assertEquals(6.0, ((Number) doc("referral_redeem", "r1").get("referral_earning")).doubleValue(), 0.001);
        List<DocumentSnapshot> tracking = docs("referral_reward_tracking");
        tracking.removeIf(row -> !"EXPERT1".equals(row.get("referral_code")));
        assertEquals(1, tracking.size());
        // The tracked amount is the pack's price, 20, and the row names the buyer.
        assertEquals(20L, ((Number) tracking.get(0).get("amount")).longValue());
        assertEquals("Ana Ruiz", tracking.get(0).get("userName"));
    }

    @Test
    public void unpaidPendingAndUnavailablePurchasesCreditNothing() {
        // The plain stand-in answers unpaid (cancelled): no credit, no row.
        buy(R.id.fiveRB);
        assertEquals(60L, ((Number) doc("wallet", "u1").get("minutes")).longValue());
        assertTrue(docs("transactions").isEmpty());

        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.OK;
        // An OK result marked pending opens the pending-purchase dialog and still writes no
        // transaction.
        BillingClient.testPurchasePending = true;
        buy(R.id.fiveRB);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pending_purchase_message_text),
                ((TextView) dialog.findViewById(R.id.contentTv)).getText().toString());
        assertTrue(docs("transactions").isEmpty());

        BillingClient.testPurchasePending = false;
        // An unavailable item shows the card-declined text somewhere in the window and leaves the
        // wallet at 60.
        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
        MainActivity activity = buy(R.id.fiveRB);
        assertNotNull(findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.card_declined_please_try_again)));
        assertEquals(60L, ((Number) doc("wallet", "u1").get("minutes")).longValue());
    }

    @Test
    public void paymentNoticeShowsOnlyWithItsFlagAndOpensWhatsApp() {
        MainActivity activity = buy(R.id.fiveRB);
        // Without the payment_dialog flag document the notice stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.paymentDialog).getVisibility());

        FirebaseFirestore.loadSampleData("{\"payment_dialog\": {\"show_payment_dialog\": {\"show\": true}}}");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package under the messaging app's name lets the activity find it; the
        // button then opens that app's send link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        activity = buy(R.id.fiveRB);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paymentDialog).getVisibility());
        activity.findViewById(R.id.buyMinWithWhtasapp).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=+15555550100", opened.getDataString());
    }

    @Test
    public void purchaseHistoryListsTheUsersRowsNewestFirst() {
        // Three rows, two of them u1's; the list leaves out u2's row and orders by timestamp
        // descending, so t2 (2000) comes first and t1 (1000) second.
        FirebaseFirestore.loadSampleData("{\"transaction_history\": {"
                + "\"t1\": {\"userId\": \"u1\", \"credits\": \"+5\", \"orderId\": \"Referral Reward - Eva\", \"timestamp\": 1000, \"spending\": false},"
                + "\"t2\": {\"userId\": \"u1\", \"credits\": \"+20\", \"orderId\": \"Referral Reward - Luis\", \"timestamp\": 2000, \"spending\": false},"
                + "\"t3\": {\"userId\": \"u2\", \"credits\": \"+50\", \"orderId\": \"Other user\", \"timestamp\": 3000, \"spending\": false}}}");
        MainActivity activity = openFromProfile(R.id.purchaseHistoryLayout);

        // RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without layOut.
        RecyclerView list = layOut(activity.findViewById(R.id.recyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list.getChildAt(0), "Referral Reward - Luis"));
        assertNotNull(findText(list.getChildAt(1), "+5"));
        // The empty-list message is hidden when rows exist.
        assertEquals(View.GONE, activity.findViewById(R.id.messageTv).getVisibility());
    }

    @Test
    public void twoPurchasesAndABilledChatAreTheClientsHistoryAndTheChatIsTheAdvisorsEarning() throws Exception {
        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.OK;
        // Advisor a1 charges a price of 2 and starts with an empty wallet to receive the chat
        // earning.
        FirebaseFirestore.loadSampleData("{\"users\": {\"a1\": {\"name\": \"Maria\", \"type\": \"agent\", \"price\": \"2\"}}, \"wallet\": {\"a1\": {\"minutes\": 0, \"freeMinutes\": 0}}}");
        buy(R.id.fiveRB);
        buy(R.id.fiveRB);
        ApiService api = RetrofitSocketClient.getInstance().create(ApiService.class);
        api.startChat(new ChatStartModel("u1", "a1", "a1,u1", false, true)).execute();
        // Moves the clock 90 seconds, 1.5 minutes, between start and end; at the price of 2 that
        // matches the -3.0 row below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        api.endChat("a1,u1", true, "user").execute();

        RecyclerView list = layOut(openFromProfile(R.id.purchaseHistoryLayout).findViewById(R.id.recyclerView));
        // Two $5 purchases plus the chat charge; the charge is newest and so listed first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(findText(list.getChildAt(0), "-3.0"));
        assertNotNull(findText(list.getChildAt(1), "$5"));
        user = new OrumUser("a1", "Maria", "maria@example.com", "");
        user.setType("agent");
        MainActivity advisor = start(null);
        // The agentId user type makes the history screen list the advisor's earnings: only the
        // chat, whose +1.2 is 40 % of the 3.0 the client paid.
        Bundle args = new Bundle();
        args.putString("userType", "agentId");
        Navigation.findNavController(advisor, R.id.nav_host_fragment).navigate(R.id.navigation_purchase_history, args);
        idle();
        RecyclerView earnings = layOut(advisor.findViewById(R.id.recyclerView));
        assertEquals(1, earnings.getAdapter().getItemCount());
        assertNotNull(findText(earnings.getChildAt(0), "+1.2"));
    }

    @Test
    public void anEmptyHistoryShowsTheMessage() {
        MainActivity activity = openFromProfile(R.id.purchaseHistoryLayout);
        // No history is seeded, so the list is empty and the message is shown.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.messageTv).getVisibility());
    }

    @Test
    public void referralProgramListsTheRewardsOnTheUsersCode() {
        // ANA1 belongs to u1, so only its tracking row is listed, shown as "Referral - " with the
        // buyer's name and the amount with a plus sign.
        FirebaseFirestore.loadSampleData("{\"referral_code\": {\"c1\": {\"code\": \"ANA1\", \"agent_id\": \"u1\", \"is_user\": false}},"
                + "\"referral_reward_tracking\": {"
                + "\"k1\": {\"referral_code\": \"ANA1\", \"amount\": 20, \"userName\": \"Luis\", \"timestamp\": 2000},"
                + "\"k2\": {\"referral_code\": \"OTHER\", \"amount\": 50, \"userName\": \"Eva\", \"timestamp\": 3000}}}");
        MainActivity activity = openFromProfile(R.id.referralLayout);

        RecyclerView list = layOut(activity.findViewById(R.id.recyclerView));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(list.getChildAt(0), "Referral - Luis"));
        assertNotNull(findText(list.getChildAt(0), "+20"));
    }

    @Test
    public void aPurchaseWithAUsersCodeShowsInThatUsersReferralProgram() {
        BillingClient.testPurchaseResult = BillingClient.BillingResponseCode.OK;
        FirebaseFirestore.loadSampleData("{\"referral_code\": {\"c1\": {\"code\": \"FRIEND1\", \"agent_id\": \"ref1\", \"is_user\": true}}}");
        // Buying with FRIEND1 writes a reward row that ref1's referral program lists under the
        // buyer's name.
        user.setUser_referral_code("FRIEND1");
        buy(R.id.fiveRB);

        // Switches the signed-in user to ref1; start then caches this user for the reopened
        // activity.
        user = new OrumUser("ref1", "Eva", "eva@example.com", "");
        user.setType("user");
        RecyclerView list = layOut(openFromProfile(R.id.referralLayout).findViewById(R.id.recyclerView));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(list.getChildAt(0), "Referral - Ana Ruiz"));
    }

    @Test
    public void giftMinutesFromAPushAndFromTheLaunchIntent() {
        MainActivity activity = start(null);
        // A push with freeMinutes "2" credits 120 free minutes, 2 times 60, shows a dialog naming
        // 2 minutes and writes one campaign transaction.
        assertTrue(FirebaseMessaging.deliver(Collections.singletonMap("freeMinutes", "2")));
        idle();
        idle();
        assertEquals(120L, ((Number) doc("wallet", "u1").get("freeMinutes")).longValue());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.notificationMinTitleTv)).getText().toString()
                .contains("2 " + activity.getString(R.string.minutes)));
        List<DocumentSnapshot> rows = docs("transactions");
        assertEquals(1, rows.size());
        assertEquals("freeMinutes Campaign", rows.get(0).get("desc"));

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("freeMinutes", "3");
        // The launch extra of 3 adds 180, from 120 to 300, and writes a second transaction.
        MainActivity launched = start(launch);
        assertEquals(300L, ((Number) doc("wallet", "u1").get("freeMinutes")).longValue());
        assertEquals(2, docs("transactions").size());
        // Turning the screen recreates the activity with the same intent: no second credit.
        launched.recreate();
        idle();
        assertEquals(300L, ((Number) doc("wallet", "u1").get("freeMinutes")).longValue());
    }

    @Test
    public void homeLoadsTheWalletAndShowsTheRewardBanner() {
        // Overrides u1's wallet with 180 free minutes and seeds one refund of 120 from advisor a1;
        // the banner counts 180 as 3 rewards and 120 as 2, one per 60.
        FirebaseFirestore.loadSampleData("{\"wallet\": {\"u1\": {\"minutes\": 60, \"freeMinutes\": 180}},"
                + "\"refund_minutes\": {\"f1\": {\"userId\": \"u1\", \"agentId\": \"a1\", \"agentName\": \"Maria\", \"minutes\": 120, \"timestamp\": {\"_seconds\": 5}}}}");
        MainActivity activity = start(null);

        assertEquals(180.0, Common.currentWallet.getFreeMinutes(), 0.001);
        String expected = "You have 3 Expert rewards \uD83C\uDF89\nMaria is giving you 2 Expert rewards \uD83C\uDF89";
        View text = findText(activity.getWindow().getDecorView(), expected);
        int[] banner = new int[2], bar = new int[2];
        text.getLocationInWindow(banner);
        activity.findViewById(R.id.nav_view).getLocationInWindow(bar);
        // The banner's bottom edge must sit at or above the top of the bottom navigation, so the
        // bar does not cover it.
        assertTrue(banner[1] + text.getHeight() <= bar[1]);
    }

    @Test
    public void paymentSuccessGoesBackHome() {
        PaymentSuccessActivity activity = Robolectric.buildActivity(PaymentSuccessActivity.class).setup().get();
        activity.findViewById(R.id.buyBtn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The button opens MainActivity and finishes the success screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the profile tab, then taps the given row, draining the looper after each step.
     */
    private MainActivity openFromProfile(int rowId) {
        MainActivity activity = start(null);
        activity.findViewById(R.id.nav_view).findViewWithTag(R.id.navigation_profile).performClick();
        idle();
        activity.findViewById(rowId).performClick();
        idle();
        return activity;
    }

    /**
     * Runs what is queued on the main looper up to the current clock; delayed tasks wait until the
     * clock moves.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DocumentSnapshot doc(String collection, String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        idle();
        return task.getResult();
    }

    private static List<DocumentSnapshot> docs(String collection) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(collection).get();
        idle();
        // Copied into an ArrayList because tests call removeIf on the result.
        return new ArrayList<>(task.getResult().getDocuments());
    }

    private static RecyclerView layOut(RecyclerView list) {
        // A fixed 1080 by 1920 size gives the list room to bind its first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Depth-first search for the first TextView whose text equals wanted exactly; contentEquals
     * compares any CharSequence, styled text included. Returns null when nothing matches.
     */
    private static View findText(View view, String wanted) {
        if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
