package com.zalnotra.core.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.zalnotra.core.deeplink.parser.DeepLinkRouter;
import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.deeplink.parser.impl.catalog.brand.BrandDeepLink;
import com.zalnotra.parserprovider.ParserProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deep links: the parsers that the start's config task registers, and the router that asks them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkRoutingTest {

    @BeforeClass
    public static void registerAsTheStartDoes() {
        ParserProvider.getInstance();
    }

    @Test
    public void brandLinkGivesItsBrandId() {
        ParseResult result = DeepLinkRouter.getInstance().resolve("lazada://sg/b/nike");
        assertTrue(String.valueOf(result), result instanceof BrandDeepLink);
        assertEquals("nike", ((BrandDeepLink.BrandParams) result.getResult()).getBrandId());
        assertTrue(DeepLinkManager.getInstance().canHandleDeepLink("lazada://sg/b/nike"));
    }

    @Test
    public void wrappedLinkIsUnwrapped() {
        String wrapped = "https://m.example.com/_not_http_found_?__original_url__="
                + Uri.encode("lazada://sg/b/nike");
        assertTrue(DeepLinkRouter.getInstance().resolve(wrapped) instanceof BrandDeepLink);
    }

    @Test
    public void linkThatNoParserKnows() {
        assertNull(DeepLinkRouter.getInstance().resolve("lazada://sg/b/nike/extra"));
        assertFalse(DeepLinkManager.getInstance().canHandleDeepLink("lazada://sg/zzz/qq"));
    }
}
