/*
 * Robolectric tests of the advisors home screen shown in MainActivity. Each test seeds Firestore
 * sample data and a signed-in user in Paper, builds the activity and drains the main looper. It
 * then inspects the RecyclerViews and texts of the fragment on top of the navigation host. Helpers
 * find that fragment, count adapter items by view id, and force a 1080x1920 layout so rows get
 * bound. They also collect every TextView's text in view-tree order. After each test the static
 * Common.selectedAgent is cleared and AccountTestData.clearAll runs.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.advisors;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.MainActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ReviewListActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.CategoryDetailsFragment;
import com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.ProfileDetailsFragment;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsesoresFragmentTest {
    /**
     * Set by startHome; every helper below reads views through it, so startHome must run first.
     */
    private MainActivity activity;

    @After
    public void clear() throws Exception {
        // Opening a profile writes this static field, so it is nulled here before the next test
        // runs.
        Common.selectedAgent = null;
        clearAll();
    }

    @Test
    public void homeSplitsOnlineAdvisorsIntoTrendingAndShowsEnabledCategoriesInOrder() throws Exception {
        // sample() reads stubs/sample-data.json; the counts and names asserted below depend on
        // that file's contents.
        startHome(sample());
        // layout() runs before texts() so the RecyclerViews have bound rows whose TextViews can be
        // read.
        List<String> shown = texts(layout(), new ArrayList<>());
        assertEquals(1, count(R.id.trendingRecyclerView));
        assertEquals(2, count(R.id.recyclerView));
        assertTrue(shown.containsAll(List.of("Maria Luz", "Grace Moon", "John Star")));
        // Order is checked by position in the depth-first text list, so Tarot must come before
        // Love and Love before Astrology in the view tree.
        assertTrue(shown.indexOf("Tarot") < shown.indexOf("Love") && shown.indexOf("Love") < shown.indexOf("Astrology"));
        // Dreams must not appear among the categories, and Carlos Sol must not appear under the
        // starting language choice.
        assertTrue(!shown.contains("Dreams") && !shown.contains("Carlos Sol"));
    }

    @Test
    public void languageFilterReloadsTheLists() throws Exception {
        startHome(sample());
        activity.findViewById(R.id.checkBoxSpanish).performClick();
        // Idling after each click lets the reload posted by the filter finish before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.checkBoxEnglish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(layout(), new ArrayList<>());
        // After both clicks the Spanish-named advisors show and Grace Moon is gone, so the two
        // clicks change which language set is loaded.
        assertTrue(shown.containsAll(List.of("Carlos Sol", "Lucia Mar", "Maria Luz")) && !shown.contains("Grace Moon"));

        activity.findViewById(R.id.checkBoxAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing all languages widens both lists compared with the first test: trending goes
        // from 1 to 2 and the main list from 2 to 3.
        assertEquals(2, count(R.id.trendingRecyclerView));
        assertEquals(3, count(R.id.recyclerView));
    }

    @Test
    public void listPagesTenAtATimeOnScrollAndSaysWhenNoOneIsOnline() {
        // Builds twelve offline English advisors with ids a0 to a11 and scores 0 to 11, so none
        // qualifies for trending.
        StringBuilder json = new StringBuilder("{\"agents\": {");
        for (int i = 0; i < 12; i++) {
            // The comma is left out only before the first entry, which keeps the object valid
            // JSON.
            json.append(i == 0 ? "" : ",").append("\"a").append(i).append("\": {\"id\": \"a").append(i)
                    .append("\", \"name\": \"Advisor ").append(i).append("\", \"type\": \"agent\", \"agent_language\": \"english\",")
                    .append(" \"spoken_language\": [\"english\"], \"score\": ").append(i).append(", \"price\": \"1\", \"isOnline\": false}");
        }
        startHome(json.append("}}").toString());
        // Only the first page of 10 is bound before any scrolling.
        assertEquals(10, count(R.id.recyclerView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noTrendingAdvisorAvailableTv).getVisibility());

        // The layout pass gives the scroll view a real height; scrolling far past the end then
        // loads the next page, giving 10 + 2 = 12.
        layout();
        activity.findViewById(R.id.nestedScrollView).scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, count(R.id.recyclerView));
    }

    @Test
    public void withNoAdvisorsInTheLanguageTheHomeStopsLoadingAndSaysSo() {
        // "{}" seeds no collections, so there is no advisor in any language.
        startHome("{}");
        // With nothing to show, the main layout must still become visible and the refresh spinner
        // must stop.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noTrendingAdvisorAvailableTv).getVisibility());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void chatWithoutAWalletCreatesOneAndOpensTheChatWithItsMinutes() throws Exception {
        startHome(sample());
        RecyclerView list = layout().findViewById(R.id.recyclerView);
        // Taps the chat button on the first bound row of the main list.
        list.getChildAt(0).findViewById(R.id.chatBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog must be non-null here, so a dialog was shown during the flow and
        // dismissed before ChatActivity started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The created wallet and the static minutes counter both carry 300 minutes.
        assertEquals(300.0, Common.currentWallet.getMinutes(), 0);
        assertEquals(300.0, Common.currentMinutes, 0);
    }

    @Test
    public void categoryOpensItsAdvisors() throws Exception {
        startHome(sample());
        RecyclerView categories = layout().findViewById(R.id.categoriesRecyclerView);
        // Child index 2 must be the category whose advisors include Grace Moon but not John Star
        // or Maria Luz.
        categories.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = currentFragment();
        assertTrue(shown instanceof CategoryDetailsFragment);
        // The category screen is laid out again so its own RecyclerView binds rows before its
        // texts are read.
        layout();
        List<String> names = texts(shown.requireView(), new ArrayList<>());
        assertTrue(names.contains("Grace Moon") && !names.contains("John Star") && !names.contains("Maria Luz"));
    }

    @Test
    public void profileShowsReviewsAndSeeAllOpensTheList() throws Exception {
        startHome(sample());
        RecyclerView trending = layout().findViewById(R.id.trendingRecyclerView);
        // Tapping the first trending row both sets Common.selectedAgent and navigates to the
        // profile.
        trending.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = currentFragment();
        assertTrue(shown instanceof ProfileDetailsFragment);
        assertEquals("adv_maria", Common.selectedAgent.getId());
        layout();
        // The review texts come from the sample data for adv_maria.
        assertTrue(texts(shown.requireView(), new ArrayList<>()).containsAll(List.of("Kind and precise", "Very clear reading")));
        shown.requireView().findViewById(R.id.seeAllReviews).performClick();
        assertEquals(ReviewListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdvisorWhoWentOnlineAndChangedPriceUnwatchedShowsSoInTheList() throws Exception {
        // AppServers.start is called before the tests that depend on backends for banners, search
        // and uploads.
        server.AppServers.start();
        FirebaseFirestore.loadSampleData(sample());
        // Grace's document is changed before any screen exists, so no listener sees the write. The
        // home must still show two online advisors and the string price "7" formatted as "7.0
        // $/min".
        FirebaseFirestore.getInstance().collection("users").document("adv_grace").update("isOnline", true, "price", "7");
        startHome("{}");
        assertEquals(2, count(R.id.trendingRecyclerView));
        assertTrue(texts(layout(), new ArrayList<>()).contains("7.0 $/min"));
    }

    @Test
    public void bannerFromTheFunctionsOpensTheAdvisorsProfile() throws Exception {
        server.AppServers.start();
        startHome(sample());
        ViewPager2 banners = activity.findViewById(R.id.viewPager);
        // Banners arrive asynchronously, so waitFor polls until the adapter holds two pages.
        waitFor(() -> banners.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerLayout).getVisibility());

        layout();
        ((RecyclerView) banners.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentFragment() instanceof ProfileDetailsFragment);
        assertEquals("Maria Luz", Common.selectedAgent.getName());
    }

    @Test
    public void searchFindsAdvisorsThroughAlgoliaAndClosingRestoresTheList() throws Exception {
        server.AppServers.start();
        startHome(sample());
        activity.findViewById(R.id.searchBtn).performClick();
        ((TextView) activity.findViewById(R.id.search_edit_text)).setText("Carlos");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The search result is produced off the main thread, so waitFor polls until the main list
        // holds the single hit.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(layout(), new ArrayList<>()).contains("Carlos Sol"));

        ((TextView) activity.findViewById(R.id.search_edit_text)).setText("nobody like this");
        // A query with no match shows messageTv instead of rows.
        waitFor(() -> activity.findViewById(R.id.messageTv).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.clear_search_query).performClick();
        // idleFor moves the looper clock ahead one second so delayed work posted by closing the
        // search runs. The list then shows the original two rows again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // back with the search open closes the search, not the app
        activity.findViewById(R.id.searchBtn).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The activity must still be alive, and only the search header has gone.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.search_header_layout).getVisibility());
    }

    /**
     * Polls up to 50 times. Each round sleeps 100 ms of real time for background threads, then
     * advances the main looper 100 ms so their posted callbacks run. That gives about 5 seconds
     * before the final assert fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    static String sample() throws Exception {
        // The path is relative to the JVM's working directory, so the test run must start in the
        // directory that holds stubs/.
        return new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8);
    }

    /**
     * Data and a user of type "user" are stored under user_info before MainActivity is built. This
     * way they are in place while setup() drives it through creation and resume. Paper.init must
     * come before Paper.book().
     */
    private void startHome(String data) {
        FirebaseFirestore.loadSampleData(data);
        Paper.init(RuntimeEnvironment.getApplication());
        OrumUser user = new OrumUser("u1", "Ana", "ana@example.com", "");
        user.setType("user");
        Paper.book().write("user_info", user);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The nav host's child FragmentManager holds the current destination as its primary navigation
     * fragment, so this returns the screen on top.
     */
    private Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int count(int id) {
        // Counts adapter items, not bound children, so rows off screen are included. If the id is
        // not in the current screen, this fails with a NullPointerException.
        return ((RecyclerView) currentFragment().requireView().findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Measures and lays out the decor at exactly 1080x1920 so RecyclerViews bind child rows that
     * tests can click and read.
     */
    private View layout() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    /**
     * Walks depth-first with each parent before its children, so list order follows the view tree.
     * EditTexts are TextViews too and are included. The passed list is filled and returned.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
