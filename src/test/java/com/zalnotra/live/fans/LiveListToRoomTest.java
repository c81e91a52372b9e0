/*
 * Runs the live list and room screens against a file-backed backend. answer writes a JSON reply,
 * named after its API, into a temporary folder, and the backend directory property points there;
 * requests read their reply from it and leave a .request.json copy of what they sent. The list
 * test taps a row and reads the link from the application's next started intent. The room is then
 * built directly from the same link and checked for its request, its frame and its layout. A
 * config file property switches room swiping on for the swipe test.
 */
package com.zalnotra.live.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.R;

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
 * The live list shows the online rooms of its query and a tapped row sends the room's link to the
 * router; the room asks for its detail and starts its stream (the player stand-in reports that it
 * cannot play, so the frame shows its error layer) in its page, which fills the window. An empty list
 * answer ends the loading state.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListToRoomTest {

    /**
     * The web room URL, itself carrying liveuuid=u1, is URL-encoded inside __original_url__. The
     * room's request later names u1, which shows the uuid is read from this nested link.
     */
    private static final String ROOM_LINK = "zaldelio://native.m.storefront.example/live/room/sub"
            + "?__original_url__=https%3A%2F%2Fwww.shop.example%2Flive%2Froom%3Fliveuuid%3Du1";

    /**
     * Holds each test's reply files and config file, and is deleted after the test.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * The backend property is process-wide, so it is cleared after every test; otherwise the next
     * test would read replies from this test's folder.
     */
    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * A reply file is named after the API with .json appended. Writing the same API again replaces
     * the earlier answer.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Ten rounds of a 50 ms real sleep followed by running everything the main looper has queued,
     * so replies produced off the main thread have time to post back and be handled.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ListView openList() throws Exception {
        // The static application field is set before the list is built, because the activity is
        // created and set up in the very next step.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        LiveVideoListActivity list = Robolectric.buildActivity(LiveVideoListActivity.class).setup().get();
        settle();
        // A gone progress bar after settling shows the list request has finished, whether it
        // returned rows or none.
        assertEquals(View.GONE, list.findViewById(R.id.progressbar).getVisibility());
        return list.findViewById(R.id.sample_list);
    }

    @Test
    public void rowOpensTheRoomWhichStartsItsStream() throws Exception {
        // Three rooms in the reply: u1 online, u2 offline and u3 online. Only u1's jumpUrl is the
        // real room link.
        answer("mtop.lazada.live.querylist_1.0", "{\"data\":{\"data\":["
                + "{\"title\":\"Shoes live\",\"uuid\":\"u1\",\"streamInfo\":{\"status\":\"Online\"},\"jumpUrl\":\"" + ROOM_LINK + "\"},"
                + "{\"title\":\"Gone\",\"uuid\":\"u2\",\"streamInfo\":{\"status\":\"Offline\"},\"jumpUrl\":\"x\"},"
                + "{\"title\":\"Bags live\",\"uuid\":\"u3\",\"streamInfo\":{\"status\":\"Online\"},\"jumpUrl\":\"y\"}]}}");
        answer("mtop.lazada.live.query_1.1", "{\"data\":{\"uuid\":\"u1\",\"title\":\"Shoes live\",\"roomStatus\":\"Online\","
                + "\"inputCodeLevel\":2,\"userId\":1001,\"streamInfo\":{\"status\":\"Online\"},\"pullStreamInfo\":["
                + "{\"codeLevel\":2,\"codeLevelName\":\"SD\",\"pullStreamUrls\":[\"https://cdn.example/u1.flv\"]}]}}");
        ListView rows = openList();
        // The offline room is left out.
        assertEquals(2, rows.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row. Position 1 is u3, the third
        // entry, because the offline room is skipped and the order is otherwise kept.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Bags live", ((TextView) row).getText().toString());

        row = rows.getAdapter().getView(0, null, rows);
        // Clicking position 0, the Shoes live room, runs the list's item click listener, which
        // starts the routed intent.
        rows.performItemClick(row, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String link = next.getDataString();
        // Decoding three times undoes up to three layers of encoding before the readable room path
        // and original URL are searched for.
        for (int i = 0; i < 3; i++) {
            link = Uri.decode(link);
        }
        assertTrue(link, link.contains("/live/room/sub?__original_url__=https://www.shop.example/live/room?liveuuid=u1"));

        // The room is built from the same link with its class set explicitly, rather than from the
        // captured router intent.
        Intent room = new Intent(Intent.ACTION_VIEW, Uri.parse(ROOM_LINK))
                .setClass(RuntimeEnvironment.getApplication(), FansLiveActivity.class);
        FansLiveActivity activity = Robolectric.buildActivity(FansLiveActivity.class, room).setup().get();
        settle();
        // The request copy's data field is itself a JSON string, so it takes two parses to reach
        // liveUuid.
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.lazada.live.query_1.1.request.json").toPath()), StandardCharsets.UTF_8);
        assertEquals("u1", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("liveUuid"));
        // The room's page: the stream frame put in place of its stub, showing the player's error layer.
        View page = activity.findViewById(R.id.native_container);
        FrameLayout frame = (FrameLayout) ((ViewGroup) page.getParent()).getChildAt(0);
        assertEquals(View.VISIBLE, frame.getChildAt(2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_close).getVisibility());
        // The rooms' pager fills the window, and its page shows the room's native controls.
        ViewPager2 pager = activity.findViewById(R.id.live_viewpager2);
        View window = activity.getWindow().getDecorView();
        // Sizes are compared after setup's layout pass. Pager and window must match in both width
        // and height, and the native page must be as tall as the pager.
        assertEquals(window.getWidth(), pager.getWidth());
        assertEquals(window.getHeight(), pager.getHeight());
        assertEquals(pager.getHeight(), page.getHeight());
        TextView play = activity.findViewById(R.id.startButton);
        assertTrue(play.isShown() && play.getHeight() > 0);
        assertEquals("Play", play.getText().toString());
    }

    /** With room swiping switched on, a tap on the room leaves the rooms' pager swipeable. */
    @Test
    public void aTapOnTheRoomKeepsTheRoomsSwipeable() throws Exception {
        // The config file sets swipeUpDownSwitch to true under lazlive_fans. The config reads it
        // through the file property set next.
        File config = backend.newFile("orange.json");
        Files.write(config.toPath(), "{\"lazlive_fans\":{\"swipeUpDownSwitch\":\"true\"}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        try {
            LazGlobal.application = RuntimeEnvironment.getApplication();
            System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
            answer("mtop.lazada.live.query_1.1", "{\"data\":{\"uuid\":\"u1\",\"title\":\"Shoes live\",\"roomStatus\":\"Online\","
                    + "\"userId\":1001,\"streamInfo\":{\"status\":\"Online\"}}}");
            Intent room = new Intent(Intent.ACTION_VIEW, Uri.parse(ROOM_LINK))
                    .setClass(RuntimeEnvironment.getApplication(), FansLiveActivity.class);
            FansLiveActivity activity = Robolectric.buildActivity(FansLiveActivity.class, room).setup().get();
            settle();
            ViewPager2 pager = activity.findViewById(R.id.live_viewpager2);
            // Swiping is on before the tap. The second check shows that ACTION_DOWN on the
            // activity does not switch pager input off.
            assertTrue(pager.isUserInputEnabled());
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(pager.isUserInputEnabled());
        } finally {
            // Cleared in finally, so a failed assertion can't leave swiping switched on for later
            // tests in the same process.
            System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
        }
    }

    @Test
    public void emptyAnswerEndsTheLoading() throws Exception {
        // An empty data array must still end the loading state, which openList checks through the
        // progress bar. The adapter then holds no rows.
        answer("mtop.lazada.live.querylist_1.0", "{\"data\":{\"data\":[]}}");
        assertEquals(0, openList().getAdapter().getCount());
    }
}
