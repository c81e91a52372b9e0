/*
 * Answers PopLayer's two A/B questions through UTABTest, with OrangeConfigManager as the gate.
 * matchForABTest falls back to showing the config (true) whenever the gate is off or the extra
 * names no experiment. reWriteConfigForABTest falls back to no rewrite (null) in the same
 * situations.
 */
package com.zalnotra.android.poplayer;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.norm.IABTestAdapter;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.zalnotra.android.poplayer.info.OrangeConfigManager;

import java.util.List;

/**
 * A/B tests of pop layer configs, active only while the remote "abConfig" enables them
 * (OrangeConfigManager.isAbEnable).
 * <ul>
 * <li>matchForABTest: a config whose extra names an experiment ("abComponent"/"abModule") shows only
 * to users the experiment puts in a bucket.</li>
 * <li>reWriteConfigForABTest: a config whose uuid is in the "enableABKeyList" gets the variations of
 * experiment "PopLayer"/uuid written over its fields; the bucket id is the AB group.</li>
 * </ul>
 * The extra keys and the experiment component are GUESSED (no config in this tree names them).
 */
public final class LazPopABTestAdapter implements IABTestAdapter {

    static final String COMPONENT = "PopLayer";

    static final class InstanceHolder {
        /**
         * The JVM initializes the holder class on first access to INSTANCE, which gives lazy,
         * thread-safe creation without locking.
         */
        static final LazPopABTestAdapter INSTANCE = new LazPopABTestAdapter();
    }

    @Override
    public boolean matchForABTest(JSONObject extra) {
        if (extra == null || !OrangeConfigManager.getInstance().isAbEnable()) {
            return true;
        }
        String component = extra.getString("abComponent");
        String module = extra.getString("abModule");
        if (TextUtils.isEmpty(component) || TextUtils.isEmpty(module)) {
            return true;
        }
        VariationSet set = UTABTest.activate(component, module);
        // An activation that yields no variations means the user is in no bucket, so the config is
        // not shown.
        return set != null && set.size() > 0;
    }

    @Override
    public Pair<String, JSONObject> reWriteConfigForABTest(String configContent) {
        if (TextUtils.isEmpty(configContent) || !OrangeConfigManager.getInstance().isAbEnable()) {
            return null;
        }
        JSONObject config = JSON.parseObject(configContent);
        if (config == null) {
            return null;
        }
        String uuid = config.getString("uuid");
        List<String> keys = OrangeConfigManager.getInstance().getEnableABConfigKey();
        // Only configs whose uuid is listed in the remote key list are rewritten; for example,
        // with the list ["a1"], a config with uuid "b2" returns null.
        if (TextUtils.isEmpty(uuid) || keys == null || !keys.contains(uuid)) {
            return null;
        }
        VariationSet set = UTABTest.activate(COMPONENT, uuid);
        if (set == null || set.size() == 0) {
            return null;
        }
        for (Variation variation : set) {
            // Each variation's name becomes a top-level key holding its value as a string,
            // overwriting any field of the same name. For example, a variation named times with
            // value 3 sets config.times to "3".
            config.put(variation.getName(), variation.getValueAsString(null));
        }
        // The first element is the bucket id as text and the second is the rewritten config.
        return new Pair<>(String.valueOf(set.getExperimentBucketId()), config);
    }
}
