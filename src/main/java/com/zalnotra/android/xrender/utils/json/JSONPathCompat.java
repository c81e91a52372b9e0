package com.zalnotra.android.xrender.utils.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONPath;

/**
 * JSONPath reads over the DSL data. A path without the "$" root is read from the root (for
 * example "list[0].title" is "$.list[0].title"); an empty path or a null root gives null.
 */
public final class JSONPathCompat {

    private JSONPathCompat() {
    }

    public static Object eval(Object root, String path) {
        if (root == null || TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.startsWith("$")) {
            // A leading index gets only "$", so "[0].title" becomes "$[0].title". Paths that
            // already start with "$" pass unchanged.
            path = path.startsWith("[") ? "$" + path : "$." + path;
        }
        return JSONPath.eval(root, path);
    }
}
