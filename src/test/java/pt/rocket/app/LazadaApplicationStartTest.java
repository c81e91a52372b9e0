package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.openingscreen.OpeningScreenFragment;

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
