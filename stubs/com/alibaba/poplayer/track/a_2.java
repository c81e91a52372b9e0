// Stand-in for PopLayer's monitor sender (com.alibaba.poplayer.track.a_2, obfuscated name kept): keeps the
// measures it is given in this process and hands them to the app's IMonitorAdapter.
package com.alibaba.poplayer.track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final List<Map<String, Object>> stats = new ArrayList<>();
    private Object adapter;

    public static a_2 b() {
        return INSTANCE;
    }

    public void c(Object monitorAdapter) {
        adapter = monitorAdapter;
    }

    public synchronized void d(String point, Map<String, String> dimensions, Map<String, Double> measures) {
        Map<String, Object> s = new HashMap<>();
        s.put("point", point);
        s.put("dimensions", dimensions == null ? null : new HashMap<>(dimensions));
        s.put("measures", measures == null ? null : new HashMap<>(measures));
        stats.add(s);
        if (adapter instanceof IMonitorAdapter) {
            ((IMonitorAdapter) adapter).commitStat(point, dimensions, measures);
        }
    }

    public synchronized List<Map<String, Object>> recordedStats() {
        return new ArrayList<>(stats);
    }
}
