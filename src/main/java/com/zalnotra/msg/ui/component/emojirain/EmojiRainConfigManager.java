/*
 * Loads emoji-rain rules from the OrangeConfig group "message_emojis_rain_config" (entry "data"),
 * or from a built-in JSON, and builds one EmojiRainConfigInfo per "config" element. For each URL
 * it starts a Phenix fetch whose success listener adds scaled bitmaps to that config. matchBitmaps
 * returns the bitmaps of the first config with a keyword matching a message. It returns null until
 * loadConfig has built configs.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiRainConfigManager {

    ArrayList<EmojiRainConfigInfo> configs;

    public final void loadConfig() {
        // Once configs holds entries, later calls return at once, so images are fetched only on
        // the first successful load.
        if (configs != null && !configs.isEmpty())
            return;
        Map<String, String> configMap = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");
        String json = null;
        if (configMap != null){
            json = configMap.get("data");
        }
        if (TextUtils.isEmpty(json)){
            // Built-in fallback with one rule, used when the remote entry is missing or empty.
            json = "{\"config\":[{\"key\":[\"Selamat Hari Raya\",\"Aidilfitri\",\"ready\",\"tersedia\",\"Mubarak\",\"Ramadan\",\"Puasa\"],\"url\":[\"https://static.example/other/im/b9237d667fcf6201ddea929a789ec7cb.png\"]}]}";
        }
        try {
            if (TextUtils.isEmpty(json)) return;
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("config");
            if (jsonArray != null && jsonArray.length() > 0) {
                configs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws JSONException, which is caught at the end and
                    // skips every image fetch.
                    JSONObject configObject = jsonArray.getJSONObject(i);
                    if(configObject == null) continue;
                    JSONArray keyArray = configObject.optJSONArray("key");
                    JSONArray urlArray = configObject.optJSONArray("url");
                    EmojiRainConfigInfo info = new EmojiRainConfigInfo(keyArray,urlArray);
                    configs.add(info);
                }
            }
            if (configs == null || configs.isEmpty()) return;
            for (int i = 0; i < configs.size(); i++) {
                List<String> urls = configs.get(i).getUrls();
                if (urls != null && !urls.isEmpty()) {
                    for (int j = 0; j < urls.size(); j++) {
                        e_2 request = Phenix.instance().load(urls.get(j));
                        request.C();
                        request.l(new EmojiImageFailListener());
                        // Passing i ties each image to the config whose URL produced it.
                        request.I(new EmojiImageSuccessListener(this, i));
                        request.fetch();
                    }
                }
            }
        } catch (JSONException e){}
    }

    private EmojiRainConfigManager(){

    }

    private static EmojiRainConfigManager instance = null;

    public static EmojiRainConfigManager getInstance(){
        if (instance == null){
            synchronized (EmojiRainConfigManager.class){
                instance = new EmojiRainConfigManager();
            }
        }
        return instance;
    }

    public final ArrayList<Bitmap> matchBitmaps(String content){
        ArrayList<Bitmap> matchImages = null;
        if (configs == null) return null;
        matchImages = new ArrayList<>();
        for (int i = 0 ; i < configs.size(); i++) {
            boolean isMatch = false;
            EmojiRainConfigInfo info = configs.get(i);
            List<String> keys = info.getKeys();
            if (keys == null || keys.isEmpty()) continue;
            for (int j = 0; j < keys.size(); j++) {
                String key = keys.get(j);
                // A cheap substring test runs before the regex, with both sides lowercased. For
                // "Ramadan Mubarak!", key "Mubarak" passes here but its pattern fails because "!"
                // follows it. "Ramadan" matches, since it is at the start and followed by
                // whitespace.
                if (!content.toLowerCase().contains(key.toLowerCase())) continue;
                if (info.getPatternMaps() == null) continue;
                Pattern pattern = info.getPatternMaps().get(key);
                Matcher matcher = pattern.matcher(content.toLowerCase());
                if (matcher.find()) {
                    // A matching config with no bitmaps yet does not count, so the search goes on
                    // to later keys and configs.
                    if (info.getBitmaps() != null) {
                        matchImages.addAll(info.getBitmaps());
                        isMatch = true;
                        break;
                    }
                }
            }
            // Only the first matching config contributes its bitmaps; the result is an empty list
            // when nothing matches.
            if (isMatch) break;
        }
        return matchImages;
    }
}
