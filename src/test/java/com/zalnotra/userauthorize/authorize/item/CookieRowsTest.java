/*
 * Checks the lists on the two cookie screens under Robolectric, with the gateway reading answers
 * from a temporary directory. answer() writes the API's "_1.0.json" file and points
 * "mtop.backend.dir" at the folder. Each test then builds its screen the way its caller would and
 * lets settle() give the background answer time to arrive and the main looper time to run what it
 * posts. Finally it inspects the laid-out RecyclerView children through rowTexts. The three tests
 * cover the settings screen with stored choices, the choice screen with its texts, and the error
 * view shown when the texts request fails.
 */
package com.zalnotra.userauthorize.authorize.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.settings.SettingActivity;
import com.zalnotra.userauthorize.authorize.cookie.CookieChooseActivity;
import com.zalnotra.userauthorize.authorize.setting.CookiesSettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cookie screens' rows (the list AuthorizeHelper builds for CookiesSettingActivity and
 * CookieChooseActivity): both screens, opened as their callers open them, lay their list out in
 * the window with the answer's rows, each row as high as its lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieRowsTest {

    /**
     * TemporaryFolder gives each test a fresh answer directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackend() {
        // Clearing the property keeps a later test from reading this test's answer directory.
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Each of the ten rounds gives other threads 50 ms of real time. It then idles the main looper
     * with its clock moved 100 ms ahead, so posted and slightly delayed tasks also run.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The file name is the API plus "_1.0.json", so only version 1.0 of that API gets an answer.
     * Calling this twice keeps both files in the same directory.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(backend.getRoot(), api + "_1.0.json").toPath(), json.getBytes("UTF-8"));
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
    }

    /**
     * A row shows either a tv_title or, failing that, a tv_cookie_title, and each text found is
     * followed by "|", for example "Essential cookies|Analytics cookies|". A row with neither view
     * ends the test with a NullPointerException.
     */
    private static String rowTexts(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            TextView hint = list.getChildAt(i).findViewById(R.id.tv_cookie_title);
            texts.append(title != null ? title.getText() : hint.getText()).append('|');
        }
        return texts.toString();
    }

    /** Settings' privacy row opens the cookie settings, which list the stored choices. */
    @Test
    public void privacyRowOpensCookieSettingsWithTheirRows() throws Exception {
        // The settings answer holds two stored choices: ESSENTIAL, agreed, and ANALYTICAL, not
        // agreed.
        answer("mtop.global.legal.authorized.result.get", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"cookieAuthorized\":{\"itemList\":["
                + "{\"scene\":\"ESSENTIAL\",\"titleText\":\"Essential cookies\",\"contentText\":\"Needed for the app\",\"isAgree\":true},"
                + "{\"scene\":\"ANALYTICAL\",\"titleText\":\"Analytics cookies\",\"contentText\":\"Help us improve\",\"isAgree\":false}]}}}");
        // The intent carries the internal navigation action and the settings link, in the form the
        // navigator delivers them.
        Intent link = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("zaldelio://native.m.shop.example/settings"));
        Activity settings = Robolectric.buildActivity(SettingActivity.class, link).setup().get();
        settings.findViewById(R.id.setting_privacy_protect_container).performClick();
        // resolveActivity with MATCH_DEFAULT_ONLY checks that the manifest maps the started intent
        // to CookiesSettingActivity, which also works when the intent is implicit.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(CookiesSettingActivity.class.getName(), settings.getPackageManager()
                .resolveActivity(opened, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        Activity cookies = Robolectric.buildActivity(CookiesSettingActivity.class, opened).setup().get();
        settle();
        RecyclerView list = cookies.findViewById(R.id.recycle_cookies);
        assertTrue(list.getHeight() > 0);
        String rows = rowTexts(list);
        // Both titles must be present, each closed by "|". Other rows may be present as well.
        assertTrue(rows, rows.contains("Essential cookies|") && rows.contains("Analytics cookies|"));
        // Each row is as high as its lines (a text under a hidden title was laid out 0 px wide,
        // a letter a line), and each text it shows has its width.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Any row taller than 120 px fails. The message carries every row's text, the row's
            // index and its height.
            assertTrue(rowTexts(list) + " row " + i + ": " + row.getHeight() + " px", row.getHeight() <= 120);
            TextView content = row.findViewById(R.id.tv_content);
            // Only a shown tv_content is checked for width, because a hidden one may legitimately
            // be 0 px wide.
            if (content != null && content.isShown()) {
                assertTrue(content.getText() + " " + content.getWidth(), content.getWidth() > 100);
            }
        }
    }

    /** The consent dialog's "select" opens the cookie choice: its optional cookies and its buttons. */
    @Test
    public void cookieChoiceShowsItsRowsAndButtons() throws Exception {
        // The choice screen reads a different API, authorizedtext. Its items carry no isAgree
        // flag.
        answer("mtop.global.legal.authorizedtext.get", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"cookieAuthorizedText\":{\"itemList\":["
                + "{\"scene\":\"ESSENTIAL\",\"titleText\":\"Essential cookies\",\"contentText\":\"Needed for the app\"},"
                + "{\"scene\":\"ANALYTICAL\",\"titleText\":\"Analytics cookies\",\"contentText\":\"Help us improve\"}]}}}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Activity choice = Robolectric.buildActivity(CookieChooseActivity.class,
                new Intent(launcher, CookieChooseActivity.class)).setup().get();
        settle();
        RecyclerView list = choice.findViewById(R.id.recycle_cookies);
        assertTrue(list.getHeight() > 0);
        assertTrue(rowTexts(list), rowTexts(list).contains("Analytics cookies|"));
        // A positive height shows the save button was laid out, not just inflated.
        assertTrue(choice.findViewById(R.id.btSavePreference).getHeight() > 0);
        assertEquals("Save preferences", ((TextView) choice.findViewById(R.id.btSavePreference)).getText().toString());
    }

    /** A cookie choice whose texts fail to load shows its error view rather than waiting on. */
    @Test
    public void cookieChoiceShowsItsErrorWhenTheTextsFailToLoad() throws Exception {
        // A FAIL_SYS ret with empty data. The screen must show lly_error and set the list to GONE
        // instead of leaving it waiting.
        answer("mtop.global.legal.authorizedtext.get", "{\"ret\":[\"FAIL_SYS_SERVICE_UNAVAILABLE::Service unavailable\"],\"data\":{}}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Activity choice = Robolectric.buildActivity(CookieChooseActivity.class,
                new Intent(launcher, CookieChooseActivity.class)).setup().get();
        settle();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.lly_error).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.recycle_cookies).getVisibility());
    }
}
