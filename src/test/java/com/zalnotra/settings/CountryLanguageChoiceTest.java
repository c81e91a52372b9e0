package com.zalnotra.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.core.service.settings.ShopCountries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.rocket.app.NewProcess;

/**
 * Onboarding's country choice: tapping Portugal, then its English row, then Next sets and stores
 * the country and language; a language outside the country's scope is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryLanguageChoiceTest {

    /** A new process (a fresh install here), and none left for the next test (NewProcess). */
    @Before
    @After
    public void freshInstall() throws Exception {
        NewProcess.freshInstall();
    }

    @Test
    public void pickedCountryAndLanguageAreAppliedAndStored() {
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        activity.findViewById(R.id.opening_screen_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView countries = activity.findViewById(R.id.country_list);
        // Row 1 of the country list is Portugal.
        assertEquals("Portugal", ((TextView) countries.getChildAt(1).findViewById(R.id.country_name)).getText());
        countries.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView languages = activity.findViewById(R.id.language_list);
        // Portugal offers two language rows. Row 1 is English.
        assertEquals(2, languages.getChildCount());
        languages.getChildAt(1).performClick(); // the English row of Portugal
        shadowOf(Looper.getMainLooper()).idle();
        I18NMgt i18n = I18NMgt.getInstance(activity);
        assertFalse(i18n.isSelected()); // nothing applied before Next

        // Next; the home screen it then routes to is not run (its tabs cannot be built here).
        activity.findViewById(R.id.btn_next).performClick();
        // Compared by identity, so the manager must hold these very constants.
        assertSame(Country.PT, i18n.getENVCountry());
        assertSame(Language.EN_PT, i18n.getENVLanguage());
        assertTrue(i18n.isSelected());
        // What the next start reads back: the stored i18n code and shop.
        assertEquals("en-PT", activity.getSharedPreferences(I18NMgt.I18N_KEY, Context.MODE_PRIVATE)
                .getString("_i18n_code_", null));
        // The shop follows the chosen country.
        assertEquals("pt", ShopCountries.getSelectedShopCountry().getTitle());

        // A language outside the country's scope throws and leaves the earlier choice in place.
        try {
            i18n.set(Country.ES, Language.PT_PT);
            fail("pt-PT is not served in Spain");
        } catch (Exception expected) {
            assertSame(Country.PT, i18n.getENVCountry());
            assertSame(Language.EN_PT, i18n.getENVLanguage());
        }
    }
}
