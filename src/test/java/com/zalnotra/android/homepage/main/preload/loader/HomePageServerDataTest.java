/*
 * Feeds a canned server body into AriseServerLoader.onSuccess and checks the AriseHpBean handed to
 * the callback: the search bar text and the modules that are kept, in their source order. The
 * callback records every delivery in order, so list index 0 is the first answer. Index 1 is the
 * later run() on the same loader. Index 2 is a second loader whose app id has no entry in the
 * body. The body's page sits under the "hp" key, which is why the first loader's app id is "hp".
 */
package com.zalnotra.android.homepage.main.preload.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.preload.IPreLoadCallback;
import com.zalnotra.android.homepage.main.preload.IPreLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/** Home page: the server's answer becomes the search bar text and the modules to show, then is served from memory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageServerDataTest {

    /**
     * Spliced into exactly two of the five modules in BODY (ariseBanner and userUSP). Those two,
     * plus ariseJustForYou, are the three components the test expects back.
     */
    private static final String TEMPLATE = "\"template\":{\"name\":\"t\",\"url\":\"https://x/t.zip\"}";
    /**
     * Five modules: a templated banner with a two-item list, one with an id but no template, one
     * with neither id nor template, a templated userUSP, and ariseJustForYou without a template.
     * The banner's userTrack spmc is expected to be copied onto each list item.
     */
    private static final String BODY = "{\"data\":{\"resultValue\":{\"traceId\":\"tr\",\"hp\":{\"data\":[{"
            + "\"global\":{\"searchBar\":{\"data\":{\"item\":{\"defaultText\":\"Search shoes\"}}}},"
            + "\"modules\":["
            + "{\"moduleId\":\"ariseBanner\"," + TEMPLATE + ",\"data\":{\"userTrack\":{\"spmc\":\"banner\"},"
            + "\"list\":[{\"img\":\"a\"},{\"img\":\"b\"}]}},"
            + "{\"moduleId\":\"noTemplate\",\"data\":{}},"
            + "{\"data\":{}},"
            + "{\"moduleId\":\"userUSP\"," + TEMPLATE + ",\"data\":{\"item\":{\"usp\":[\"free shipping\"]}}},"
            + "{\"moduleId\":\"ariseJustForYou\",\"data\":{\"tab\":1}}]}]}}}}";

    /**
     * Each callback call appends here, so positions map to calls: 0 from onSuccess, 1 from run(),
     * 2 from the other loader.
     */
    private final List<AriseHpBean> delivered = new ArrayList<>();
    /**
     * The type is asserted inside the callback, so an assertion failure is thrown out of whichever
     * loader call delivered the bean.
     */
    private final IPreLoadCallback<AriseHpBean> callback = (data, type) -> {
        assertEquals(IPreLoader.Type.Server, type);
        delivered.add(data);
    };

    @Test
    public void serverAnswerBecomesModulesAndIsReused() {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        AriseServerLoader loader = new AriseServerLoader(callback, 60_000);
        // Must match the key under resultValue in BODY ("hp"), or the loader finds no page.
        loader.setAppId("hp");
        MtopResponse response = new MtopResponse();
        // The same response object is reused at the second loader, so only the app id differs
        // between the two answers.
        response.setBytedata(BODY.getBytes(StandardCharsets.UTF_8));

        // delivered.get(0) is read right after this call, so the test expects delivery to happen
        // synchronously inside onSuccess.
        loader.onSuccess(0, response, null, null);
        AriseHpBean bean = delivered.get(0);
        assertEquals("Search shoes", bean.global.ariseSearchBar.defaultValue);
        // Modules without an id, or without a template (except "just for you"), are dropped.
        assertEquals(3, bean.components.size());
        AriseComponent banner = bean.components.get(0);
        assertEquals("ariseBanner", banner.getModuleId());
        // Item index 1 ("b") has no spmc of its own in BODY, so "banner" here can only come from
        // the module's userTrack.
        assertEquals("banner", banner.getData().getJSONArray("list").getJSONObject(1).getString("spmc"));
        // In BODY, usp is an array under data.item; the component is expected to expose it as
        // data.usp.items.
        assertEquals("free shipping", bean.components.get(1).getData().getJSONObject("usp")
                .getJSONArray("items").getString(0));
        assertEquals("ariseJustForYou", bean.components.get(2).getModuleId());

        // Fresh data is served again without a request.
        loader.run();
        // assertSame checks identity: run() must hand back the very bean built by onSuccess, not a
        // re-parsed copy.
        assertSame(bean, delivered.get(1));

        // An answer for another app id gives no page.
        AriseServerLoader other = new AriseServerLoader(callback, 60_000);
        // BODY has no "other" key under resultValue, so this loader finds no page data.
        other.setAppId("other");
        other.onSuccess(0, response, null, null);
        // get(2) only exists if the callback was invoked, so this proves a call with a null bean
        // rather than no call at all.
        assertNull(delivered.get(2));
    }
}
