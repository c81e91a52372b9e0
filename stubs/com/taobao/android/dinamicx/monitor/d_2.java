// Stand-in for DinamicX's size helper (obfuscated d_2): no layout measurer stands here; it
// answers the given values as a JSON object (width, height and, for five values, the rest).
package com.taobao.android.dinamicx.monitor;

import com.alibaba.fastjson.JSONObject;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 b() {
        return INSTANCE;
    }

    public Object c(Double width, Double height) {
        JSONObject o = new JSONObject();
        o.put("width", width);
        o.put("height", height);
        return o;
    }

    public Object d(Double a, Double b, Double c, Double d, Double e) {
        JSONObject o = new JSONObject();
        o.put("values", new Double[] {a, b, c, d, e});
        return o;
    }

    public Object e(String width, String height) {
        JSONObject o = new JSONObject();
        o.put("width", width);
        o.put("height", height);
        return o;
    }

    public Object f(String a, String b, String c, String d, String e) {
        JSONObject o = new JSONObject();
        o.put("values", new String[] {a, b, c, d, e});
        return o;
    }
}
