// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.e_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class e_2 {
    public e_2() {
    }

    /** The device's language tag, such as "es-ES". */
    public static String f() {
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /** The device's country code, such as "ES". */
    public static String e() {
        return java.util.Locale.getDefault().getCountry();
    }

    public static boolean g() {
        return false;
    }

    public static boolean h(String p0) {
        return false;
    }

    public static boolean i(String p0, String p1) {
        android.util.Log.println(4, String.valueOf(p0), String.valueOf(p1));
        return false;
    }

    /** A color text ("#RRGGBB", "#AARRGGBB" or a color name) as a color int; fallback when empty or bad. */
    public static int j(String colorText, int fallback) {
        if (colorText == null || colorText.trim().isEmpty()) {
            return fallback;
        }
        try {
            return android.graphics.Color.parseColor(colorText.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A number text as a double; 0 when empty or not a number. */
    public static double k(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A whole-number text as an int; fallback when empty or not a number. */
    public static int m(int fallback, String text) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String q(Object p0) {
        return null;
    }

    /**
     * A message card's template data (JSON text) for a language: every field that holds a
     * per-language map, such as {"en":"Pay","es":"Pagar"} (as an object or as JSON text), is
     * replaced by its entry for languageCode when it has one. Text that is not a JSON object is
     * given back as it is.
     */
    public static String p(String templateData, String languageCode) {
        com.alibaba.fastjson.JSONObject data;
        try {
            data = com.alibaba.fastjson.JSON.parseObject(templateData);
        } catch (Exception e) {
            return templateData;
        }
        if (data == null || languageCode == null) {
            return templateData;
        }
        for (String key : new java.util.ArrayList<>(data.keySet())) {
            Object value = data.get(key);
            com.alibaba.fastjson.JSONObject byLanguage = null;
            if (value instanceof com.alibaba.fastjson.JSONObject) {
                byLanguage = (com.alibaba.fastjson.JSONObject) value;
            } else if (value instanceof String && ((String) value).trim().startsWith("{")) {
                try {
                    byLanguage = com.alibaba.fastjson.JSON.parseObject((String) value);
                } catch (Exception e) {
                    byLanguage = null;
                }
            }
            if (byLanguage != null && byLanguage.containsKey(languageCode)) {
                data.put(key, byLanguage.getString(languageCode));
            }
        }
        return data.toJSONString();
    }
}
