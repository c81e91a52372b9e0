package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.homepage.main.LazHomePageMainFragment;
import com.zalnotra.android.homepage.tablayout.MrvTabLayout;
import com.zalnotra.openingscreen.OpeningScreenFragment;

import com.zalnotra.android.i18n.I18NMgt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application is created, the launcher opens the onboarding at its
 * opening screen, "Get started" moves it on to the country choice of a fresh install, and a country
 * and language lead to the home tabs, each showing its fragment; the home tab shows the top tabs of
 * the home page answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LazadaApplicationStartTest {

    private static final String HOME_ANSWER = "mtop.arise.ald.homepage.service_1.0.json";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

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

    /** The home tabs mark their activity current process-wide; a later launcher would finish at once. */
    @After
    public void clearBackendAndCurrentActivity() {
        System.clearProperty("mtop.backend.dir");
        AppEnvironment.clearCurrentActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensOnboardingAndGetStartedShowsCountryChoice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LazadaApplication);
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first)
                instanceof OpeningScreenFragment);

        activity.findViewById(R.id.opening_screen_start).performClick();
        idle();

        assertEquals("CountryLanguageFragment", activity.getSupportFragmentManager()
                .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
                .getName());
    }

    @Test
    public void countryAndLanguageLeadToSwitchableHomeTabs() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/start/" + HOME_ANSWER)) {
            Files.copy(in, new File(backend.getRoot(), HOME_ANSWER).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        activity.findViewById(R.id.opening_screen_start).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.country_list)).getChildAt(1).performClick(); // Portugal
        idle();
        ((RecyclerView) activity.findViewById(R.id.language_list)).getChildAt(1).performClick(); // English
        idle();
        activity.findViewById(R.id.btn_next).performClick();
        idle();

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        List<String> shown = new ArrayList<>();
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertTrue(fragment.isVisible());
            shown.add(fragment.getClass().getSimpleName());
        }
        assertEquals("[CategoryFragment, AriseWishlistFragment, AriseShoppingCartFragment, LazMyAccountFragment,"
                + " LazHomePageMainFragment]", shown.toString());

        // The home page answer (asked for by the home tab) is drawn as its top tabs.
        for (int i = 0; i < 20 && !new File(backend.getRoot(), "mtop.arise.ald.homepage.service_1.0.request.json").exists(); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        idle();
        LazHomePageMainFragment home = (LazHomePageMainFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME");
        MrvTabLayout topTabs = home.getView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < topTabs.getTabCount(); i++) {
            titles.add(((TextView) topTabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        }
        assertEquals("[For You, Fashion, Electronics]", titles.toString());
    }
}
