/*
 * Runs the search parameter helper on two maps and checks which values it rewrites. With
 * fromFilter set to "filter", the semicolons in ppath and color become commas while the query q
 * keeps its own. With fromFilter set to "nav", ppath comes back unchanged.
 */
package com.zalnotra.android.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Search result requests: the filter values are sent in the server's comma form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchServerParamsTest {

    @Test
    public void filterValuesUseCommas() {
        Map<String, String> params = new HashMap<>();
        params.put("fromFilter", "filter");
        params.put("ppath", "1:2;3:4");
        params.put("color", "red;blue");
        params.put("q", "a;b");
        SearchParamsHelper.addServerParams(params);
        assertEquals("1:2,3:4", params.get("ppath"));
        assertEquals("red,blue", params.get("color"));
        assertEquals("a;b", params.get("q"));

        // This second map differs from the first only in fromFilter, which shows that the comma
        // rewrite depends on that key.
        Map<String, String> other = new HashMap<>();
        other.put("fromFilter", "nav");
        other.put("ppath", "1:2;3:4");
        SearchParamsHelper.addServerParams(other);
        assertEquals("1:2;3:4", other.get("ppath"));
    }
}
