/*
 * Drives the country change from the settings page, end to end, against a file-backed gateway.
 * Each answer lives in a temporary directory named by the "mtop.backend.dir" property, and each
 * request leaves a ".request.json" file beside it. openSettings and countryRow are used both
 * before and after the restart, and settle lets background work post its results. The restart is
 * simulated by calling NewProcess.start and then building the launcher from the intent the
 * settings page started.
 */
package com.zalnotra.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.nav.Dragon;

import pt.rocket.app.NewProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The settings page's country change: the country row opens the country dialog, Spain and Next send
 * the relation-recommend request (answered with an error here, which the listener handles the same
 * way), the choice is applied and the app restarts from its launcher; the restarted app's settings
 * page shows Spain.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsCountryChangeTest {

    /**
     * The gateway call name; the backend files derive from it, with ".json" for the canned answer
     * and ".request.json" for the request the app sent.
     */
    private static final String RECOMMEND = "mtop.relationrecommend.LazadaRecommend.recommend_1.0";

    /**
     * A fresh directory for each test, removed afterwards by the rule; it serves as the gateway's
     * backend directory.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /** A fresh install: no stored choice, and a new process (no later test starts with this one's choice). */
    @Before
    @After
    public void freshInstall() throws Exception {
        NewProcess.freshInstall();
    }

    @After
    public void clearBackend() {
        // The test sets this system property itself, so it is cleared here to keep later tests
        // from reading this test's directory.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void countryChangeOnSettingsIsAppliedAndRestartsTheApp() throws Exception {
        // Both the property and the answer file are in place before the first activity is built.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), RECOMMEND + ".json").toPath(),
                "{\"ret\":[\"FAIL_SYS_SERVICE_INNER_FAULT::busy\"]}".getBytes(StandardCharsets.UTF_8));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from Portugal with English makes the switch to Spain visible on the row and in
        // I18NMgt.
        I18NMgt.getInstance(from).set(Country.PT, Language.EN_PT);
        FragmentActivity settings = openSettings(from);
        assertEquals("Portugal", countryRow(settings));

        settings.findViewById(R.id.changeCountryHeader).performClick();
        settle();
        View dialog = settings.getSupportFragmentManager().findFragmentByTag("halfScreenDialog").getView();
        RecyclerView countries = dialog.findViewById(R.id.country_list);
        // A positive height shows the dialog's list was actually laid out, not merely attached.
        assertTrue(countries.getHeight() > 0);
        assertEquals("España", ((TextView) countries.getChildAt(0).findViewById(R.id.country_name)).getText().toString());
        countries.getChildAt(0).performClick();
        settle();
        dialog.findViewById(R.id.btn_next).performClick();
        Intent restart = null;
        // The restart is started only after several posted steps, so this polls up to 20 settles
        // and stops at the first started activity. If nothing starts, restart stays null and the
        // later checks fail.
        for (int i = 0; i < 20 && restart == null; i++) {
            settle();
            restart = shadowOf(settings).getNextStartedActivity();
        }

        // The request file shows the request went out, even though the answer was an error.
        assertTrue(new File(backend.getRoot(), RECOMMEND + ".request.json").exists());
        assertSame(Country.ES, I18NMgt.getInstance(from).getENVCountry());
        assertSame(Language.ES_ES, I18NMgt.getInstance(from).getENVLanguage());
        assertEquals(EnterActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The restarted launcher must be built in a new process so it sees only what was stored.
        NewProcess.start();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, restart).setup().get();
        settle();
        assertEquals("España", countryRow(openSettings(enter)));
    }

    /**
     * Follows the settings link, then idles so the started intent is recorded. It builds
     * SettingActivity from the intent that the source activity started and settles before
     * returning it.
     */
    private static FragmentActivity openSettings(Activity from) throws Exception {
        Dragon.navigation(from, "shopapp://native.m.shop.example/settings").start();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity settings = (FragmentActivity) Robolectric.buildActivity(SettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        return settings;
    }

    /** The country row's value: its right-hand text. */
    private static String countryRow(FragmentActivity settings) {
        TextView value = settings.findViewById(R.id.changeCountryHeader).findViewById(R.id.tv_right);
        // The value has to be shown with a height, not merely set as text.
        assertTrue(value.isShown() && value.getHeight() > 0);
        return value.getText().toString();
    }

    /**
     * Ten rounds of a 50 ms sleep plus up to 100 ms of main-looper time each: about half a second
     * for background threads to answer, and up to a second for their posted work to run.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
