package com.alvavia.android.pdp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.business.bottombar.BottombarModel;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.separator.SeparatorLineModel;
import com.alvavia.android.pdp.widget.AriseSliderViewPager;
import com.taobao.android.pissarro.album.ReviewImagePickerTest;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.zaldelio.android.R;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.module.gallery.ImageGalleryActivity;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelBottombarView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelGalleryView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelPriceView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelVariationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A product link (as a result row opens it) asks for the product, shows its gallery and sections; the bottom
 * bar's add to cart asks a signed-out user to sign in and sends the cart request once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    private static final String DETAIL = "mtop.lazada.detail.getDetailInfo.cutover.arise_2.0";
    private static final String CART = "mtop.lazada.carts.add.arise_1.0";
    private static final String REVIEWS = "mtop.lazada.review.item.getreviewlist_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    @Test
    public void productShowsAndAddToCartAsksSignInThenSendsTheSku() throws Exception {
        MrvDetailActivity activity = openProduct();
        assertEquals("https://www.example.com/products/shoe-i9-s1.html", sent(DETAIL).getString("url"));
        // The gallery pages the item's two images and its recommendation page; the product list holds the
        // title and price sections.
        AriseSliderViewPager gallery = find(activity.getWindow().getDecorView(), AriseSliderViewPager.class);
        assertEquals(3, gallery.getAdapter().getCount());
        RecyclerView sections = activity.findViewById(R.id.rv_product_info);
        assertEquals(2, sections.getAdapter().getItemCount());

        // Signed out, add to cart asks for sign-in and sends nothing.
        BottombarModel add = new BottombarModel();
        add.type = "addToCart";
        activity.getPageContext().getIBottombar().showShopButton(add, new JSONObject());
        idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(login.getData()), login.getDataString().contains("/login"));
        assertFalse(new File(backend.getRoot(), CART + ".request.json").exists());

        // Signed in, it sends the selected SKU to the cart.
        LazAccountProvider.getInstance().setSessionId("sid");
        LazAccountProvider.getInstance().setRefreshToken("rt");
        activity.getPageContext().getIBottombar().showShopButton(add, new JSONObject());
        idle();
        JSONObject item = JSON.parseArray(sent(CART).getString("addItems")).getJSONObject(0);
        assertEquals("9", item.getString("itemId"));
        assertEquals("s1", item.getString("skuId"));
        assertEquals(1, item.getIntValue("quantity"));
    }

    @Test
    public void sectionsInsertedUnderTheTitleShowTheirOwnData() throws Exception {
        RecyclerView sections = openProduct().findViewById(R.id.rv_product_info);
        AriseDetailAdapter adapter = (AriseDetailAdapter) sections.getAdapter();
        // As a description's unfold inserts its sections: two under the title, then one more above them.
        adapter.insertModels(1, Arrays.asList(line("#222222"), line("#333333")));
        idle();
        adapter.insertModels(1, Collections.singletonList(line("#111111")));
        idle();
        assertEquals(5, adapter.getItemCount());
        String[] colors = {"#111111", "#222222", "#333333"};
        for (int i = 0; i < colors.length; i++) {
            View shown = sections.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.separator_line_revamp);
            assertEquals(Color.parseColor(colors[i]), ((ColorDrawable) shown.getBackground()).getColor());
        }
    }

    private static SeparatorLineModel line(String color) {
        return new SeparatorLineModel(JSON.parseObject("{\"type\":\"separatorLine_v220630\",\"data\":{\"height\":8,"
                + "\"backgroundColor\":\"" + color + "\"}}"));
    }

    @Test
    public void skuPanelOpensFromAddToCartAndSendsTheChosenSku() throws Exception {
        LazAccountProvider.getInstance().setSessionId("sid");
        LazAccountProvider.getInstance().setRefreshToken("rt");
        MrvDetailActivity activity = openProduct("\"s2\":{\"gallery\":\"g\",\"bottombar\":\"b\",\"sections\":[\"t\",\"p\"]},");
        BottombarModel add = new BottombarModel();
        add.type = "addToCart";
        activity.getPageContext().getIBottombar().showShopButton(add, new JSONObject());
        idle();
        // Two SKUs and no variations section to choose in: add to cart opens the panel with the properties.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet takes its window (80% of the screen, no title bar) and the card list the sheet's room below
        // the close control, with its divider, gallery and variations cards made (the template stand-in draws
        // the template cards empty).
        assertEquals(panel.getHeight(), panel.findViewById(R.id.sheet_body_view).getHeight());
        RecyclerView cards = panel.findViewById(R.id.sku_content_list);
        assertEquals(panel.getHeight() - panel.findViewById(R.id.sheet_slider).getHeight()
                - panel.findViewById(R.id.ic_close_container).getHeight(), cards.getHeight());
        assertEquals(3, cards.getChildCount());
        CMLSkuPanelVariationView variations = find(panel, CMLSkuPanelVariationView.class);
        JSONObject shown = variations.getBizData();
        JSONArray values = shown.getJSONArray("props").getJSONObject(0).getJSONArray("values");
        assertEquals("Red", values.getJSONObject(0).getString("name"));
        assertEquals("Blue", values.getJSONObject(1).getString("name"));
        // The answer's item images are empty, so the panel's gallery shows the SKU's gallery images.
        JSONArray images = find(panel, CMLSkuPanelGalleryView.class).getBizData().getJSONArray("images");
        assertEquals(2, images.size());
        assertEquals(photo("1"), images.getJSONObject(0).getString("url"));

        // The template's tap on Blue chooses s2, whose price the panel shows; its add to cart sends s2.
        post(variations, -6720978154775548325L, shown, "sku_select", "1", "11", false);
        assertEquals("$7", find(panel, CMLSkuPanelPriceView.class).getBizData().getString("priceText"));
        CMLSkuPanelBottombarView bar = find(panel, CMLSkuPanelBottombarView.class);
        post(bar, 3113382305578401677L, bar.getBizData(), "addToCart");
        JSONObject item = JSON.parseArray(sent(CART).getString("addItems")).getJSONObject(0);
        assertEquals("9", item.getString("itemId"));
        assertEquals("s2", item.getString("skuId"));
    }

    @Test
    public void reviewListOpensFromTheRatingsEntryAndShowsTheReviews() throws Exception {
        MrvDetailActivity activity = openProduct();
        MrvDetailView page = activity.getPageContext().getSilkRoadDetailPresenter().getView();
        // The ratings section's "view all" posts this event (TrackNavigateEvent), which the page's subscriber hands
        // here (on the JVM the bus may not call a public method of an anonymous class; Android's reflection may).
        SkuStateEvent viewAll = new SkuStateEvent(true, "https://www.example.com/reviews?spm=a.ratings_reviews.view_all");

        // An error answer ends the loading and lists nothing.
        write(REVIEWS, "{\"ret\":[\"FAIL_BIZ_REVIEW_ERROR::No reviews\"]}");
        MrvDetailView.handleInternalReviewWeb(page, viewAll);
        idle();
        assertEquals("9", sent(REVIEWS).getString("itemId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_review)).getAdapter().getItemCount());
        MrvDetailView.handleInternalReviewWeb(page, new SkuStateEvent(false, ""));
        idle();

        write(REVIEWS, "{\"data\":{\"ratings\":{\"average\":4.5},\"paging\":{\"totalPages\":1},"
                + "\"items\":[{\"reviewRateId\":\"r1\",\"reviewContent\":\"Fits well\"},"
                + "{\"reviewRateId\":\"r2\",\"reviewContent\":\"Too small\"},"
                + "{\"reviewRateId\":\"r3\",\"reviewContent\":\"Good value\"}]}}");
        MrvDetailView.handleInternalReviewWeb(page, viewAll);
        idle();
        assertEquals("1", sent(REVIEWS).getString("pageNo"));
        RecyclerView list = activity.findViewById(R.id.rv_review);
        assertEquals("Ratings & Reviews", ((TextView) activity.findViewById(R.id.rv_title)).getText().toString());
        // The filter header, the three reviews and the last page's footer, in rows of the list that fills the
        // panel below its title (the rows are templates, which the template stand-in draws empty).
        assertEquals(5, list.getAdapter().getItemCount());
        JSONObject second = ((AriseDetailAdapter) list.getAdapter()).getModels().get(2).getData();
        assertEquals("Too small", second.getString("reviewContent"));
        View panel = activity.findViewById(R.id.fl_internal_web);
        View header = activity.findViewById(R.id.rv_header);
        assertEquals(panel.getHeight(), ((View) list.getParent()).getHeight());
        assertTrue(activity.findViewById(R.id.rv_title).getHeight() > 0);
        assertEquals(header.getBottom(), list.getTop());
        assertEquals(panel.getHeight() - list.getTop(), list.getHeight());
        assertEquals(5, list.getChildCount());
    }

    @Test
    public void wishlistTapAddsAnItemThatIsNotInTheWishlist() throws Exception {
        LazAccountProvider.getInstance().setSessionId("sid");
        LazAccountProvider.getInstance().setRefreshToken("rt");
        MrvDetailActivity activity = openProduct();
        BottombarModel wish = new BottombarModel();
        wish.type = "addWishList";
        activity.getPageContext().getIBottombar().showShopButton(wish, new JSONObject());
        idle();
        assertEquals("s1", sent("mtop.arise.wishlist.item.add_1.0").getString("skuId"));
        assertFalse(new File(backend.getRoot(), "mtop.arise.wishlist.item.delete_1.0.request.json").exists());
    }

    /** Hands the template event of that id to the section's handler, as a tap in its template does. */
    private static void post(ChameleonContainer section, long event, JSONObject data, Object... args)
            throws InterruptedException {
        DXRuntimeContext context = new DXRuntimeContext(section.getChameleon().getDXEngine());
        context.setContext(section.getContext());
        context.setData(data);
        assertTrue(section.getChameleon().getDXEngine().postEvent(context, new DXEvent(event), args));
        idle();
    }

    private MrvDetailActivity openProduct() throws Exception {
        return openProduct("");
    }

    private MrvDetailActivity openProduct(String moreSkuData) throws Exception {
        return openProduct(moreSkuData, "");
    }

    private MrvDetailActivity openProduct(String moreSkuData, String moreBottombarData) throws Exception {
        return openProduct(moreSkuData, moreBottombarData, "");
    }

    private MrvDetailActivity openProduct(String moreSkuData, String moreBottombarData, String moreGalleryData) throws Exception {
        return openProduct(moreSkuData, moreBottombarData, moreGalleryData, "");
    }

    private MrvDetailActivity openProduct(String moreSkuData, String moreBottombarData, String moreGalleryData,
            String moreComponents) throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // One item, two colours (two SKUs), two gallery images, a title and a price section, and a section "d" when
        // moreComponents gives one.
        write(DETAIL, "{\"data\":{\"global\":{\"itemId\":\"9\",\"skuId\":\"s1\",\"selectSku\":true,\"currency\":{}},"
                + "\"skuPanel\":{\"itemImages\":[],\"extendMaps\":{\"priceTitle\":\"Total\",\"loginTips\":\"Place order\"},\"extraPlainMsg\":{\"priceTitle\":\"Total\",\"loginTips\":\"Place order\"},"
                + "\"skuInfo\":[{\"itemId\":\"9\",\"skuId\":\"s1\",\"propPath\":\"1:10\",\"stockQuantity\":3},"
                + "{\"itemId\":\"9\",\"skuId\":\"s2\",\"propPath\":\"1:11\",\"stockQuantity\":4,\"maxBuyQuantity\":5}],"
                + "\"props\":[{\"pid\":\"1\",\"name\":\"Color\",\"values\":[{\"vid\":\"10\",\"name\":\"Red\"},"
                + "{\"vid\":\"11\",\"name\":\"Blue\"}]}],"
                + "\"skuPriceMap\":{\"s1\":{\"priceText\":\"$5\",\"currency\":\"USD\",\"priceNumber\":5.0},\"s2\":{\"priceText\":\"$7\"}}},"
                + "\"skuData\":{" + moreSkuData + "\"s1\":{\"gallery\":\"g\",\"bottombar\":\"b\",\"sections\":[\"t\",\"p\",\"d\"]}},"
                + "\"components\":{" + moreComponents + "\"g\":{\"type\":\"gallery_v220630\",\"data\":{" + moreGalleryData + "\"itemImages\":["
                + "{\"type\":\"img\",\"url\":\"" + photo("1") + "\"},{\"type\":\"img\",\"url\":\"" + photo("2") + "\"}]}},"
                + "\"b\":{\"type\":\"bottombar_v220630\",\"data\":{" + moreBottombarData + "\"btnList\":[{\"type\":\"addToCart\"},{\"type\":\"buyNow\"}]}},"
                + "\"t\":{\"type\":\"text_v220630\",\"data\":{\"title\":\"Nice shoe\"}},"
                + "\"p\":{\"type\":\"price_v220630\",\"data\":{\"price\":{\"priceText\":\"$5\"}}}}}}");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://native.m.shop.example/pdp?__original_url__="
                + Uri.encode("https://www.example.com/products/shoe-i9-s1.html")))
                .setClass(RuntimeEnvironment.getApplication(), MrvDetailActivity.class);
        MrvDetailActivity activity = Robolectric.buildActivity(MrvDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * A sold-out product's gallery tap opens the gallery screen, whose pager leaves room for the page index and the
     * thumbnail strip.
     */
    @Test
    public void soldOutGalleryTapOpensTheGalleryWithItsIndexAndThumbnails() throws Exception {
        MrvDetailActivity activity = openProduct("", "\"abnormalText\":\"Sold out\",");
        AriseSliderViewPager gallery = find(activity.getWindow().getDecorView(), AriseSliderViewPager.class);
        firstImage(gallery).performClick();
        idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        ImageGalleryActivity screen = Robolectric.buildActivity(ImageGalleryActivity.class, open).setup().get();
        idle();
        TextView index = screen.findViewById(R.id.pager_index);
        assertEquals("1/2", index.getText().toString());
        assertTrue(index.isShown() && index.getHeight() > 0);
        // With 800x800 photos the pager shows the photo above the strip of thumbnails, side by side.
        View pager = screen.findViewById(R.id.pager_gallery);
        RecyclerView thumbnails = screen.findViewById(R.id.recycler_previews);
        assertTrue(pager.getHeight() > 100 && pager.getBottom() <= thumbnails.getTop());
        assertTrue(thumbnails.isShown() && thumbnails.getHeight() > 0 && thumbnails.getBottom() <= screen.getWindow().getDecorView().getHeight());
        assertEquals(2, thumbnails.getChildCount());
        ImageView second = thumbnails.getChildAt(1).findViewById(R.id.image);
        assertEquals(800, second.getDrawable().getIntrinsicWidth());
        assertTrue(second.getWidth() < 100 && thumbnails.getChildAt(1).getLeft() >= thumbnails.getChildAt(0).getRight());
    }

    /** Variation images with no SKU gallery map: the in-page gallery still pages the item's two photos. */
    @Test
    public void galleryTapWithVariationImagesButNoSkuInfosPagesTheItemImages() throws Exception {
        MrvDetailActivity activity = openProduct("", "", "\"variations\":{\"imageProperties\":["
                + "{\"skuId\":\"s1\",\"name\":\"Red\",\"image\":\"" + photo("1") + "\"}]},");
        firstImage(find(activity.getWindow().getDecorView(), AriseSliderViewPager.class)).performClick();
        idle();
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.image_gallery_container)
                .findViewById(R.id.pager_index)).getText().toString());
    }

    @Test
    public void buyNowAsksSignInThenOpensCheckoutWithTheItem() throws Exception {
        MrvDetailActivity activity = openProduct();
        BottombarModel buy = new BottombarModel();
        buy.type = "buyNow";
        activity.getPageContext().getIBottombar().showShopButton(buy, new JSONObject());
        idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/login"));

        // Signed in, the checkout screen opens with the item's SKU and quantity.
        LazAccountProvider.getInstance().setSessionId("sid");
        LazAccountProvider.getInstance().setRefreshToken("rt");
        activity.getPageContext().getIBottombar().showShopButton(buy, new JSONObject());
        idle();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alvavia.android.trade.shipping.LazShippingToolActivity", activity.getPackageManager()
                .resolveActivity(checkout, 0).activityInfo.name);
        JSONObject item = JSON.parseObject(checkout.getStringExtra("checkout_items")).getJSONArray("items").getJSONObject(0);
        assertEquals("9", item.getString("itemId"));
        assertEquals("s1", item.getString("skuId"));
        assertEquals("1", item.getString("quantity"));
    }

    /** A product photo of the size a shop sends (800x800 px), as a file the image loader reads. */
    private String photo(String name) throws Exception {
        File file = new File(backend.getRoot(), name + ".png");
        return "file://" + (file.exists() ? file.getPath() : ReviewImagePickerTest.png(backend.getRoot(), name + ".png", 800, 800));
    }

    private void write(String api, String answer) throws Exception {
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject sent(String api) throws Exception {
        return JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), api + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
    }

    /** Runs the main looper until the gateway's and the parser's threads have answered. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** The gallery's first image: its page position is its tag. */
    private static View firstImage(View v) {
        if (Integer.valueOf(0).equals(v.getTag()) && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = firstImage(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A like answer without the like count leaves the review as it was; the page goes on. */
    @Test
    public void reviewLikeAnswerWithoutItsCountLeavesTheReview() throws Exception {
        LazAccountProvider.getInstance().setSessionId("sid");
        LazAccountProvider.getInstance().setRefreshToken("rt");
        MrvDetailActivity activity = openProduct();
        write("mtop.lazada.review.item.vote_1.0", "{\"data\":{\"isMeLike\":\"true\"}}");
        ChameleonContainer section = find(activity.findViewById(R.id.rv_product_info), ChameleonContainer.class);
        post(section, 3316718449059619721L, JSON.parseObject("{\"reviewRateId\":\"r1\",\"approveCount\":2}"),
                "review_vote", JSON.parseObject("{\"reviewRateId\":\"r1\"}"));
        assertEquals("r1", sent("mtop.lazada.review.item.vote_1.0").getString("reviewRateId"));
    }

    /** A description whose photo has no address still ends with its see-more row. */
    @Test
    public void descriptionWithAPhotoWithoutAddressEndsWithItsSeeMoreRow() throws Exception {
        MrvDetailActivity activity = openProduct("", "", "", "\"d\":{\"type\":\"description_v220630\",\"data\":{"
                + "\"version\":\"2.0\",\"extractsV2\":[{\"type\":\"TEXT_GROUP\",\"dataList\":[{\"content\":\"Soft\"}]},"
                + "{\"type\":\"IMAGE\",\"url\":\"\"}]}},");
        List<SectionModel> rows = ((AriseDetailAdapter) ((RecyclerView) activity.findViewById(R.id.rv_product_info))
                .getAdapter()).getModels();
        assertEquals(5, rows.size());
        assertEquals("seeMore_v220630", rows.get(4).getType());
    }

    /** A description text in a colour of its own is listed below the description's title and drawn. */
    @Test
    public void descriptionTextInAColourOfItsOwnIsListed() throws Exception {
        MrvDetailActivity activity = openProduct("", "", "", "\"d\":{\"type\":\"description_v220630\",\"data\":{"
                + "\"version\":\"2.0\",\"extractsV2\":[{\"type\":\"TEXT_GROUP\",\"dataList\":[{\"content\":\"Soft\","
                + "\"styles\":{\"fontColor\":\"#FF0000\"}}]}]}},");
        List<SectionModel> rows = ((AriseDetailAdapter) ((RecyclerView) activity.findViewById(R.id.rv_product_info))
                .getAdapter()).getModels();
        assertEquals("description_v220630", rows.get(2).getType());
        assertEquals("textgroup_v20240601", rows.get(3).getType());
        ArrayList<View> soft = new ArrayList<>();
        activity.findViewById(R.id.rv_product_info).findViewsWithText(soft, "Soft", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(soft.get(0).isShown() && soft.get(0).getHeight() > 0);
    }
}
