/*
 * Checks that ReviewListActivity lists only the ratings of the advisor in Common.selectedAgent,
 * newest timeStamp first, and that it shows a failure message when no advisor is selected. The
 * findText helper searches a row's views for a TextView with exactly the wanted text.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewListActivityTest {

    @After
    public void clear() throws Exception {
        // selectedAgent is static and the first test sets it, so it is cleared before the next
        // test runs.
        Common.selectedAgent = null;
        clearAll();
    }

    @Test
    public void listsTheSelectedAdvisorsReviewsNewestFirst() {
        // Of the three ratings, two are for a1 and one for a2. Keeping a1 leaves r1 at 1000 and r2
        // at 2000, so newest first puts Luis's Kind in row 0 and the count is 2.
        FirebaseFirestore.loadSampleData("{\"ratings\": {"
                + "\"r1\": {\"agentId\": \"a1\", \"userName\": \"Ana\", \"comment\": \"Clear reading\", \"ratingValue\": 5, \"timeStamp\": 1000},"
                + "\"r2\": {\"agentId\": \"a1\", \"userName\": \"Luis\", \"comment\": \"Kind\", \"ratingValue\": 4, \"timeStamp\": 2000},"
                + "\"r3\": {\"agentId\": \"a2\", \"userName\": \"Eva\", \"comment\": \"Other advisor\", \"ratingValue\": 3, \"timeStamp\": 1500}}}");
        Common.selectedAgent = new OrumUser("a1", "Maria", "maria@example.com", "");

        ReviewListActivity activity = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.reviewRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // An exact 1080 by 1920 measure and layout make the RecyclerView bind its rows; before
        // this, getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("Kind", findText(first, "Kind"));
        assertEquals(View.GONE, activity.findViewById(R.id.text_message).getVisibility());
    }

    @Test
    public void withoutASelectedAdvisorSaysItFailed() {
        // No looper idle is needed, since with selectedAgent null the message is already visible
        // after setup.
        ReviewListActivity activity = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.text_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Failed to load data.", message.getText().toString());
    }

    /**
     * Searches depth first and returns wanted at the first TextView whose text equals it, or null
     * if there is none; views that are neither TextViews nor ViewGroups are skipped.
     */
    private static String findText(View view, String wanted) {
        if (view instanceof TextView) {
            // contentEquals compares against the CharSequence directly, so styled text with the
            // same characters still matches.
            return wanted.contentEquals(((TextView) view).getText()) ? wanted : null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = findText(group.getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
