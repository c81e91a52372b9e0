/*
 * Checks that a tagged explore link leads to a request for that tag and to cards on screen. It
 * writes a canned getContentByTag answer into a temporary backend folder and routes the link
 * through Dragon from a plain activity. It then checks that the started intent resolves to
 * ExploreActivity and launches it. It polls for the request file the backend writes and checks the
 * tag and business code taken from the link, then polls until the card stack holds the answer's
 * two cards.
 */
package com.alvavia.android.homepage.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alvavia.android.homepage.explore.stack.StackCardsView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An explore link with a tag, through the router: the explore page opens and asks the gateway for that tag's
 * contents (mtop.arise.2f.content.getContentByTag), and the answer's cards go into its card list.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreLinkTest {

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackend() {
        // Clears the JVM-wide property so later tests do not use this test's folder.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void taggedLinkAsksForItsTag() throws Exception {
        // The file is named after the API and version with _1.0.json. It holds two contents, the
        // second with an empty title, plus bottom tips.
        Files.write(new File(backend.getRoot(), "mtop.arise.2f.content.getContentByTag_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"contents\":[{\"contentId\":101,\"contentType\":\"1\",\"title\":\"Spring looks\"},"
                + "{\"contentId\":102,\"contentType\":\"2\",\"title\":\"\"}],\"bottomTips\":[\"That's all for now\"]}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // A bare Activity is enough as the context the router starts from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(page, "https://www.shop.example/explora?tagId=12&bizCode=FASHION_1").start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(page).getNextStartedActivity();
        // resolveActivity with MATCH_DEFAULT_ONLY confirms the routed intent maps to
        // ExploreActivity through the manifest, not just by class name.
        assertEquals(ExploreActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        Activity explore = Robolectric.buildActivity(ExploreActivity.class, link).setup().get();
        File request = new File(backend.getRoot(), "mtop.arise.2f.content.getContentByTag_1.0.request.json");
        // Polls up to 50 times at 100 ms, about five seconds, because the request file appears
        // only after the page's request is made.
        for (int i = 0; i < 50 && !request.exists(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request file is JSON whose "data" field is a JSON string, so it is parsed twice.
        JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(request.toPath()), StandardCharsets.UTF_8))
                .getString("data"));
        // The link carries tagId=12 as query text; getIntValue reads the sent value as the number
        // 12.
        assertEquals(12, sent.getIntValue("tagId"));
        assertEquals("FASHION_1", sent.getString("bizCode"));

        // the answer's two contents are cards of the page's card stack, which fills the window
        StackCardsView cards = explore.findViewById(R.id.cardsView);
        // Polls again the same way until both cards are in the stack.
        for (int i = 0; i < 50 && cards.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, cards.getChildCount());
        // The first card must be shown and exactly as tall as the window's decor view.
        assertTrue(cards.getChildAt(0).isShown() && cards.getChildAt(0).getHeight() == explore.getWindow().getDecorView().getHeight());
    }
}
