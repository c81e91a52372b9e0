/*
 * Checks ConfigUtils.applyAbTest through the AB test adapter registered with AdapterApiManager.
 * The installed adapter matches every config and rewrites it to a fixed JSON with id "7".
 * applyAbTest must return the id paired with the rewritten config as a string when that config is
 * accepted, and null when it is not.
 */
package com.alibaba.poplayer.trigger.config.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.norm.IABTestAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** PopLayer: an AB-rewritten config is used only when its time window and frequency are valid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopConfigAbRewriteTest {

    @After
    public void tearDown() {
        // AdapterApiManager is a single shared instance, so the adapter is cleared to keep it out
        // of other tests.
        AdapterApiManager.getInstance().setABTestAdapter(null);
    }

    /**
     * Installs an adapter that rewrites any content to the given JSON, then runs applyAbTest on a
     * config with uuid "u1".
     */
    private static Pair<String, String> rewrite(final String rewritten) {
        AdapterApiManager.getInstance().setABTestAdapter(new IABTestAdapter() {
            @Override
            public boolean matchForABTest(JSONObject extra) {
                return true;
            }

            @Override
            public Pair<String, JSONObject> reWriteConfigForABTest(String configContent) {
                return new Pair<>("7", JSON.parseObject(rewritten));
            }
        });
        return ConfigUtils.applyAbTest("{\"uuid\":\"u1\"}");
    }

    @Test
    public void onlyValidRewritesApply() {
        // startTime is given as a date-time string and endTime as digits, and the test expects
        // both to be accepted. freq has both freqSecs and freqMaxCount.
        Pair<String, String> ok = rewrite("{\"uuid\":\"u1\",\"startTime\":\"2026-01-01 00:00:00\","
                + "\"endTime\":\"1893456000\",\"times\":\"3\",\"freq\":{\"freqSecs\":60,\"freqMaxCount\":1}}");
        assertEquals("7", ok.first);
        assertEquals("3", JSON.parseObject(ok.second).getString("times"));

        // The three rejected rewrites are an endTime that is not a time, a freq without
        // freqMaxCount, and a config carrying only a priority.
        assertNull(rewrite("{\"uuid\":\"u1\",\"endTime\":\"next week\"}"));
        assertNull(rewrite("{\"uuid\":\"u1\",\"freq\":{\"freqSecs\":60}}"));
        assertNull(rewrite("{\"uuid\":\"u1\",\"priority\":\"high\"}"));
    }
}
