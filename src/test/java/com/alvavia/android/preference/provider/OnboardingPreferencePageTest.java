/*
 * Checks what PreferenceProvider.openPreferencePage does across successive app starts: signed out,
 * signed in with nothing cached, and later starts after cards have been shown. The test writes a
 * list answer into a temporary folder that serves as the local backend, then reads back the
 * request file the backend leaves there. Requests run on a single-thread executor that the test
 * installs. Submitting an empty task and waiting on it lets every request queued before it finish
 * first. One callback records navigations and counts fetch requests for the whole test, so its
 * totals build up from step to step.
 */
package com.alvavia.android.preference.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.preference.page.model.entity.PreferenceEntity;
import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;
import com.alvavia.android.preference.utils.PreferenceUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shopping preferences at start: a signed-in user with nothing cached gets the list fetched in
 * the background; the next start opens the preference page with the cached cards and their tags,
 * leaving out a card already offered three times.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPreferencePageTest {

    /**
     * A fresh folder for each test run; its root is set as the local backend directory before any
     * request is made.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * Each entry holds navigate's arguments in call order: index 0 is the bundle, 1 the url and 2
     * the displayPage flag.
     */
    private final List<Object[]> navigations = new ArrayList<>();
    /**
     * Counts onNeedRemoteFetch calls for the whole test; the total stays at 2 once the list is
     * cached.
     */
    private int fetches;

    /**
     * The same callback instance is passed to every openPreferencePage call, so both recorders
     * keep their values across all steps.
     */
    private final PreferenceProvider.PreferenceProviderCallback callback = new PreferenceProvider.PreferenceProviderCallback() {
        @Override
        public void navigate(Bundle bundle, String url, boolean displayPage) {
            navigations.add(new Object[] {bundle, url, displayPage});
        }

        @Override
        public void onNeedRemoteFetch() {
            fetches++;
        }
    };

    @Test
    public void fetchedListOpensThePageAtNextStart() throws Exception {
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        // A single thread lets the empty-task waits below block until every earlier request has
        // run.
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LazGlobal.application = activity.getApplication();
            MtopProvider.getMtop();
            // Canned list answer: card p1 carries two tags (t1 checked with an image, t2 with
            // neither), and card p2 has no children.
            Files.write(new File(backend.getRoot(), "mtop.arise.preference.list_1.0.json").toPath(), ("{\"data\":{"
                    + "\"displayPage\":true,\"preferences\":["
                    + "{\"preferenceId\":\"p1\",\"name\":\"Style\",\"desc\":\"What you wear\",\"children\":["
                    + "{\"preferenceId\":\"t1\",\"name\":\"Casual\",\"img\":\"https://img.example/c.png\",\"checked\":true},"
                    + "{\"preferenceId\":\"t2\",\"name\":\"Formal\"}]},"
                    + "{\"preferenceId\":\"p2\",\"name\":\"Brands\"}]}}").getBytes(StandardCharsets.UTF_8));

            // Signed out: nothing is fetched.
            LazAccountProvider.getInstance().clearAll();
            PreferenceProvider.openPreferencePage(activity, callback);
            // Waits on the single request thread so that anything queued by the call above has
            // finished.
            requests.submit(() -> { }).get();
            // Signed out, a fetch is still reported through the callback, but no list request
            // reaches the backend, so no request file exists.
            assertEquals(1, fetches);
            assertFalse(new File(backend.getRoot(), "mtop.arise.preference.list_1.0.request.json").exists());

            // A session id plus a refresh token count as signed in, so the next opening actually
            // sends the list request.
            LazAccountProvider.getInstance().setSessionId("S1");
            LazAccountProvider.getInstance().setRefreshToken("R1");
            PreferenceProvider.openPreferencePage(activity, callback);
            requests.submit(() -> { }).get();
            // Runs main-thread work that was posted while the answer was being handled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, fetches);
            // The request file's "data" field is itself a JSON string, so it is parsed twice to
            // reach bizCode.
            assertEquals("onboarding", JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(new File(backend.getRoot(),
                    "mtop.arise.preference.list_1.0.request.json").toPath()), StandardCharsets.UTF_8)).getString("data"))
                    .getString("bizCode"));
            // The first signed-in start only fetches and caches the list; it does not open the
            // page.
            assertTrue(navigations.isEmpty());

            // Three shows of p2 reach the limit, so p2 is dropped from the cards on the next
            // opening.
            for (int i = 0; i < 3; i++) {
                PreferenceUtils.onPreferenceShown("p2");
            }
            // Served from the cache: the fetch count stays at 2 and navigate is called once, with
            // displayPage true.
            PreferenceProvider.openPreferencePage(activity, callback);
            assertEquals(2, fetches);
            assertEquals(1, navigations.size());
            assertEquals(true, navigations.get(0)[2]);
            assertEquals("shopapp://native.m.shop.example/preference_setting?scene=onboarding", navigations.get(0)[1]);
            // The cards travel in the bundle under "preferenceList"; only p1 is left, with its
            // tags in answer order (t1, then t2).
            ArrayList<PreferenceEntity> cards = ((Bundle) navigations.get(0)[0]).getParcelableArrayList("preferenceList");
            assertEquals(1, cards.size());
            assertEquals("p1", cards.get(0).getPreferenceId());
            assertEquals("What you wear", cards.get(0).getDesc());
            PreferenceTagEntity casual = cards.get(0).getChildren().get(0);
            assertEquals("Casual", casual.getName());
            assertEquals("https://img.example/c.png", casual.getImg());
            assertTrue(casual.isChecked());
            assertEquals("t2", cards.get(0).getChildren().get(1).getPreferenceId());
            // t2 had no "checked" field in the answer, so it reads as unchecked.
            assertFalse(cards.get(0).getChildren().get(1).isChecked());

            // Once every card has been offered three times the page is no longer opened.
            for (int i = 0; i < 3; i++) {
                PreferenceUtils.onPreferenceShown("p1");
            }
            // With every card at three shows, navigate is still called, but with displayPage false
            // and a null bundle.
            PreferenceProvider.openPreferencePage(activity, callback);
            assertEquals(false, navigations.get(1)[2]);
            assertNull(navigations.get(1)[0]);
            // A further start behaves the same way and does not trigger a new fetch.
            PreferenceProvider.openPreferencePage(activity, callback);
            assertEquals(false, navigations.get(2)[2]);
            assertEquals(2, fetches);
        } finally {
            // Resets the account, the request executor and the backend property so that later
            // tests do not inherit them.
            LazAccountProvider.getInstance().clearAll();
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }
}
