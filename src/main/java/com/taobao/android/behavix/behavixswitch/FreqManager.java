/*
 * Tracks how often each rule id has fired and decides whether a frequency rule still allows
 * another trigger. The constructor rebuilds the in-memory map from the "BehaviXFreqInfo"
 * preferences, where "freq_ids" lists the ids and each id maps to its JSON record. recordHit
 * updates the map and writes the changed record and the refreshed id list back. canTrigger only
 * reads the map, so it sees hits recorded in this process as well as those loaded at startup.
 */
package com.taobao.android.behavix.behavixswitch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;

public final class FreqManager {
    /**
     * Keyed by rule id, with FreqInfo records as values.
     */
    private final HashMap freqInfos;

    public static final class FreqRule {
        /**
         * The most hits allowed in one 24 hour window; zero or less turns the cap off.
         */
        long dayMax;
        String id;
        /**
         * The minimum number of seconds required since the last hit; zero or less turns this check
         * off.
         */
        long intervalSec;

        public FreqRule(String str, long interval, long dayMax) {
            this.id = str;
            this.intervalSec = interval;
            this.dayMax = dayMax;
        }
    }

    static final class InstanceHolder {
        public static final FreqManager INSTANCE = new FreqManager();
    }

    public static FreqManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    FreqManager() {
        this.freqInfos = new HashMap();
        BehaviXSwitchStore.getInstance();
        String ids = null;
        String storedIds = BehaviXSwitchStore.PrefsHelper.getString("BehaviXFreqInfo", "freq_ids", null);
        // "__NULL__" marks a value that was stored as absent
        if (!TextUtils.equals(storedIds, "__NULL__") && !TextUtils.isEmpty(storedIds)) {
            ids = storedIds;
        }
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        String[] idList = ids.split(",");
        if (idList == null || idList.length == 0) {
            return;
        }
        for (String id : idList) {
            BehaviXSwitchStore.getInstance();
            String info = BehaviXSwitchStore.PrefsHelper.getString("BehaviXFreqInfo", id, "");
            // A missing, "__NULL__" or unparsable record is skipped, which leaves that id with no
            // history.
            if (TextUtils.isEmpty(info) || TextUtils.equals(info, "__NULL__")) {
                info = "";
            }
            if (!TextUtils.isEmpty(info)) {
                try {
                    FreqInfo freqInfo = JSON.parseObject(info, FreqInfo.class);
                    if (freqInfo != null) {
                        this.freqInfos.put(freqInfo.id, freqInfo);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void recordHit(String id) {
        FreqInfo freqInfo = (FreqInfo) this.freqInfos.get(id);
        if (freqInfo == null) {
            // A fresh record already counts this hit, because FreqInfo starts with hitCount 1 and
            // both timestamps set to now.
            FreqInfo newInfo = new FreqInfo();
            newInfo.id = id;
            this.freqInfos.put(id, newInfo);
            freqInfo = newInfo;
        } else {
            // hits are counted within a 24 hour window starting at the first hit
            if (System.currentTimeMillis() - freqInfo.firstHitTs < 86400000) {
                freqInfo.hitCount++;
            } else {
                // With a first hit at hour 0, a hit at hour 5 gives a count of 2, while a hit at
                // hour 25 resets the count to 1 and starts a new window.
                freqInfo.hitCount = 1;
                freqInfo.firstHitTs = System.currentTimeMillis();
            }
            freqInfo.lastHitTs = System.currentTimeMillis();
        }
        BehaviXSwitchStore.getInstance();
        String infoId = freqInfo.id;
        String json = JSON.toJSONString(freqInfo);
        // This id's record is written along with the "freq_ids" list read at startup.
        SharedPreferences prefs = BehaviXSwitchStore.PrefsHelper.getPrefs("BehaviXFreqInfo");
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(infoId, json);
            editor.putString("freq_ids", TextUtils.join(",", this.freqInfos.keySet()));
            editor.apply();
        }
    }

    public final boolean canTrigger(FreqRule freqRule) {
        FreqInfo freqInfo = (FreqInfo) this.freqInfos.get(freqRule.id);
        // An id with no recorded hits may always trigger.
        if (freqInfo == null) {
            return true;
        }
        if (freqRule.intervalSec > 0) {
            // For example, intervalSec 60 with the last hit 30 seconds ago gives 30 < 60, so the
            // trigger is refused.
            long elapsedSec = (System.currentTimeMillis() - freqInfo.lastHitTs) / 1000;
            if (elapsedSec < freqRule.intervalSec) {
                String.format("matchFreq interval fail: %s-%s", new Object[]{Long.valueOf(elapsedSec), Long.valueOf(freqRule.intervalSec)});
                return false;
            }
        }
        // A trigger is allowed when there is no daily cap, when the window opened 24 hours or more
        // ago, or when the count is still under the cap. With dayMax 3 and hitCount 3 inside the
        // window, it is refused.
        if (freqRule.dayMax <= 0 || System.currentTimeMillis() - freqInfo.firstHitTs >= 86400000 || freqInfo.hitCount < freqRule.dayMax) {
            return true;
        }
        String.format("matchFreq dayMax limit: %s-%s", new Object[]{Integer.valueOf(freqInfo.hitCount), Long.valueOf(freqRule.dayMax)});
        return false;
    }

    // Hit statistics persisted per rule id
    private static class FreqInfo implements Serializable {
        public String id;
        /**
         * hitCount counts hits in the window that starts at firstHitTs, and lastHitTs feeds the
         * interval check.
         */
        public int hitCount = 1;
        public long lastHitTs = System.currentTimeMillis();
        public long firstHitTs = System.currentTimeMillis();
    }
}
