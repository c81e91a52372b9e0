// Stand-in for PopLayer's AB test check (com.alibaba.poplayer.norm.IABTestAdapter).
package com.alibaba.poplayer.norm;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

public interface IABTestAdapter {
    boolean matchForABTest(JSONObject extra);

    /** The AB group id and the rewritten config for a config's content. */
    Pair<String, JSONObject> reWriteConfigForABTest(String configContent);
}
