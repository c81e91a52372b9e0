// Stand-in for PopLayer's preference store (com.alibaba.poplayer.info.PoplayerInfoSharePreference): the
// incremental-config switches, kept in memory.
package com.alibaba.poplayer.info;

import java.util.HashMap;
import java.util.Map;

public class PoplayerInfoSharePreference {
    private static long sIncrementMaxEffectTime;
    private static boolean sIncrementEnable = true;

    public static synchronized long getIncrementMaxEffectTime() {
        return sIncrementMaxEffectTime;
    }

    public static synchronized void setIncrementMaxEffectTime(long sec) {
        sIncrementMaxEffectTime = sec;
    }

    public static synchronized boolean getIncrementEnable() {
        return sIncrementEnable;
    }

    public static synchronized boolean isIncrementEnable() {
        return sIncrementEnable;
    }

    public static synchronized void setIncrementEnable(boolean enable) {
        sIncrementEnable = enable;
    }

    public static synchronized Map<String, Object> getAllData() {
        Map<String, Object> all = new HashMap<>();
        all.put("incrementMaxEffectTime", sIncrementMaxEffectTime);
        all.put("incrementEnable", sIncrementEnable);
        return all;
    }
}
