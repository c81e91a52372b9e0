// Stand-in for Phenix's image-event tracker (com.taobao.phenix.compat.stat.d_2): e() is the shared
// tracker; a/b/c/d record a started, finished, cancelled and failed image with its extras.
// Records are kept in memory (the last 100) for whoever reads them.
package com.taobao.phenix.compat.stat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private static final int MAX = 100;

    private final List<Map<String, Object>> records = new ArrayList<>();

    public static d_2 e() {
        return INSTANCE;
    }

    public void a(String bizId, String url, Map map) {
        record("start", bizId, url, map);
    }

    public void b(String bizId, String url, Map map) {
        record("finish", bizId, url, map);
    }

    public void c(String bizId, String url, Map map) {
        record("cancel", bizId, url, map);
    }

    public void d(String bizId, String url, Map map) {
        record("fail", bizId, url, map);
    }

    public synchronized List<Map<String, Object>> getRecords() {
        return new ArrayList<>(records);
    }

    private synchronized void record(String kind, String bizId, String url, Map map) {
        Map<String, Object> r = new HashMap<>();
        r.put("event", kind);
        r.put("bizId", bizId);
        r.put("url", url);
        if (map != null) {
            r.put("extras", new HashMap<>(map));
        }
        records.add(r);
        if (records.size() > MAX) {
            records.remove(0);
        }
    }
}
