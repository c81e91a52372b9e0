package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.lang.reflect.Field;

import androidx.fragment.app.FragmentActivity;

import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.openingscreen.OpeningScreenFragment;

import com.zalnotra.android.i18n.I18NMgt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application is created, the launcher opens the onboarding at its
 * opening screen, and "Get started" moves it on to the country choice of a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class LazadaApplicationStartTest {

    /**
     * A fresh install: the country/language singleton is process-wide, and an earlier test class of this
     * run may have left one that holds a choice.
     */
    @Before
    public void freshI18n() throws Exception {
        Field singleton = I18NMgt.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void launcherOpensOnboardingAndGetStartedShowsCountryChoice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LazadaApplication);
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first)
                instanceof OpeningScreenFragment);

        activity.findViewById(R.id.opening_screen_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("CountryLanguageFragment", activity.getSupportFragmentManager()
                .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
                .getName());
    }
}
