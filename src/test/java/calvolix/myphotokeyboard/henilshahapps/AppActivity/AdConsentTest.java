/*
 * Checks that the consent choice made on ChangeConsent_Activity carries into the ad request that
 * LangaugeActivity builds. Non-personalised must add an AdMobAdapter extras bundle with "npa" set
 * to "1", and personalised must add no such bundle.
 */
package calvolix.myphotokeyboard.henilshahapps.AppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.LangaugeActivity;
import calvolix.myphotokeyboard.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    /**
     * Each call opens a fresh consent screen and clicks the given radio button. It then opens a
     * new language screen, so AdLoader.lastRequest holds a request made after that choice.
     */
    void choose(int radio) {
        Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get().findViewById(radio).performClick();
        Robolectric.buildActivity(LangaugeActivity.class).setup();
    }

    @Test
    public void theChoiceReachesTheLanguageScreensAdRequest() {
        MyApplication.adsEnabled = true;
        choose(R.id.radioNonPersonalised);
        assertEquals("1", AdLoader.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // The second choice follows the first in one run, so the test also checks that npa does
        // not linger.
        choose(R.id.radioPersonalised);
        assertNull(AdLoader.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
