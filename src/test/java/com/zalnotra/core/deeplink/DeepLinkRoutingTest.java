/*
 * Checks deep-link handling at two levels. The first three tests call the parser router and the
 * manager directly under a plain Application, after the one-time registration in the class setup.
 * The other tests run under the app's own application class so its start wiring is present. They
 * route a link through Dragon from a throwaway activity, capture the intent it started, and
 * resolve that intent against the manifest to name the screen it reaches. Two of them also swap
 * the remote diagnosis config through a temporary file and read the routing report from the
 * analytics hits sent during routing.
 */
package com.zalnotra.core.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.core.deeplink.parser.DeepLinkRouter;
import com.zalnotra.core.deeplink.parser.ParseResult;
import com.zalnotra.deeplink.parser.impl.catalog.brand.BrandDeepLink;
import com.zalnotra.nav.Dragon;
import com.zalnotra.parserprovider.ParserProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pt.rocket.app.LazadaApplication;

/**
 * Deep links: the parsers that the start's config task registers, and the router that asks them;
 * links through {@code Dragon} after the app's start reach the screens the manifest filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkRoutingTest {

    @BeforeClass
    public static void registerAsTheStartDoes() {
        // Only the instance is requested here; the tests below rely on this having registered the
        // parsers that DeepLinkRouter asks. Because the router is a process-wide singleton, doing
        // this once per class is enough.
        ParserProvider.getInstance();
    }

    @Test
    public void brandLinkGivesItsBrandId() {
        ParseResult result = DeepLinkRouter.getInstance().resolve("lazada://sg/b/nike");
        // The result itself is the parser that matched; the message prints it when the match is of
        // another kind.
        assertTrue(String.valueOf(result), result instanceof BrandDeepLink);
        // The brand id is the link's last path segment.
        assertEquals("nike", ((BrandDeepLink.BrandParams) result.getResult()).getBrandId());
        assertTrue(DeepLinkManager.getInstance().canHandleDeepLink("lazada://sg/b/nike"));
    }

    @Test
    public void wrappedLinkIsUnwrapped() {
        // The real link travels URL-encoded in the __original_url__ query parameter of a web URL,
        // so the router must decode that inner link and resolve it.
        String wrapped = "https://m.example.com/_not_http_found_?__original_url__="
                + Uri.encode("lazada://sg/b/nike");
        assertTrue(DeepLinkRouter.getInstance().resolve(wrapped) instanceof BrandDeepLink);
    }

    @Test
    public void linkThatNoParserKnows() {
        // An extra path segment after the brand makes the brand pattern refuse the link, and null
        // means no parser matched at all.
        assertNull(DeepLinkRouter.getInstance().resolve("lazada://sg/b/nike/extra"));
        assertFalse(DeepLinkManager.getInstance().canHandleDeepLink("lazada://sg/zzz/qq"));
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void webLinksAreRewrittenToTheirNativePages() {
        // Each web link must reach its native screen through an intent whose data carries the
        // rewritten path and keeps the full link in __original_url__.
        String product = "https://www.shop.example/products/red-shoe-i123456789-s987654321.html";
        assertOpens(product, "com.alvavia.android.pdp.core.MrvDetailActivity", "/pdp", product);
        String tracking = "https://www.shop.example/order/progress-tracking?tradeOrderId=7";
        assertOpens(tracking, "com.zalnotra.android.logistics.LazDeliveryDetailActivity", "/delivery_detail", tracking);
        String shop = "https://www.shop.example/shop/acme/";
        assertOpens(shop, "com.zalnotra.shop.LazShopDetailActivity", "/shop", shop);
        String inShop = "https://www.shop.example/searchinshop?q=bag&shopId=1";
        assertOpens(inShop, "com.zalnotra.android.search.inshop.SearchInShopResultPageActivity", "/shop_searchresult", inShop);
        String room = "https://www.shop.example/live/room?liveuuid=42";
        assertOpens(room, "com.zalnotra.live.common.FansLiveLandActivity", "/live/room", room);
        // an app-scheme brand link (NewForwardActivity's scheme) lands on the brand's results
        assertOpens("lazada://pt/b/nike", "com.zalnotra.android.search.srp.SearchResultActivity", "/searchresult", "lazada://pt/b/nike");
        // a page link on another scheme is rewritten by its path
        assertOpens("shopapp://native.m.shop.example/settings?from=cem", "com.zalnotra.settings.SettingActivity", "/settings",
                "shopapp://native.m.shop.example/settings?from=cem");
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void liveRoomLandingLinkWithTrailingSlashOpensTheRoom() {
        String landing = "https://www.shop.example/arise-ug/liveroom-landing/?liveuuid=42";
        assertOpens(landing, "com.zalnotra.live.common.FansLiveLandActivity", "/live/room", landing);
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void nativePageLinksOpenTheirScreenAsBuilt() {
        // Each row is a native-page link and the screen the manifest resolves its intent to. These
        // links are not rewritten: the intent's data must equal the link itself.
        String[][] table = {
                {"zaldelio://native.m.zaldelio.com/msgSelectOrders?sessionId=s1", "com.zalnotra.msg.module.selectorders.MsgSelectOrdersActivity"},
                {"zaldelio://native.m.zaldelio.com/pdpGallery?index=1", "com.zalnotra.android.pdp.module.gallery.ImageGalleryActivity"},
                {"shopapp://native.m.shop.example/skuPanelContainer?itemId=1&skuId=2", "com.zalnotra.android.sku.main.SkuBlankActivity"},
                {"shopapp://native.m.shop.example/signin_signup?bizScene=addToCart_PDP", "com.alvavia.android.login.user.activity.LoginActivity"},
                {"shopapp://native.m.shop.example/checkout?cart_params=x", "com.alvavia.android.trade.shipping.LazShippingToolActivity"},
                {"shopapp://native.m.shopapp.example/payment?checkoutOrderId=9", "com.alvavia.android.payment.payment.PaymentActivity"},
                {"mallapp://native.m.mall-app.example/address_book?scene=setting", "com.alvavia.android.address.list.AddressListActivity"},
                {"https://native.m.shop.example/order_manage?tab=all", "com.zalnotra.android.order_manager.orderlist.LazOrderManagerActivity"},
                {"shopapp://native.m.shop.example/chat_page", "com.zalnotra.msg.activity.MessageListActivity"},
                {"zaldelio://native.m.zaldelio.com/board_detail?boardId=3", "com.alvavia.android.wishlist.boarddetail.AriseBoardDetailActivity"},
                {"shopapp://native.m.shop.example/screenshot", "com.zalnotra.android.screenshot.feedback.ScreenshotActivity"},
                {"videoapp://native.m.videoapp.example/videoPlay?videoId=v1", "com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity"},
                {"shopapp://native.m.shop.example/videoUpload", "com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity"},
                {"zaldelio://native.m.zaldelio.com/videoShoot?videoUsage=feed", "com.zalnotra.android.videoproduction.features.home.CameraHomeActivity"},
        };
        for (String[] row : table) {
            Intent started = route(row[0]);
            assertEquals(row[0], row[1], screenOf(started));
            // The data must be the link exactly as given, query included; the link is also the
            // failure message.
            assertEquals(row[0], started.getData().toString());
        }
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void nativeLinkWithoutScreenStartsNothing() {
        // A native link whose path no screen filters starts no activity, so route returns null.
        assertNull(route("zaldelio://native.m.zaldelio.com/no_such_page?x=1"));
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void routingReportKeepsToTheChannelSizeLimit() throws Exception {
        try {
            // Gives the UT channel a report size limit of 80 and sends router diagnosis reports to
            // "ut"; the finally block puts back an empty report config and removes the file
            // property.
            useNExpConfig("{\"report\":{\"nexp_report_data_max_size\":{\"UT\":80}},\"router_info\":{\"nexp_diagnose_chl\":\"ut\"}}");
            JSONObject args = JSON.parseObject(routingReport("https://www.shop.example/shop/acme/")).getJSONObject("nexp_args");
            int size = 0;
            // Sizes the report args as key length plus value length plus 4 for each entry. For
            // example, key "uri" (3) with a 30-character value counts 37; the total over all
            // entries must not exceed 80.
            for (Map.Entry<String, Object> e : args.entrySet()) {
                size += e.getKey().length() + String.valueOf(e.getValue()).length() + 4;
            }
            assertTrue(args.toJSONString(), size <= 80);
        } finally {
            useNExpConfig("{\"report\":{}}");
            System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
        }
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void routingReportRuleWithUnknownOperatorDropsTheReport() throws Exception {
        try {
            // A filter rule whose operator is "==" must make the report be dropped rather than
            // sent.
            useNExpConfig("{\"report\":{},\"router_info\":{\"nexp_diagnose_chl\":\"ut\",\"nexp_diagnose_item_filter\":{\"rules\":"
                    + "[{\"field_name\":\"uri\",\"operate\":\"==\",\"val\":\"x\",\"val_type\":\"string\"}]}}}");
            // null means none of the hits sent while routing carried a 94001 report.
            assertNull(routingReport("https://www.shop.example/shop/acme/"));
        } finally {
            useNExpConfig("{\"report\":{}}");
            System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
        }
    }

    /** The remote switches of the app's diagnosis reports (namespace nexp_orange_swtich) arrive. */
    private static void useNExpConfig(String namespace) throws Exception {
        // A fresh temp file for each call, deleted when the JVM exits; the given namespace JSON is
        // wrapped under the nexp_orange_swtich key before it is written.
        File config = File.createTempFile("orange", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"nexp_orange_swtich\":" + namespace + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        // The property is set first because checkUpdate reads the file it names.
        OrangeConfig.getInstance().checkUpdate();
    }

    /** Routes the link and returns the routing report (94001) that the report thread sent to UT, or null. */
    private static String routingReport(String link) throws Exception {
        // Remembers how many hits were already sent, so that only hits from this routing are
        // searched.
        int sent = UTAnalytics.getInstance().getSentHits().size();
        route(link);
        CountDownLatch done = new CountDownLatch(1);
        // A task posted to the report handler runs after any report work queued on that handler
        // before it, so once it has run the report has been handed to UT. The test fails if this
        // takes more than 5 seconds.
        NExpMapBuilder.HandlerHolder.INSTANCE.getHandler().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        String report = null;
        List<Map<String, String>> hits = UTAnalytics.getInstance().getSentHits();
        // Scans only the new hits; if several carry a 94001 report, the last one is returned.
        for (Map<String, String> hit : hits.subList(sent, hits.size())) {
            String info = hit.get("nexp_info");
            if (info != null && info.contains("\"nexp_type_code\":\"94001\"")) {
                report = info;
            }
        }
        return report;
    }

    private static void assertOpens(String link, String screen, String path, String original) {
        Intent started = route(link);
        assertEquals(link, screen, screenOf(started));
        // Only the path of the rewritten data is compared, so the scheme and host of the rewrite
        // are left open.
        assertEquals(path, started.getData().getPath());
        // getQueryParameter already decodes once, and Uri.decode decodes again. For these links,
        // which contain no percent sign of their own, the original matches whether it was encoded
        // once or twice.
        assertEquals(original, Uri.decode(started.getData().getQueryParameter("__original_url__")));
    }

    private static Intent route(String link) {
        // Runs anything still queued from an earlier route before the new caller activity exists.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(activity, link).start();
        // The start may be posted to the main looper, so the looper is drained before the started
        // intent is read; the result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        // Resolves with MATCH_DEFAULT_ONLY, as an implicit start would, to name the activity the
        // manifest picks. A null intent or no match gives null.
        ResolveInfo info = intent == null ? null : RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }
}
