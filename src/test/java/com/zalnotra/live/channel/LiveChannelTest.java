/*
 * Opens the live channel page through its link against a local file backend and checks what the
 * page builds from canned answers. openChannel sets the backend folder property, answers the tab
 * list, routes the link, and starts LiveChannelActivity from the captured intent. It then lets the
 * gateway's threads and the main looper run in short rounds before checking the first rooms
 * request and the hidden loading view. Each test writes its rooms and banner answers before
 * calling openChannel so they are in place when the page asks. The property is cleared after every
 * test.
 */
package com.zalnotra.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.fragment.LiveChannelFragment;
import com.zalnotra.live.channel.model.LiveComponentTag;
import com.zalnotra.nav.Dragon;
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
 * The live channel's link opens the channel page, which asks the gateway for its tabs, the first
 * tab's rooms and banner, and shows the tabs over the room rows; an empty rooms answer ends the
 * loading.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

    /**
     * A dynamic template descriptor, appended at the top level of the rooms and banner answers.
     */
    private static final String TEMPLATE = "\"dynamicTemplate\":{\"template\":{\"name\":\"laz_live_card\",\"version\":\"3\","
            + "\"url\":\"https://cdn.shop.example/laz_live_card.zip\"}}";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Writes the canned answer of one API as api plus ".json" in the backend folder; writing again
     * for the same API replaces it.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private LiveChannelFragment openChannel() throws Exception {
        // The global application and the backend property are both set before the link is routed.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        answer("mtop.lazada.live.tab.list_1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"tabs\":["
                + "{\"id\":\"Explore\",\"title\":\"Explore\"},{\"id\":\"beauty\",\"title\":\"Beauty\"}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "http://native.m.shop.example/liveChannel/homepage").start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        LiveChannelActivity activity = Robolectric.buildActivity(LiveChannelActivity.class, started).setup().get();
        // Answers come back on other threads, so ten rounds of a 50 ms sleep plus a main-looper
        // drain (about half a second) give the requests time to return and their results time to
        // be posted.
        for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof LiveChannelFragment);
        JSONObject sent = JSON.parseObject(new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.lazada.live.channel.new.query_1.0.request.json").toPath()), StandardCharsets.UTF_8));
        // The first rooms request asks for page 1.
        assertEquals(1, JSON.parseObject(sent.getString("data")).getIntValue("pageNum"));
        // The loading view is gone once every request has come back.
        assertEquals(View.GONE, page.getView().findViewById(R.id.laz_ui_loading_layout).getVisibility());
        return (LiveChannelFragment) page;
    }

    @Test
    public void channelShowsItsTabsAndRooms() throws Exception {
        answer("mtop.lazada.live.channel.new.query_1.0", "{\"ret\":[\"SUCCESS::ok\"],\"pageSize\":1," + TEMPLATE
                + ",\"data\":{\"timestamp\":\"1700000000\",\"onlineLives\":["
                + "{\"liveUuid\":\"u1\",\"title\":\"Shoes live\",\"roomStatus\":\"Online\"},"
                + "{\"liveUuid\":\"u2\",\"title\":\"Bags live\",\"roomStatus\":\"Online\"}]}}");
        answer("mtop.lazada.live.tab.banner.list_1.0", "{\"ret\":[\"SUCCESS::ok\"]," + TEMPLATE
                + ",\"data\":[{\"image\":\"https://cdn.shop.example/b1.jpg\"}]}");
        LiveChannelFragment page = openChannel();
        LazDXLiveChannelRecyAdapter adapter = page.getLazDXLiveChannelRecyAdapter();
        // The tabs row first, then the banner and the two rooms, each room's data handed to its row.
        assertEquals(4, adapter.getItemCount());
        RecyclerView list = page.getView().findViewById(R.id.recycler_live_channel);
        RecyclerView.ViewHolder tabs = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(tabs, 0);
        // The tab bar is the first child of the tabs row's view, with one child per tab in answer
        // order, so index 1 is "Beauty".
        ViewGroup bar = (ViewGroup) ((ViewGroup) tabs.itemView).getChildAt(0);
        assertEquals(2, bar.getChildCount());
        assertEquals("Beauty", ((TextView) bar.getChildAt(1)).getText().toString());
        assertTrue(adapter.getComponent(3).getData().contains("Bags live"));
        // Index 2 is the first room row, after the tabs row (0) and the banner (1).
        assertEquals(LiveComponentTag.LIVE_DX_MODULE, adapter.getComponent(2).getTag());
        // A tap on the second tab asks for that tab's rooms.
        bar.getChildAt(1).performClick();
        // The request goes out on the gateway's request pool, as the first one does.
        for (int i = 0; i < 10; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        // The new request overwrites the same request file, so this read sees the second tab's
        // query.
        JSONObject sent = JSON.parseObject(new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.lazada.live.channel.new.query_1.0.request.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("beauty", JSON.parseObject(sent.getString("data")).getString("tabId"));
    }

    @Test
    public void emptyRoomsEndTheLoading() throws Exception {
        answer("mtop.lazada.live.channel.new.query_1.0", "{\"ret\":[\"SUCCESS::ok\"]," + TEMPLATE
                + ",\"data\":{\"onlineLives\":[],\"replayLives\":[]}}");
        LiveChannelFragment page = openChannel();
        // With no rooms, and no banner answer written for this test, only the tabs row remains.
        assertEquals(1, page.getLazDXLiveChannelRecyAdapter().getItemCount());
    }
}
