/*
 * Holds one emoji-rain rule built from two JSON arrays: trigger keywords, a compiled pattern per
 * keyword, image URLs, and bitmaps that stay null until set from outside.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class EmojiRainConfigInfo implements Serializable {

    private List<String> keys;

    private Map<String, Pattern> patternMaps;

    private List<String> urls;

    private List<Bitmap> bitmaps;

    //只匹配以空白分隔的完整关键词的正则模板
    private  String patternFormat = "^%s$|(\\s)+%s$|(\\s)+%s(\\s)+|^%s(\\s)+";

    /**
     * Null or empty arrays leave keys, patternMaps or urls null rather than empty, and empty
     * entries are skipped. Each key is lowercased and quoted into all four alternatives of
     * patternFormat, so it matches only as a whole whitespace-separated word in lowercased text.
     * For key "Ready", "i am ready" and "ready now" match, but "already" does not.
     */
    public EmojiRainConfigInfo(JSONArray keyArray, JSONArray urlArray){
        if (keyArray != null && keyArray.length() > 0) {
            keys = new ArrayList<>();
            patternMaps = new HashMap<>();
            for (int i = 0; i < keyArray.length(); i++) {
                String key = keyArray.optString(i);
                if (!TextUtils.isEmpty(key)) {
                    Pattern pattern = Pattern.compile(String.format(patternFormat, Pattern.quote(key.toLowerCase()), Pattern.quote(key.toLowerCase()), Pattern.quote(key.toLowerCase()), Pattern.quote(key.toLowerCase())));
                    keys.add(key);
                    // The map is keyed by the key in its original case, while the pattern uses the
                    // lowercase form. A duplicate key appears twice in keys but only once in the
                    // map.
                    patternMaps.put(key, pattern);
                }
            }
        }
        if (urlArray != null && urlArray.length() > 0) {
            urls = new ArrayList<>();
            for (int i = 0; i < urlArray.length(); i++) {
                String url = urlArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<String> getKeys() {
        return keys;
    }

    public Map<String, Pattern> getPatternMaps() {
        return patternMaps;
    }

    public List<String> getUrls() {
        return urls;
    }


    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setPatternMaps(Map<String, Pattern> patternMaps) {
        this.patternMaps = patternMaps;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

}
