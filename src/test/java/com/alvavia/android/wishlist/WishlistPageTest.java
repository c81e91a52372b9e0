/*
 * Drives the signed-in wishlist screen under Robolectric with canned JSON answers. Each test
 * writes answers into a temporary folder whose path is published through a system property, signs
 * a user in, starts the activity, then checks both the screen and the request files that appear
 * beside the answers. DinamicX events are posted by hand, as a card's buttons would post them.
 * Private fields such as the adapter, the engine and the retry view are read by reflection, so
 * renaming them breaks these tests. tearDown resets the only state shared between tests: the
 * property and the account provider.
 */
package com.alvavia.android.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.MrvAllItemFragment;
import com.alvavia.android.wishlist.allitem.MrvWishListAdapter;
import com.alvavia.android.wishlist.boarddetail.AriseBoardDetailActivity;
import com.alvavia.android.wishlist.boardlist.MrvBoardListFragment;
import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.zaldelio.android.R;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelBottombarView;
import com.zalnotra.android.sku.arise.chameleon.view.CMLSkuPanelVariationView;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wishlist page, signed in: the items tab lists the items of its answer, and the remove
 * event a card fires sends the delete request and drops the row; a card's add to cart opens the
 * SKU panel; an error answer shows the retry page.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistPageTest {

    /**
     * Name of the item query API: open writes its answer as QUERY + ".json" and afterwards expects
     * QUERY + ".request.json" to exist in the same folder.
     */
    private static final String QUERY = "mtop.arise.wishlist.item.query_1.0";

    /**
     * A fresh folder for every test, deleted after it; it holds the answers the tests write and
     * the request files they read back.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Without clearing, a later test would find a path to a folder that no longer exists, plus
        // a signed-in user it never set up.
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Overwrites any earlier answer for the same API, which createsABoardFromTheHeader uses to
     * change the board query answer partway through. It must run before the request that should
     * read it is sent.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Twenty rounds of a 50 ms sleep followed by draining the main looper, about one second in
     * all. This lets background work post its results back to the main thread before the caller
     * asserts; work slower than that is not waited for.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Order matters here: the folder property and the sign-in must be set before the activity
     * starts, because the item query is expected during setup. Returns the items tab, or fails if
     * none is attached.
     */
    private MrvAllItemFragment open(String queryAnswer) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        LazAccountProvider.getInstance().setId("u1");
        answer(QUERY, queryAnswer);
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), AriseWishlistActivity.class);
        // setup() runs the activity through create, start and resume, so the tab fragments are
        // attached by the time it returns.
        AriseWishlistActivity activity = Robolectric.buildActivity(AriseWishlistActivity.class, intent).setup().get();
        idle();
        // Proves the item query was actually sent, not merely that the screen came up.
        assertTrue(new File(backend.getRoot(), QUERY + ".request.json").exists());
        // the wishlist's pages sit in the activity's fragments, beside the wishlist fragment
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MrvAllItemFragment) {
                return (MrvAllItemFragment) f;
            }
        }
        throw new AssertionError("no items tab");
    }

    /**
     * getDeclaredField looks only at the class passed in, not its superclasses. That is why fields
     * of the base fragment are read with AriseWishlistBaseFragment.class even when owner is an
     * items tab. A renamed field throws NoSuchFieldException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void listsTheItemsAndRemovesOne() throws Exception {
        // Two items in answer order; the adapter keeps that order, so row 0 is "Red shoe".
        MrvAllItemFragment page = open("{\"data\":{\"items\":["
                + "{\"itemId\":\"11\",\"skuId\":\"111\",\"title\":\"Red shoe\"},"
                + "{\"itemId\":\"12\",\"skuId\":\"121\",\"title\":\"Blue hat\"}]}}");
        MrvWishListAdapter adapter = (MrvWishListAdapter) field(page, MrvAllItemFragment.class, "adapter");
        assertEquals(2, adapter.getData().size());
        assertEquals("Red shoe", adapter.getData().get(0).item.getString("title"));
        // Checks that rows were actually laid out, not only held by the adapter.
        NestedRecyclerView list = page.getView().findViewById(R.id.list_view);
        assertTrue(list.getChildCount() > 0);

        // the card's remove button fires the wishlist remove event with its type, position and ids
        answer("mtop.arise.wishlist.item.delete_1.0", "{\"data\":{\"success\":true}}");
        // The engine lives on the base fragment, so its class is the one passed to field.
        AriseWishlistBaseEngine engine = (AriseWishlistBaseEngine) field(page, AriseWishlistBaseFragment.class, "mEngine");
        DinamicXEngine dx = engine.getDinamicXEngine();
        // Builds the context a card would post from: the page's activity plus row 0's item JSON,
        // so the handler acts on the first row.
        DXRuntimeContext context = new DXRuntimeContext(dx);
        context.setContext(page.getActivity());
        context.setData(adapter.getData().get(0).item);
        // Arguments are type "ITEM", position 0, skuId "111" and itemId "11". The test requires
        // postEvent to return true.
        assertTrue(dx.postEvent(context, new DXEvent(1210447999240466659L), new Object[]{"ITEM", 0, "111", "11"}));
        idle();
        // Each request file holds a JSON object whose "data" member is itself a JSON string, so it
        // is parsed twice.
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.arise.wishlist.item.delete_1.0.request.json").toPath()), StandardCharsets.UTF_8);
        JSONObject data = JSON.parseObject(JSON.parseObject(sent).getString("data"));
        assertEquals("11", data.getString("itemId"));
        // Once the delete answer reports success, row 0 is dropped and "Blue hat" moves up to
        // index 0.
        assertEquals(1, adapter.getData().size());
        assertEquals("Blue hat", adapter.getData().get(0).item.getString("title"));
    }

    @Test
    public void addToCartOpensTheSkuPanel() throws Exception {
        MrvAllItemFragment page = open("{\"data\":{\"items\":["
                + "{\"itemId\":\"11\",\"skuId\":\"111\",\"title\":\"Red shoe\"},"
                + "{\"itemId\":\"12\",\"skuId\":\"121\",\"title\":\"Blue hat\"}]}}");
        // the panel's answer: two SKUs of item 11, the first one chosen
        answer("mtop.lazada.detail.async.cutover.arise_1.0", "{\"data\":{\"data\":{"
                + "\"global_external\":{\"itemId\":\"11\",\"skuId\":\"111\"},"
                + "\"skuPanel_external\":{\"skuInfo\":[{\"skuId\":\"111\",\"propPath\":\"1:10\"},{\"skuId\":\"112\",\"propPath\":\"1:20\"}]},"
                + "\"price_external\":{\"skuInfo\":{\"111\":{\"price\":\"9.90\"},\"112\":{\"price\":\"11.90\"}}},"
                + "\"gallery_external\":{\"skuInfos\":{}},"
                + "\"bottombar_external\":{\"skuInfo\":{\"111\":{},\"112\":{}}},"
                + "\"variations_external\":{\"props\":[{\"pid\":\"1\",\"name\":\"Size\",\"values\":["
                + "{\"vid\":\"10\",\"name\":\"40\"},{\"vid\":\"20\",\"name\":\"41\"}]}]}}}}");
        // Same card context as in the remove test: row 0, item 11.
        MrvWishListAdapter adapter = (MrvWishListAdapter) field(page, MrvAllItemFragment.class, "adapter");
        AriseWishlistBaseEngine engine = (AriseWishlistBaseEngine) field(page, AriseWishlistBaseFragment.class, "mEngine");
        DXRuntimeContext context = new DXRuntimeContext(engine.getDinamicXEngine());
        context.setContext(page.getActivity());
        context.setData(adapter.getData().get(0).item);
        // the card's add to cart event with its item and SKU
        assertTrue(engine.getDinamicXEngine().postEvent(context, new DXEvent(4552132911807368221L), new Object[]{"11", "111"}));
        idle();
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.lazada.detail.async.cutover.arise_1.0.request.json").toPath()), StandardCharsets.UTF_8);
        JSONObject data = JSON.parseObject(JSON.parseObject(sent).getString("data"));
        // The panel request carries the card's item and SKU plus from = "wishlist".
        assertEquals("11", data.getString("itemId"));
        assertEquals("111", data.getString("skuId"));
        assertEquals("wishlist", data.getString("from"));
        // the panel is shown with the answer's sizes; its cards are templates that the template
        // stand-in draws empty, so the card list is laid out at a free height as drawn ones would size it
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recently created dialog, which here is the SKU panel.
        assertTrue(sheet.isShowing());
        RecyclerView cards = sheet.findViewById(R.id.sku_content_list);
        cards.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cards.layout(0, 0, cards.getMeasuredWidth(), cards.getMeasuredHeight());
        CMLSkuPanelVariationView variations = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof CMLSkuPanelVariationView) {
                variations = (CMLSkuPanelVariationView) cards.getChildAt(i);
            }
        }
        // Values keep answer order: vid 10 is named "40" and vid 20 is named "41".
        JSONArray values = variations.getBizData().getJSONArray("props").getJSONObject(0).getJSONArray("values");
        assertEquals("40", values.getJSONObject(0).getString("name"));
        assertEquals("41", values.getJSONObject(1).getString("name"));
    }

    @Test
    public void aDeselectedSizeIsNotAddedToTheCart() throws Exception {
        // A single item, so its card context below is row 0 as well.
        MrvAllItemFragment page = open("{\"data\":{\"items\":[{\"itemId\":\"11\",\"skuId\":\"111\",\"title\":\"Red shoe\"}]}}");
        // One SKU with stock 5, whose only size, vid 10, starts selected via isSelected.
        answer("mtop.lazada.detail.async.cutover.arise_1.0", "{\"data\":{\"data\":{"
                + "\"global_external\":{\"itemId\":\"11\",\"skuId\":\"111\"},"
                + "\"skuPanel_external\":{\"skuInfo\":[{\"itemId\":\"11\",\"skuId\":\"111\",\"propPath\":\"1:10\",\"stockQuantity\":5}]},"
                + "\"price_external\":{\"skuInfo\":{\"111\":{\"price\":\"9.90\"}}},\"gallery_external\":{\"skuInfos\":{}},"
                + "\"bottombar_external\":{\"skuInfo\":{\"111\":{}}},\"variations_external\":{\"props\":[{\"pid\":\"1\","
                + "\"name\":\"Size\",\"values\":[{\"vid\":\"10\",\"name\":\"40\",\"isSelected\":true}]}]}}}}");
        MrvWishListAdapter adapter = (MrvWishListAdapter) field(page, MrvAllItemFragment.class, "adapter");
        AriseWishlistBaseEngine engine = (AriseWishlistBaseEngine) field(page, AriseWishlistBaseFragment.class, "mEngine");
        DXRuntimeContext context = new DXRuntimeContext(engine.getDinamicXEngine());
        context.setContext(page.getActivity());
        context.setData(adapter.getData().get(0).item);
        assertTrue(engine.getDinamicXEngine().postEvent(context, new DXEvent(4552132911807368221L), new Object[]{"11", "111"}));
        idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView cards = sheet.findViewById(R.id.sku_content_list);
        // The same measure-and-layout step as in the previous test, so the panel's cards exist as
        // children before they are looked up.
        cards.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cards.layout(0, 0, cards.getMeasuredWidth(), cards.getMeasuredHeight());
        // The user taps the chosen size 40 again, which deselects it, then taps add to cart: no SKU is sent.
        CMLSkuPanelVariationView variations = sheet.findViewById(R.id.cml_sku_panel_variations);
        // The tap is posted to the variation card's own DinamicX engine, with the card's context
        // and business data, not to the wishlist engine.
        DXRuntimeContext tap = new DXRuntimeContext(variations.getChameleon().getDXEngine());
        tap.setContext(variations.getContext());
        tap.setData(variations.getBizData());
        // "sku_select" for pid "1" and vid "10"; with that size already selected, this tap
        // deselects it.
        assertTrue(variations.getChameleon().getDXEngine().postEvent(tap, new DXEvent(-6720978154775548325L),
                new Object[]{"sku_select", "1", "10", true}));
        idle();
        // Add to cart is posted the same way, through the bottom bar card's engine and data.
        CMLSkuPanelBottombarView bar = sheet.findViewById(R.id.cml_sku_panel_bottombar);
        DXRuntimeContext add = new DXRuntimeContext(bar.getChameleon().getDXEngine());
        add.setContext(bar.getContext());
        add.setData(bar.getBizData());
        assertTrue(bar.getChameleon().getDXEngine().postEvent(add, new DXEvent(3113382305578401677L), new Object[]{"addToCart"}));
        idle();
        // The cart add request file must be absent: with no size chosen, no add request is
        // written.
        assertFalse(new File(backend.getRoot(), "mtop.lazada.carts.add.arise_1.0.request.json").exists());
    }

    /** The boards tab, chosen on the page's tab bar: its list. */
    private static NestedRecyclerView boardList(MrvAllItemFragment items) throws Exception {
        // Tab index 1 is the boards tab; selecting it attaches the board list fragment.
        com.google.android.material.tabs.TabLayout tabs = items.getActivity().findViewById(R.id.arise_wish_list_tabLayout);
        tabs.getTabAt(1).select();
        idle();
        MrvBoardListFragment boards = null;
        // The tab fragments are siblings in the items tab's parent fragment manager. If no board
        // list fragment is attached, boards stays null and the next line throws.
        for (Fragment f : items.getParentFragmentManager().getFragments()) {
            if (f instanceof MrvBoardListFragment) {
                boards = (MrvBoardListFragment) f;
            }
        }
        return boards.getView().findViewById(R.id.list_view);
    }

    @Test
    public void listsTheBoardsAndOpensOne() throws Exception {
        // Written before the page opens, so the answer is in place whenever the boards tab sends
        // its query.
        answer("mtop.arise.wishlist.board.query_1.0", "{\"data\":{\"user\":{\"nickName\":\"Ann\"},\"boards\":["
                + "{\"boardId\":\"B1\",\"boardName\":\"Summer\",\"totalContentSize\":\"2\"},"
                + "{\"boardId\":\"B2\",\"boardName\":\"Winter\",\"totalContentSize\":\"0\"}]}}");
        // An empty item list; only the boards tab matters here.
        MrvAllItemFragment items = open("{\"data\":{\"items\":[]}}");
        NestedRecyclerView list = boardList(items);
        // the user header, then the two boards
        assertEquals(3, list.getAdapter().getItemCount());
        // the header and both boards on the first screen; a board's name and count in one line
        assertEquals(3, list.getChildCount());
        View summer = list.getChildAt(1);
        // Both board rows must end within the list's height; the message carries Summer's bottom
        // in pixels.
        assertTrue(summer.getBottom() + " px", summer.getBottom() <= list.getHeight() && list.getChildAt(2).getBottom() <= list.getHeight());
        View header = list.getChildAt(0);
        assertEquals("Create board", ((TextView) header.findViewById(R.id.ll_add_new_board)).getText().toString());
        assertTrue(header.findViewById(R.id.icon_share).getHeight() > 0);
        assertEquals("Summer", ((TextView) summer.findViewById(R.id.tv_board_name)).getText().toString());
        // Equal tops put the board name and its count on one line.
        assertEquals(summer.findViewById(R.id.tv_board_name).getTop(), summer.findViewById(R.id.tv_board_size).getTop());

        // the first visit's guide page went before
        while (shadowOf(items.getActivity()).getNextStartedActivity() != null) {
        }
        // Clicking the Summer row starts the board detail activity.
        summer.performClick();
        idle();
        // The earlier loop drained every start queued before the click, so this is the start the
        // click caused.
        Intent next = shadowOf(items.getActivity()).getNextStartedActivity();
        // Resolving through the package manager compares the target activity by class name.
        assertEquals(AriseBoardDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The started intent carries the board as a parcelable "data" extra; its id must be B1.
        assertEquals("B1", ((SimpleBoardItemData) next.getParcelableExtra("data")).boardId);
    }

    /** The header's "Create board": an empty name shows the error; a name sends the request and the new board is a row. */
    @Test
    public void createsABoardFromTheHeader() throws Exception {
        // Reused later with a third board added, to answer the query that follows a create.
        String boards = "{\"data\":{\"user\":{\"nickName\":\"Ann\"},\"boards\":["
                + "{\"boardId\":\"B1\",\"boardName\":\"Summer\",\"totalContentSize\":\"2\"},"
                + "{\"boardId\":\"B2\",\"boardName\":\"Winter\",\"totalContentSize\":\"0\"}]}}";
        answer("mtop.arise.wishlist.board.query_1.0", boards);
        NestedRecyclerView list = boardList(open("{\"data\":{\"items\":[]}}"));
        // The header's "Create board" control opens the create dialog.
        list.getChildAt(0).findViewById(R.id.ll_add_new_board).performClick();
        idle();
        android.app.Dialog create = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView confirm = create.findViewById(R.id.tv_create_board);
        assertEquals("Create board", confirm.getText().toString());
        // Confirming with the name field still empty must show the error text and send nothing.
        confirm.performClick();
        idle();
        assertEquals("Please enter a board name", ((TextView) create.findViewById(R.id.tv_error_tips)).getText().toString());

        answer("mtop.arise.wishlist.board.add_1.0", "{\"data\":{\"boardId\":\"B3\",\"boardName\":\"Spring\"}}");
        // The boards string contains "[" only once, at the boards array, so the replace puts board
        // B3, "Spring", first in the list.
        answer("mtop.arise.wishlist.board.query_1.0", boards.replace("[", "[{\"boardId\":\"B3\",\"boardName\":\"Spring\",\"totalContentSize\":\"0\"},"));
        ((android.widget.EditText) create.findViewById(R.id.input_name_view)).setText("Spring");
        confirm.performClick();
        idle();
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.arise.wishlist.board.add_1.0.request.json").toPath()), StandardCharsets.UTF_8);
        assertEquals("Spring", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("boardName"));
        // Four rows: the user header plus three boards, with Spring at index 1, right after the
        // header.
        assertEquals(4, list.getChildCount());
        assertEquals("Spring", ((TextView) list.getChildAt(1).findViewById(R.id.tv_board_name)).getText().toString());
    }

    /** A turned screen shows the restored wishlist page alone, not a second one added over it. */
    @Test
    public void aTurnedScreenKeepsOneWishlistPage() throws Exception {
        // Only used to set up the folder property and the sign-in; the activity checked below is
        // built separately.
        open("{\"data\":{\"items\":[]}}");
        ActivityController<AriseWishlistActivity> screen = Robolectric.buildActivity(AriseWishlistActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), AriseWishlistActivity.class)).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, restoring
        // its fragments from saved state.
        screen.recreate();
        idle();
        int pages = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // Counts wishlist fragments; a second one added on top of the restored one would make
            // this 2.
            pages += f instanceof AriseWishlistFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void errorAnswerShowsTheRetryPage() throws Exception {
        // An answer whose ret holds a failure code and whose data is empty.
        MrvAllItemFragment page = open("{\"ret\":[\"FAIL_SYS_SERVICE_ERROR::Service busy\"],\"data\":{}}");
        // The retry view is a private field of the base fragment, shown when the query fails.
        View retry = (View) field(page, AriseWishlistBaseFragment.class, "mRetryView");
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
