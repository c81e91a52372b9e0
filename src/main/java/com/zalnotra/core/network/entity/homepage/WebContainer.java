/*
 * Describes web content by a URL and a map of string parameters, which Gson reads from the url and
 * params keys.
 */
package com.zalnotra.core.network.entity.homepage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WebContainer implements Serializable {
    @SerializedName("params")
    private Map<String, String> params = new HashMap<>();
    @SerializedName("url")
    String url;

    @NonNull
    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Valid only when TextUtils.isEmpty finds url neither null nor zero-length.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Adds the entries to the existing map rather than replacing it, so earlier keys stay and
     * repeated keys take the new value.
     */
    public void setParams(@NonNull Map<String, String> params) {
        this.params.putAll(params);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
