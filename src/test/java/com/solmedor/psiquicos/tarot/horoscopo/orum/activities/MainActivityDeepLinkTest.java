/*
 * Opens MainActivity with an ACTION_VIEW intent for a shared link and checks how the link's path
 * is handled. An expert path loads that advisor from Firestore and navigates to the profile
 * details screen. A signup path with a code query finds the matching referral document and starts
 * LoginActivity. Both results are kept in statics, Common.selectedAgent and
 * Constants.referral_code, which is why clear resets them along with Constants.DEEP_LINK.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import static com.solmedor.psiquicos.tarot.horoscopo.orum.activities.AccountTestData.clearAll;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.navigation.Navigation;

import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDeepLinkTest {

    /**
     * These statics outlive the activity, so a value left here would be seen by the next test.
     */
    @After
    public void clear() throws Exception {
        Common.selectedAgent = null;
        Constants.referral_code = null;
        Constants.DEEP_LINK = null;
        clearAll();
    }

    @Test
    public void sharedExpertLinkOpensThatAdvisorsProfile() {
        // The last path segment of the link, adv_maria, is the document id the activity has to
        // look up.
        FirebaseFirestore.loadSampleData("{\"users\": {\"adv_maria\": {\"id\": \"adv_maria\", \"name\": \"Maria Luz\", \"type\": \"agent\", \"price\": \"2.5\"}}}");
        MainActivity activity = open("https://links.example/expert/adv_maria");

        assertEquals(R.id.navigation_profile_details, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals("Maria Luz", Common.selectedAgent.getName());
    }

    @Test
    public void signupLinkKeepsTheReferralCodeAndOpensLogin() {
        FirebaseFirestore.loadSampleData("{\"referral_code\": {\"r1\": {\"code\": \"ANA42\"}}}");
        open("https://links.example/signup?code=ANA42");

        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The query value ANA42 matches the code of sample document r1, and the loaded model stays
        // in Constants.referral_code for the sign-up that follows.
        assertEquals("ANA42", Constants.referral_code.getCode());
    }

    /**
     * Runs the main looper after setup so the Firestore reads started by the link finish before
     * any assertion.
     */
    private static MainActivity open(String link) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
