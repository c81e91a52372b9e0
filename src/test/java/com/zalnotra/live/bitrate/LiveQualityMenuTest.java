/*
 * Parses a room with three streams into LiveDetail and checks the quality menu that
 * BitRateProcessManager builds in three states: no manual choice, a chosen level the room lacks,
 * and one it has. A helper flattens each built array to names with a star on the selected item.
 * The test also checks which play URLs a level yields with and without ARTC, and that a room
 * without stream info builds no menu. The manager is a process-wide singleton, so the choices set
 * here stay on it for later code in the same process.
 */
package com.zalnotra.live.bitrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.live.anchor.model.StreamCodeLevel;
import com.zalnotra.live.common.model.LiveDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Live room: the quality menu built from the room's streams, and the play URLs of a quality. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveQualityMenuTest {

    /**
     * Levels are listed out of order (1, 3, 2), so the expected menus show the sort; level 3 has
     * an artc address before its https one.
     */
    private static final String ROOM = "{\"roomId\":7,\"enableAutoBitrate\":true,\"autoBitrateText\":\"Auto\","
            + "\"pullStreamInfo\":["
            + "{\"codeLevel\":1,\"codeLevelName\":\"Low\",\"pullStreamUrls\":[\"https://cdn/l.flv\"]},"
            + "{\"codeLevel\":3,\"codeLevelName\":\"HD\",\"pullStreamUrls\":[\"artc://rtc/h\",\"https://cdn/h.flv\"]},"
            + "{\"codeLevel\":2,\"codeLevelName\":\"SD\",\"pullStreamUrls\":[\"https://cdn/s.flv\"]}]}";

    /**
     * Flattens a menu to text such as "Auto* HD SD Low"; only a selected value of "true" gets the
     * star.
     */
    private static String menu(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            sb.append(array.getJSONObject(i).getString("codeLevelName"))
                    .append("true".equals(array.getJSONObject(i).getString("selected")) ? "*" : "").append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void menuListsQualitiesAndMarksTheChoice() {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        BitRateProcessManager manager = BitRateProcessManager.getInstance();
        LiveDetail room = JSON.parseObject(ROOM, LiveDetail.class);

        // No choice made: AUTO first and selected, then the streams from the highest level down.
        manager.setHaveSetBitRateManuually(false);
        assertEquals("Auto* HD SD Low", menu(BitRateProcessManager.buildBitRateArray(room)));

        // A chosen level the room lacks selects the nearest lower one it has.
        manager.setHaveSetBitRateManuually(true);
        manager.setLatestStreamCodeLevel(StreamCodeLevel.Super);
        assertEquals("Auto HD* SD Low", menu(BitRateProcessManager.buildBitRateArray(room)));
        manager.setLatestStreamCodeLevel(StreamCodeLevel.Normal);
        assertEquals("Auto HD SD* Low", menu(BitRateProcessManager.buildBitRateArray(room)));

        // Without ARTC the RTC address is left out.
        assertEquals(Arrays.asList("https://cdn/h.flv"), room.getPullStreamUrls(3, false));
        // With ARTC allowed, level 3 yields both of its addresses, the artc one included.
        assertEquals(2, room.getPullStreamUrls(3, true).size());
        // A room without pullStreamInfo gives null rather than an empty array, so callers must
        // check for null.
        assertNull(BitRateProcessManager.buildBitRateArray(JSON.parseObject("{\"roomId\":8}", LiveDetail.class)));
        manager.setAutoSwitchBitrate();
    }
}
