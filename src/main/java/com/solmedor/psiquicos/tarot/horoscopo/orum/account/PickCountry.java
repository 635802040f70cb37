/*
 * Shows a searchable list of countries, grouped by first letter, in a RecyclerView on a screen
 * forced to the app language. onCreate builds a fixed list of CountryModel entries and sorts it in
 * place by the upper-cased first letter of each name. It then copies that list into a second list,
 * inserting a header row before each new letter, and hands the second list to CountryListAdapter.
 * Each change to the SearchView text replaces the adapter's rows with case-insensitive substring
 * matches taken from the sorted list. Closing the search gives the adapter that same sorted list.
 * Both lists must exist before the header pass runs, so the fill step always comes first.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.CountryListAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.CountryModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

/**
 * Activity whose state is the two country lists, the adapter bound to them, the RecyclerView and
 * the search box. All of it is set up once in onCreate, and later changes arrive only through the
 * search listeners.
 */
public class PickCountry extends AppCompatActivity {

    /**
     * Created once in onCreate around mSectionList. Its rows are later replaced through updateList
     * by the query-change and close listeners.
     */
    private CountryListAdapter adapter;
    /**
     * Every country, with no header rows. getHeaderListLatter sorts this very list in place, so
     * after onCreate it is in first-letter order. The search filter and the close listener both
     * read it in that order.
     */
    private ArrayList<CountryModel> arrayList;
    /**
     * The sorted countries, with a header CountryModel inserted before the first country of each
     * letter. It is what the adapter is created with, so it is what the screen shows first. It is
     * only ever appended to, so it must be built exactly once on a fresh list.
     */
    private ArrayList<CountryModel> mSectionList;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the anonymous click listener below can reach the same view it is
     * registered on.
     */
    SearchView searchView;

    /**
     * Runs before onCreate, while the activity is being given its context. The locale for
     * Constants.APP_LANGUAGE is set on the configuration taken from base. That configuration is
     * applied as an override before super.attachBaseContext, because ContextThemeWrapper throws if
     * an override configuration is applied after its resources have been requested. The context
     * that is actually attached is whatever LocalHelper.onAttach returns for the same language
     * code.
     */
    @Override
    protected void attachBaseContext(Context base) {
        base.getResources().getConfiguration().setLocale(new Locale(Constants.APP_LANGUAGE));
        applyOverrideConfiguration(base.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(base, Constants.APP_LANGUAGE));
    }

    /**
     * The order here matters. fillCountryList creates both lists and fills the flat one;
     * getHeaderListLatter then sorts it and appends to the sectioned list. Only after that is the
     * adapter created with the sectioned list, so the first screen shows header rows. The search
     * listeners are attached last and read the adapter and arrayList fields when they fire, not
     * when they are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_country);
        getSupportActionBar().hide();

        //Fill Country List
        fillCountryList();
        //Arrange Country List with title letter
        getHeaderListLatter(arrayList);
        //Set Adapter to List
        this.adapter = new CountryListAdapter(this, this.mSectionList);

        // The view is looked up after setContentView; before that call findViewById has no layout
        // to search and returns null.
        this.recyclerView = findViewById(R.id.countryList);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter
        // content changes. This holds as long as the list's size comes from the layout and not
        // from how many rows it has, which changes with every search.
        this.recyclerView.setHasFixedSize(true);
        // A vertical LinearLayoutManager gives one row per list entry, header rows and country
        // rows alike, in list order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);

        searchView = findViewById(R.id.searchView);
        // Tapping anywhere on the search view, not only its icon, calls setIconified(false), which
        // expands the view and opens its text field for typing.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        // Search runs on every text change rather than on submit, so this one listener object
        // carries both callbacks.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves the submit key to the SearchView's default handling;
            // filtering has already happened on each change before submit.
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String charText = s.toLowerCase();
                ArrayList<CountryModel> arraylist1 = new ArrayList();
                // A new list is built on each call, so searching never alters arrayList itself.
                // The next query therefore always filters the complete country set, never the
                // previous result.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    CountryModel name = (CountryModel) it.next();
                    if (name.getCountryName().toLowerCase().contains(charText)) {
                        arraylist1.add(name);
                    }
                }
                // The adapter receives only the matches; arrayList and mSectionList keep all their
                // entries for later searches and for closing.
                adapter.updateList(arraylist1);
                return true;
            }
        });
        // When the search view closes, the adapter is given arrayList: the sorted countries
        // without header rows, not mSectionList. Returning false lets the SearchView run its
        // default close behaviour, which clears the query and collapses the view.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                adapter.updateList(arrayList);
                return false;
            }
        });
    }

    /**
     * Sorts the given list in place, then appends header and country rows to mSectionList. The
     * caller passes the arrayList field itself, so the sort also reorders that field for the
     * search code. mSectionList must already exist and be empty, which fillCountryList ensures. A
     * second call would append a second copy of every row.
     */
    private void getHeaderListLatter(ArrayList<CountryModel> arrayList) {
        // Starts as an empty string, so the first country's non-empty letter always differs from
        // it and always gets a header row.
        String lastHeader = "";
        // The comparator looks only at the first character, upper-cased, so countries sharing a
        // letter compare as equal. Collections.sort is stable, so within a letter they keep the
        // order in which fillCountryList added them. For example, Chad and Cuba both give "C" and
        // compare as 0, and Chad stays ahead because it was added first. Every name must have at
        // least one character, because charAt(0) throws on an empty string.
        Collections.sort(arrayList, new Comparator<CountryModel>() {
            @Override
            public int compare(CountryModel itemA, CountryModel itemB) {
                // Letters are compared by char value through String.compareTo, not by a locale's
                // collation. Any first letter whose char value is above 'Z' therefore sorts after
                // the whole A to Z range.
                return String.valueOf(itemA.getCountryName().charAt(0)).toUpperCase().compareTo(String.valueOf(itemB.getCountryName().charAt(0)).toUpperCase());
            }
        });
        // The loop computes its header key exactly as the comparator does. The list is therefore
        // already split into one unbroken run per letter, and each run gets exactly one header.
        // For example, [Afghanistan, Albania, Bahamas] becomes: A header, Afghanistan, Albania, B
        // header, Bahamas.
        for (int i = 0; i < arrayList.size(); i++) {
            CountryModel data1 = arrayList.get(i);
            String header = String.valueOf(data1.getCountryName().charAt(0)).toUpperCase();
            // TextUtils.equals compares string contents and accepts null. A change of letter
            // between neighbouring countries is the only thing that starts a new section.
            if (!TextUtils.equals(lastHeader, header)) {
                lastHeader = header;
                // A header row is a CountryModel built from the letter and the flag true. It is
                // placed directly before the first country of its letter.
                this.mSectionList.add(new CountryModel(header, true));
            }
            // Every country is appended whether or not a header row preceded it. mSectionList
            // therefore ends with all countries plus one extra row for each distinct first letter.
            this.mSectionList.add(data1);
        }
    }

    /**
     * Replaces both list fields with new empty lists and adds the countries to the flat one. Each
     * CountryModel gets four strings: a lower-case two-letter code, the display name, a dialing
     * prefix starting with '+', and a fourth value written as escaped UTF-16 surrogate pairs. Only
     * the first letter of each name affects the later sort. Placement within a letter follows the
     * order of these calls.
     */
    private void fillCountryList() {
        this.arrayList = new ArrayList();
        this.mSectionList = new ArrayList();
        this.arrayList.clear();
        this.arrayList.add(new CountryModel("af", "Afghanistan", "+93", "\ud83c\udde6\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("al", "Albania", "+355", "\ud83c\udde6\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("dz", "Algeria", "+213", "\ud83c\udde9\ud83c\uddff"));
        this.arrayList.add(new CountryModel("as", "American Samoa", "+1684", "\ud83c\udde6\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("ad", "Andorra", "+376", "\ud83c\udde6\ud83c\udde9"));
        this.arrayList.add(new CountryModel("ao", "Angola", "+244", "\ud83c\udde6\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("ai", "Anguilla", "+1264", "\ud83c\udde6\ud83c\uddee"));
        this.arrayList.add(new CountryModel("aq", "Antarctica", "+672", "\ud83c\udde6\ud83c\uddf6"));
        this.arrayList.add(new CountryModel("ag", "Antigua and Barbuda", "+1268", "\ud83c\udde6\ud83c\uddec"));
        this.arrayList.add(new CountryModel("ar", "Argentina", "+54", "\ud83c\udde6\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("am", "Armenia", "+374", "\ud83c\udde6\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("aw", "Aruba", "+297", "\ud83c\udde6\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("au", "Australia", "+61", "\ud83c\udde6\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("at", "Austria", "+43", "\ud83c\udde6\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("az", "Azerbaijan", "+994", "\ud83c\udde6\ud83c\uddff"));
        this.arrayList.add(new CountryModel("bs", "Bahamas", "+1242", "\ud83c\udde7\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("bh", "Bahrain", "+973", "\ud83c\udde7\ud83c\udded"));
        this.arrayList.add(new CountryModel("bd", "Bangladesh", "+880", "\ud83c\udde7\ud83c\udde9"));
        this.arrayList.add(new CountryModel("bb", "Barbados", "+1246", "\ud83c\udde7\ud83c\udde7"));
        this.arrayList.add(new CountryModel("by", "Belarus", "+375", "\ud83c\udde7\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("be", "Belgium", "+32", "\ud83c\udde7\ud83c\uddea"));
        this.arrayList.add(new CountryModel("bz", "Belize", "+501", "\ud83c\udde7\ud83c\uddff"));
        this.arrayList.add(new CountryModel("bj", "Benin", "+229", "\ud83c\udde7\ud83c\uddef"));
        this.arrayList.add(new CountryModel("bm", "Bermuda", "+1441", "\ud83c\udde7\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("bt", "Bhutan", "+975", "\ud83c\udde7\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("bo", "Bolivia", "+591", "\ud83c\udde7\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("ba", "Bosnia And Herzegovina", "+387", "\ud83c\udde7\ud83c\udde6"));
        this.arrayList.add(new CountryModel("bw", "Botswana", "+267", "\ud83c\udde7\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("br", "Brazil", "+55", "\ud83c\udde7\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("io", "British Indian Ocean Territory", "+246", "\ud83c\uddee\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("vg", "British Virgin Islands", "+1284", "\ud83c\uddfb\ud83c\uddec"));
        this.arrayList.add(new CountryModel("bn", "Brunei Darussalam", "+673", "\ud83c\udde7\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("bg", "Bulgaria", "+359", "\ud83c\udde7\ud83c\uddec"));
        this.arrayList.add(new CountryModel("bf", "Burkina Faso", "+226", "\ud83c\udde7\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("bi", "Burundi", "+257", "\ud83c\udde7\ud83c\uddee"));
        this.arrayList.add(new CountryModel("kh", "Cambodia", "+855", "\ud83c\uddf0\ud83c\udded"));
        this.arrayList.add(new CountryModel("cm", "Cameroon", "+237", "\ud83c\udde8\ud83c\uddf2"));
        // Dialing prefixes are not unique in this table. "+1" appears for Canada, Sint Maarten and
        // United States, and "+44" for Guernsey, Isle Of Man, Jersey and United Kingdom. A lookup
        // by prefix alone can therefore match more than one entry.
        this.arrayList.add(new CountryModel("ca", "Canada", "+1", "\ud83c\udde8\ud83c\udde6"));
        this.arrayList.add(new CountryModel("cv", "Cape Verde", "+238", "\ud83c\udde8\ud83c\uddfb"));
        this.arrayList.add(new CountryModel("ky", "Cayman Islands", "+345", "\ud83c\uddf0\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("cf", "Central African Republic", "+236", "\ud83c\udde8\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("td", "Chad", "+235", "\ud83c\uddf9\ud83c\udde9"));
        this.arrayList.add(new CountryModel("cl", "Chile", "+56", "\ud83c\udde8\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("cn", "China", "+86", "\ud83c\udde8\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("cx", "Christmas Island", "+61", "\ud83c\udde8\ud83c\uddfd"));
        this.arrayList.add(new CountryModel("cc", "Cocos (keeling) Islands", "+61", "\ud83c\udde8\ud83c\udde8"));
        this.arrayList.add(new CountryModel("co", "Colombia", "+57", "\ud83c\udde8\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("km", "Comoros", "+269", "\ud83c\uddf0\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("ck", "Cook Islands", "+682", "\ud83c\udde8\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("cr", "Costa Rica", "+506", "\ud83c\udde8\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("hr", "Croatia", "+385", "\ud83c\udded\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("cu", "Cuba", "+53", "\ud83c\udde8\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("cy", "Cyprus", "+357", "\ud83c\udde8\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("cz", "Czech Republic", "+420", "\ud83c\udde8\ud83c\uddff"));
        // The name begins with a plain 'C', so this entry joins the C group. Because the sort
        // keeps added order within a letter, it is shown after Czech Republic, which is added just
        // before it.
        this.arrayList.add(new CountryModel("ci", "C\u00f4te D'ivoire", "+225", "\ud83c\udde8\ud83c\uddee"));
        this.arrayList.add(new CountryModel("cd", "Democratic Republic of the Congo", "+243", "\ud83c\udde8\ud83c\udde9"));
        this.arrayList.add(new CountryModel("dk", "Denmark", "+45", "\ud83c\udde9\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("dj", "Djibouti", "+253", "\ud83c\udde9\ud83c\uddef"));
        this.arrayList.add(new CountryModel("dm", "Dominica", "+1767", "\ud83c\udde9\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("do", "Dominican Republic", "+1849", "\ud83c\udde9\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("ec", "Ecuador", "+593", "\ud83c\uddea\ud83c\udde8"));
        this.arrayList.add(new CountryModel("eg", "Egypt", "+20", "\ud83c\uddea\ud83c\uddec"));
        this.arrayList.add(new CountryModel("sv", "El Salvador", "+503", "\ud83c\uddf8\ud83c\uddfb"));
        this.arrayList.add(new CountryModel("gq", "Equatorial Guinea", "+240", "\ud83c\uddec\ud83c\uddf6"));
        this.arrayList.add(new CountryModel("er", "Eritrea", "+291", "\ud83c\uddea\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("ee", "Estonia", "+372", "\ud83c\uddea\ud83c\uddea"));
        this.arrayList.add(new CountryModel("et", "Ethiopia", "+251", "\ud83c\uddea\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("fk", "Falkland Islands (malvinas)", "+500", "\ud83c\uddeb\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("fo", "Faroe Islands", "+298", "\ud83c\uddeb\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("fj", "Fiji", "+679", "\ud83c\uddeb\ud83c\uddef"));
        this.arrayList.add(new CountryModel("fi", "Finland", "+358", "\ud83c\uddeb\ud83c\uddee"));
        this.arrayList.add(new CountryModel("fr", "France", "+33", "\ud83c\uddeb\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("gf", "French Guiana", "+594", "\ud83c\uddec\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("pf", "French Polynesia", "+689", "\ud83c\uddf5\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("ga", "Gabon", "+241", "\ud83c\uddec\ud83c\udde6"));
        this.arrayList.add(new CountryModel("gm", "Gambia", "+220", "\ud83c\uddec\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("ge", "Georgia", "+995", "\ud83c\uddec\ud83c\uddea"));
        this.arrayList.add(new CountryModel("de", "Germany", "+49", "\ud83c\udde9\ud83c\uddea"));
        this.arrayList.add(new CountryModel("gh", "Ghana", "+233", "\ud83c\uddec\ud83c\udded"));
        this.arrayList.add(new CountryModel("gi", "Gibraltar", "+350", "\ud83c\uddec\ud83c\uddee"));
        this.arrayList.add(new CountryModel("gr", "Greece", "+30", "\ud83c\uddec\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("gl", "Greenland", "+299", "\ud83c\uddec\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("gd", "Grenada", "+1473", "\ud83c\uddec\ud83c\udde9"));
        this.arrayList.add(new CountryModel("gp", "Guadeloupe", "+590", "\ud83c\uddec\ud83c\uddf5"));
        this.arrayList.add(new CountryModel("gu", "Guam", "+1671", "\ud83c\uddec\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("gt", "Guatemala", "+502", "\ud83c\uddec\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("gg", "Guernsey", "+44", "\ud83c\uddec\ud83c\uddec"));
        this.arrayList.add(new CountryModel("gn", "Guinea", "+224", "\ud83c\uddec\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("gw", "Guinea-Bissau", "+245", "\ud83c\uddec\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("gy", "Guyana", "+592", "\ud83c\uddec\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("ht", "Haiti", "+509", "\ud83c\udded\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("va", "Holy See (Vatican City State)", "+379", "\ud83c\uddfb\ud83c\udde6"));
        this.arrayList.add(new CountryModel("hn", "Honduras", "+504", "\ud83c\udded\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("hk", "Hong Kong", "+852", "\ud83c\udded\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("hu", "Hungary", "+36", "\ud83c\udded\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("is", "Iceland", "+354", "\ud83c\uddee\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("in", "India", "+91", "\ud83c\uddee\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("id", "Indonesia", "+62", "\ud83c\uddee\ud83c\udde9"));
        this.arrayList.add(new CountryModel("ir", "Iran", "+98", "\ud83c\uddee\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("iq", "Iraq", "+964", "\ud83c\uddee\ud83c\uddf6"));
        this.arrayList.add(new CountryModel("ie", "Ireland", "+353", "\ud83c\uddee\ud83c\uddea"));
        this.arrayList.add(new CountryModel("im", "Isle Of Man", "+44", "\ud83c\uddee\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("il", "Israel", "+972", "\ud83c\uddee\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("it", "Italy", "+39", "\ud83c\uddee\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("jm", "Jamaica", "+1876", "\ud83c\uddef\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("jp", "Japan", "+81", "\ud83c\uddef\ud83c\uddf5"));
        this.arrayList.add(new CountryModel("je", "Jersey", "+44", "\ud83c\uddef\ud83c\uddea"));
        this.arrayList.add(new CountryModel("jo", "Jordan", "+962", "\ud83c\uddef\ud83c\uddf4"));
        // "+7" is shared with Russian Federation further down, so these two entries differ by code
        // and name only.
        this.arrayList.add(new CountryModel("kz", "Kazakhstan", "+7", "\ud83c\uddf0\ud83c\uddff"));
        this.arrayList.add(new CountryModel("ke", "Kenya", "+254", "\ud83c\uddf0\ud83c\uddea"));
        this.arrayList.add(new CountryModel("ki", "Kiribati", "+686", "\ud83c\uddf0\ud83c\uddee"));
        this.arrayList.add(new CountryModel("xk", "Kosovo", "+383", "\ud83c\uddfd\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("kw", "Kuwait", "+965", "\ud83c\uddf0\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("kg", "Kyrgyzstan", "+996", "\ud83c\uddf0\ud83c\uddec"));
        this.arrayList.add(new CountryModel("la", "Lao People's Democratic Republic", "+856", "\ud83c\uddf1\ud83c\udde6"));
        this.arrayList.add(new CountryModel("lv", "Latvia", "+371", "\ud83c\uddf1\ud83c\uddfb"));
        this.arrayList.add(new CountryModel("lb", "Lebanon", "+961", "\ud83c\uddf1\ud83c\udde7"));
        this.arrayList.add(new CountryModel("ls", "Lesotho", "+266", "\ud83c\uddf1\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("lr", "Liberia", "+231", "\ud83c\uddf1\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("ly", "Libya", "+218", "\ud83c\uddf1\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("li", "Liechtenstein", "+423", "\ud83c\uddf1\ud83c\uddee"));
        this.arrayList.add(new CountryModel("lt", "Lithuania", "+370", "\ud83c\uddf1\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("lu", "Luxembourg", "+352", "\ud83c\uddf1\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("mo", "Macao Sar China", "+853", "\ud83c\uddf2\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("mk", "Macedonia", "+389", "\ud83c\uddf2\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("mg", "Madagascar", "+261", "\ud83c\uddf2\ud83c\uddec"));
        this.arrayList.add(new CountryModel("mw", "Malawi", "+265", "\ud83c\uddf2\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("my", "Malaysia", "+60", "\ud83c\uddf2\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("mv", "Maldives", "+960", "\ud83c\uddf2\ud83c\uddfb"));
        this.arrayList.add(new CountryModel("ml", "Mali", "+223", "\ud83c\uddf2\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("mt", "Malta", "+356", "\ud83c\uddf2\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("mh", "Marshall Islands", "+692", "\ud83c\uddf2\ud83c\udded"));
        this.arrayList.add(new CountryModel("mq", "Martinique", "+596", "\ud83c\uddf2\ud83c\uddf6"));
        this.arrayList.add(new CountryModel("mr", "Mauritania", "+222", "\ud83c\uddf2\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("mu", "Mauritius", "+230", "\ud83c\uddf2\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("yt", "Mayotte", "+262", "\ud83c\uddfe\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("mx", "Mexico", "+52", "\ud83c\uddf2\ud83c\uddfd"));
        this.arrayList.add(new CountryModel("fm", "Micronesia", "+691", "\ud83c\uddeb\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("md", "Moldova", "+373", "\ud83c\uddf2\ud83c\udde9"));
        this.arrayList.add(new CountryModel("mc", "Monaco", "+377", "\ud83c\uddf2\ud83c\udde8"));
        this.arrayList.add(new CountryModel("mn", "Mongolia", "+976", "\ud83c\uddf2\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("me", "Montenegro", "+382", "\ud83c\uddf2\ud83c\uddea"));
        this.arrayList.add(new CountryModel("ms", "Montserrat", "+1664", "\ud83c\uddf2\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("ma", "Morocco", "+212", "\ud83c\uddf2\ud83c\udde6"));
        this.arrayList.add(new CountryModel("mz", "Mozambique", "+258", "\ud83c\uddf2\ud83c\uddff"));
        this.arrayList.add(new CountryModel("mm", "Myanmar (Burma)", "+95", "\ud83c\uddf2\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("na", "Namibia", "+264", "\ud83c\uddf3\ud83c\udde6"));
        this.arrayList.add(new CountryModel("nr", "Nauru", "+674", "\ud83c\uddf3\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("np", "Nepal", "+977", "\ud83c\uddf3\ud83c\uddf5"));
        this.arrayList.add(new CountryModel("nl", "Netherlands", "+31", "\ud83c\uddf3\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("nc", "New Caledonia", "+687", "\ud83c\uddf3\ud83c\udde8"));
        this.arrayList.add(new CountryModel("nz", "New Zealand", "+64", "\ud83c\uddf3\ud83c\uddff"));
        this.arrayList.add(new CountryModel("ni", "Nicaragua", "+505", "\ud83c\uddf3\ud83c\uddee"));
        this.arrayList.add(new CountryModel("ne", "Niger", "+227", "\ud83c\uddf3\ud83c\uddea"));
        this.arrayList.add(new CountryModel("ng", "Nigeria", "+234", "\ud83c\uddf3\ud83c\uddec"));
        this.arrayList.add(new CountryModel("nu", "Niue", "+683", "\ud83c\uddf3\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("nf", "Norfolk Island", "+672", "\ud83c\uddf3\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("kp", "North Korea", "+850", "\ud83c\uddf0\ud83c\uddf5"));
        this.arrayList.add(new CountryModel("mp", "Northern Mariana Islands", "+1670", "\ud83c\uddf2\ud83c\uddf5"));
        this.arrayList.add(new CountryModel("no", "Norway", "+47", "\ud83c\uddf3\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("om", "Oman", "+968", "\ud83c\uddf4\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("pk", "Pakistan", "+92", "\ud83c\uddf5\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("pw", "Palau", "+680", "\ud83c\uddf5\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("ps", "Palestinian Territory, Occupied", "+970", "\ud83c\uddf5\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("pa", "Panama", "+507", "\ud83c\uddf5\ud83c\udde6"));
        this.arrayList.add(new CountryModel("pg", "Papua New Guinea", "+675", "\ud83c\uddf5\ud83c\uddec"));
        this.arrayList.add(new CountryModel("py", "Paraguay", "+595", "\ud83c\uddf5\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("pe", "Peru", "+51", "\ud83c\uddf5\ud83c\uddea"));
        this.arrayList.add(new CountryModel("ph", "Philippines", "+63", "\ud83c\uddf5\ud83c\udded"));
        this.arrayList.add(new CountryModel("pn", "Pitcairn Islands", "+870", "\ud83c\uddf5\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("pl", "Poland", "+48", "\ud83c\uddf5\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("pt", "Portugal", "+351", "\ud83c\uddf5\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("pr", "Puerto Rico", "+1939", "\ud83c\uddf5\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("qa", "Qatar", "+974", "\ud83c\uddf6\ud83c\udde6"));
        this.arrayList.add(new CountryModel("cg", "Republic of the Congo - Brazzaville", "+242", "\ud83c\udde8\ud83c\uddec"));
        this.arrayList.add(new CountryModel("ro", "Romania", "+40", "\ud83c\uddf7\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("ru", "Russian Federation", "+7", "\ud83c\uddf7\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("rw", "Rwanda", "+250", "\ud83c\uddf7\ud83c\uddfc"));
        // Réunion is added after Rwanda. Both start with 'R', so the stable sort keeps this entry
        // after Rwanda in the R group.
        this.arrayList.add(new CountryModel("re", "R\u00e9union", "+262", "\ud83c\uddf7\ud83c\uddea"));
        // The code "bl" does not begin with the name's letter. Grouping uses only the name, so
        // this entry sits in the S group.
        this.arrayList.add(new CountryModel("bl", "Saint Barth\u00e9lemy", "+590", "\ud83c\udde7\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("sh", "Saint Helena", "+290", "\ud83c\uddf8\ud83c\udded"));
        this.arrayList.add(new CountryModel("kn", "Saint Kitts & Nevis", "+1869", "\ud83c\uddf0\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("lc", "Saint Lucia", "+1758", "\ud83c\uddf1\ud83c\udde8"));
        this.arrayList.add(new CountryModel("mf", "Saint Martin", "+590", "\ud83c\uddf2\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("pm", "Saint Pierre & Miquelon", "+508", "\ud83c\uddf5\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("vc", "Saint Vincent & The Grenadines", "+1784", "\ud83c\uddfb\ud83c\udde8"));
        this.arrayList.add(new CountryModel("ws", "Samoa", "+685", "\ud83c\uddfc\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("sm", "San Marino", "+378", "\ud83c\uddf8\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("st", "Sao Tome & Principe", "+239", "\ud83c\uddf8\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("sa", "Saudi Arabia", "+966", "\ud83c\uddf8\ud83c\udde6"));
        this.arrayList.add(new CountryModel("sn", "Senegal", "+221", "\ud83c\uddf8\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("rs", "Serbia", "+381", "\ud83c\uddf7\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("sc", "Seychelles", "+248", "\ud83c\uddf8\ud83c\udde8"));
        this.arrayList.add(new CountryModel("sl", "Sierra Leone", "+232", "\ud83c\uddf8\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("sg", "Singapore", "+65", "\ud83c\uddf8\ud83c\uddec"));
        this.arrayList.add(new CountryModel("sx", "Sint Maarten", "+1", "\ud83c\uddf8\ud83c\uddfd"));
        this.arrayList.add(new CountryModel("sk", "Slovakia", "+421", "\ud83c\uddf8\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("si", "Slovenia", "+386", "\ud83c\uddf8\ud83c\uddee"));
        this.arrayList.add(new CountryModel("sb", "Solomon Islands", "+677", "\ud83c\uddf8\ud83c\udde7"));
        this.arrayList.add(new CountryModel("so", "Somalia", "+252", "\ud83c\uddf8\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("za", "South Africa", "+27", "\ud83c\uddff\ud83c\udde6"));
        // This name begins with "South Africa", the same text as the entry above. Both match a
        // search for "south africa", and both fall in the S group in the order added here.
        this.arrayList.add(new CountryModel("gs", "South Africa (South Georgia & South Sandwich Islands)", "+500", "\ud83c\uddec\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("kr", "South Korea", "+82", "\ud83c\uddf0\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("ss", "South Sudan", "+211", "\ud83c\uddf8\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("es", "Spain", "+34", "\ud83c\uddea\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("lk", "Sri Lanka", "+94", "\ud83c\uddf1\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("sd", "Sudan", "+249", "\ud83c\uddf8\ud83c\udde9"));
        this.arrayList.add(new CountryModel("sr", "Suriname", "+597", "\ud83c\uddf8\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("sz", "Swaziland", "+268", "\ud83c\uddf8\ud83c\uddff"));
        this.arrayList.add(new CountryModel("se", "Sweden", "+46", "\ud83c\uddf8\ud83c\uddea"));
        this.arrayList.add(new CountryModel("ch", "Switzerland", "+41", "\ud83c\udde8\ud83c\udded"));
        this.arrayList.add(new CountryModel("sy", "Syrian Arab Republic", "+963", "\ud83c\uddf8\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("tw", "Taiwan", "+886", "\ud83c\uddf9\ud83c\uddfc"));
        this.arrayList.add(new CountryModel("tj", "Tajikistan", "+992", "\ud83c\uddf9\ud83c\uddef"));
        this.arrayList.add(new CountryModel("tz", "Tanzania", "+255", "\ud83c\uddf9\ud83c\uddff"));
        this.arrayList.add(new CountryModel("th", "Thailand", "+66", "\ud83c\uddf9\ud83c\udded"));
        this.arrayList.add(new CountryModel("tl", "Timor-Leste", "+670", "\ud83c\uddf9\ud83c\uddf1"));
        this.arrayList.add(new CountryModel("tg", "Togo", "+228", "\ud83c\uddf9\ud83c\uddec"));
        this.arrayList.add(new CountryModel("tk", "Tokelau", "+690", "\ud83c\uddf9\ud83c\uddf0"));
        this.arrayList.add(new CountryModel("to", "Tonga", "+676", "\ud83c\uddf9\ud83c\uddf4"));
        this.arrayList.add(new CountryModel("tt", "Trinidad & Tobago", "+1868", "\ud83c\uddf9\ud83c\uddf9"));
        this.arrayList.add(new CountryModel("tn", "Tunisia", "+216", "\ud83c\uddf9\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("tr", "Turkey", "+90", "\ud83c\uddf9\ud83c\uddf7"));
        this.arrayList.add(new CountryModel("tm", "Turkmenistan", "+993", "\ud83c\uddf9\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("tc", "Turks & Caicos Islands", "+1649", "\ud83c\uddf9\ud83c\udde8"));
        this.arrayList.add(new CountryModel("tv", "Tuvalu", "+688", "\ud83c\uddf9\ud83c\uddfb"));
        this.arrayList.add(new CountryModel("ug", "Uganda", "+256", "\ud83c\uddfa\ud83c\uddec"));
        this.arrayList.add(new CountryModel("ua", "Ukraine", "+380", "\ud83c\uddfa\ud83c\udde6"));
        this.arrayList.add(new CountryModel("ae", "United Arab Emirates", "+971", "\ud83c\udde6\ud83c\uddea"));
        this.arrayList.add(new CountryModel("gb", "United Kingdom", "+44", "\ud83c\uddec\ud83c\udde7"));
        this.arrayList.add(new CountryModel("us", "United States", "+1", "\ud83c\uddfa\ud83c\uddf8"));
        this.arrayList.add(new CountryModel("uy", "Uruguay", "+598", "\ud83c\uddfa\ud83c\uddfe"));
        this.arrayList.add(new CountryModel("vi", "US Virgin Islands", "+1340", "\ud83c\uddfb\ud83c\uddee"));
        this.arrayList.add(new CountryModel("uz", "Uzbekistan", "+998", "\ud83c\uddfa\ud83c\uddff"));
        this.arrayList.add(new CountryModel("vu", "Vanuatu", "+678", "\ud83c\uddfb\ud83c\uddfa"));
        this.arrayList.add(new CountryModel("ve", "Venezuela", "+58", "\ud83c\uddfb\ud83c\uddea"));
        this.arrayList.add(new CountryModel("vn", "Vietnam", "+84", "\ud83c\uddfb\ud83c\uddf3"));
        this.arrayList.add(new CountryModel("wf", "Wallis And Futuna", "+681", "\ud83c\uddfc\ud83c\uddeb"));
        this.arrayList.add(new CountryModel("ye", "Yemen", "+967", "\ud83c\uddfe\ud83c\uddea"));
        this.arrayList.add(new CountryModel("zm", "Zambia", "+260", "\ud83c\uddff\ud83c\uddf2"));
        this.arrayList.add(new CountryModel("zw", "Zimbabwe", "+263", "\ud83c\uddff\ud83c\uddfc"));
        // This is the last entry. Its name starts with an escaped character whose char value is
        // above 'Z', so the sort places it after Zimbabwe under a header row of its own.
        this.arrayList.add(new CountryModel("ax", "\u00c5land Islands", "+358", "\ud83c\udde6\ud83c\uddfd"));
    }

    /**
     * Has the public void form taking a View that an android:onClick attribute requires. It
     * finishes this activity and sets no result here.
     */
    public void goToBack(View view) {
        finish();
    }

    /**
     * Runs each time the activity becomes visible, not only on first creation. The system UI flag
     * is therefore reapplied whenever the user returns to this screen.
     */
    @Override
    protected void onStart() {
        // Passes the fixed flag value 8192 to the decor view before super.onStart runs.
        // setSystemUiVisibility replaces the view's previous visibility flags with this value
        // rather than adding it to them.
        getWindow().getDecorView().setSystemUiVisibility(8192);
        super.onStart();
    }
}
