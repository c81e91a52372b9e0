package com.zalnotra.android.search.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Null-safe reads of nested JSON of search answers.
 */
public final class SearchJsonUtils {

    private SearchJsonUtils() {
    }

    /** The object at the path of keys under {@code root}, or null when a step is missing. */
    public static JSONObject getJsonObject(JSONObject root, String... path) {
        JSONObject current = root;
        // A null path, and equally an empty one, returns root unchanged.
        if (path == null) {
            return current;
        }
        for (String key : path) {
            if (current == null) {
                return null;
            }
            Object value = current.get(key);
            // A missing key or a value that is not an object ends the walk with null.
            current = value instanceof JSONObject ? (JSONObject) value : null;
        }
        return current;
    }

    /** The text at {@code key}, or null. */
    public static String getString(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        Object value = object.get(key);
        // Non-string values become text; for example, 5 gives "5" and true gives "true".
        return value == null ? null : String.valueOf(value);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        String value = getString(object, key);
        return value == null ? defaultValue : value;
    }

    /** The text at the path of keys under {@code root} (the last key names the text), or null. */
    public static String getJsonString(JSONObject root, String... path) {
        if (path == null || path.length == 0) {
            return null;
        }
        // For example, ("a", "b", "c") walks root.a.b and reads "c"; a single key reads directly
        // from root.
        String[] parents = new String[path.length - 1];
        System.arraycopy(path, 0, parents, 0, parents.length);
        return getString(getJsonObject(root, parents), path[path.length - 1]);
    }
}
