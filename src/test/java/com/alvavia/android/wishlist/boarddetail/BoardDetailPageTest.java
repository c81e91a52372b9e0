/*
 * Robolectric test of the board detail page, driven by canned backend answers. open() signs a user
 * in, writes the answer to the board content query into a temporary folder named by a system
 * property, and launches the page with board B1 named Summer. It then drains the main looper and
 * checks that the request the page wrote back carried B1. Each test inspects the rendered list or
 * the empty view, and tearDown clears the property and the account so no state reaches the next
 * test.
 */
package com.alvavia.android.wishlist.boarddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A board opened from the boards list (the board under "data"), signed in: the page asks for the
 * board's content and lists the board's name over its items; a board whose content cannot be read
 * shows the empty-board tips under the board's name.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardDetailPageTest {

    /**
     * Query name used as the file stem for both the canned answer (API + ".json") and the request
     * the page leaves behind (API + ".request.json").
     */
    private static final String API = "mtop.arise.wishlist.board.content.query_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so that a later test does not point at this test's folder, which the rule
        // deletes after the test.
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    private AriseBoardDetailActivity open(String answer) throws Exception {
        // Set before the activity is built, because the page's request is answered from this
        // folder.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        LazAccountProvider.getInstance().setId("u1");
        // The answer must exist before setup(), since the page asks for the board's content while
        // it starts.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
        SimpleBoardItemData board = new SimpleBoardItemData();
        board.boardId = "B1";
        board.boardName = "Summer";
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), AriseBoardDetailActivity.class)
                .putExtra("data", board);
        AriseBoardDetailActivity activity = Robolectric.buildActivity(AriseBoardDetailActivity.class, intent).setup().get();
        // Twenty rounds of a 50 ms sleep followed by an idle, about one second in all, give
        // background work time to post its result to the main looper before the views are read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), API + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        // The request's "data" field is itself a JSON string, so it is parsed twice; the board id
        // found there must be the one put in the intent.
        assertEquals("B1", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("boardId"));
        return activity;
    }

    @Test
    public void listsTheBoardsItems() throws Exception {
        AriseBoardDetailActivity activity = open("{\"data\":{\"contents\":["
                + "{\"itemId\":\"11\",\"title\":\"Red shoe\"},{\"itemId\":\"12\",\"title\":\"Blue hat\"}]}}");
        RecyclerView list = activity.findViewById(R.id.detail_list_view);
        // the board's name, then its two items
        assertEquals(3, list.getAdapter().getItemCount());
        // Three laid-out children, not just an adapter count, and a non-zero height show that the
        // rows were actually measured and placed.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getHeight() > 0);
        assertEquals("Summer", ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void unreadableBoardShowsTheEmptyTips() throws Exception {
        // A failing "ret" entry with an empty "data" is the unreadable-board case.
        AriseBoardDetailActivity activity = open("{\"ret\":[\"FAIL_BIZ_BOARD::Board not found\"],\"data\":{}}");
        TextView title = activity.findViewById(R.id.empty_content_title_text);
        assertEquals(View.VISIBLE, title.getVisibility());
        // The empty-tips title still shows the name from the intent, since the answer carries
        // none.
        assertEquals("Summer", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arise_tv_empty_title).getVisibility());
    }
}
