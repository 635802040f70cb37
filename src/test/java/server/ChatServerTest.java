/*
 * Exercises the chat billing endpoints end to end. setUp starts AppServers, seeds agent a1 with
 * price 2, gives user u1 a wallet of 60 paid and 30 free and a refund of 20, and builds the
 * ApiService over RetrofitSocketClient. Each test starts chat a1,u1, sets the chat's length with
 * ShadowSystemClock, ends it and reads the stored documents back through Http; tearDown clears
 * Firestore so seeds do not carry over.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatStartModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitSocketClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatServerTest {
    private ApiService api;

    @Before
    public void setUp() {
        AppServers.start();
        FirebaseFirestore.loadSampleData("{\"users\":{\"a1\":{\"name\":\"Ana\",\"price\":\"2\"}},"
                + "\"wallet\":{\"u1\":{\"minutes\":60,\"freeMinutes\":30}},"
                + "\"refund_minutes\":{\"u1\":{\"userId\":\"u1\",\"agentId\":\"a1\",\"minutes\":20}}}");
        api = RetrofitSocketClient.getInstance().create(ApiService.class);
    }

    @After
    public void tearDown() {
        FirebaseFirestore.clearData();
    }

    /**
     * The chat key a1,u1 given here is the one endChat and newChatRegister take later; refund
     * decides whether the refund balance is spent.
     */
    private ApiResponse start(boolean refund) throws Exception {
        return api.startChat(new ChatStartModel("u1", "a1", "a1,u1", refund, true)).execute().body();
    }

    @Test
    public void endBillsGiftThenFreeThenPaidSecondsAtThePriceAndNeverBelowZero() throws Exception {
        ApiResponse started = start(true);
        assertEquals(1, started.getIs_free_minutes());
        // 100 seconds are billed in order: 20 from the refund, 30 free, leaving 50 paid. 50 at
        // price 2 charges 100, so the 60 in wallet minutes would go to -40 but is kept at 0, and
        // the agent's transaction records 50 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));

        assertEquals(started.getChat_register_id(), api.endChat("a1,u1", true, "user").execute().body().getData().getChat_register_id());
        DocumentSnapshot register = Http.doc("chatRegister", started.getChat_register_id());
        assertEquals(List.of(20L, 30L, 50L, 100L), List.of(register.get("refund_seconds"), register.get("free_seconds"), register.get("paid_seconds"), register.get("charged")));
        assertEquals(0L, Http.doc("refund_minutes", "u1").get("minutes"));
        assertEquals(List.of(0L, 0L), List.of(Http.doc("wallet", "u1").get("freeMinutes"), Http.doc("wallet", "u1").get("minutes")));
        assertEquals(50L, Http.run(Http.db().collection("transaction_history").whereEqualTo("agentId", "a1")).get(0).get("seconds"));
        assertNull(Http.doc("node_chat_started", "a1,u1"));
    }

    @Test
    public void newRegisterClosesTheFreeStretchAndTheChatGoesOnPaid() throws Exception {
        ApiResponse started = start(false);
        // After 30 free seconds the new register ends the free stretch. The next 20 seconds are
        // paid at price 2, charging 40 and leaving 60 - 40 = 20 in the wallet, while the refund of
        // 20 is untouched because refund was false.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        ApiResponse paid = api.newChatRegister("a1,u1", 30).execute().body();
        assertEquals(0, paid.getIs_free_minutes());
        assertNotEquals(started.getChat_register_id(), paid.getChat_register_id());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));

        assertEquals(paid.getChat_register_id(), api.endChat("a1,u1", true, "agent").execute().body().getData().getChat_register_id());
        assertEquals(30L, Http.doc("chatRegister", started.getChat_register_id()).get("free_seconds"));
        assertEquals(40L, Http.doc("chatRegister", paid.getChat_register_id()).get("charged"));
        assertEquals(20L, Http.doc("wallet", "u1").get("minutes"));
        assertEquals(20L, Http.doc("refund_minutes", "u1").get("minutes"));
    }

    @Test
    public void justEndBillsNothingAndEndingTwiceOrAnUnknownChatAnswersAsSuch() throws Exception {
        ApiResponse started = start(false);
        // The one-argument endChat closes the chat without billing, so after 90 seconds both
        // wallet balances keep their seeds. Ending again still returns the same register, and a
        // key with no started chat gets HTTP 404.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));

        assertEquals(started.getChat_register_id(), api.endChat("a1,u1").execute().body().getChat_register_id());
        assertEquals(List.of(60L, 30L), List.of(Http.doc("wallet", "u1").get("minutes"), Http.doc("wallet", "u1").get("freeMinutes")));
        assertEquals(started.getChat_register_id(), api.endChat("a1,u1", true, "user").execute().body().getData().getChat_register_id());
        assertEquals(404, api.endChat("a9,u1", true, "user").execute().code());
    }
}
