/*
 * Checks the country picker. Unfiltered, it lists more than 200 rows of countries and letter
 * headers; a partial search narrows it to one row; and tapping a filtered country starts the next
 * screen with that country's dialling code in the countryCode extra.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PickCountryTest {

    @Test
    public void showsCountriesUnderLetterHeadersAndFiltersByName() {
        ActivityController<PickCountry> controller = Robolectric.buildActivity(PickCountry.class).setup();
        PickCountry activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.countryList);
        int all = list.getAdapter().getItemCount();
        // A lower bound is used instead of an exact count because the full list mixes countries
        // with letter-header rows.
        assertTrue("countries and letter headers are listed", all > 200);

        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("spai", false);
        // The partial query "spai" leaves exactly one row, so no letter header survives the
        // filter.
        assertEquals(1, list.getAdapter().getItemCount());

        // picking a country hands its own dialling code to the phone login
        search.setQuery("barbados", false);
        // The list must be measured and laid out before getChildAt(0) returns a row view; without
        // layout it has no child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Barbados shares the +1 prefix with other countries. Expecting +1246 shows that the extra
        // carries the full code of the country tapped.
        assertEquals("+1246", shadowOf(activity).getNextStartedActivity().getStringExtra("countryCode"));
    }
}
