/*
 * Turns the config JSON into a SafeModeConfig. parse reads the top-level version and passes the
 * gray and release objects to parseGray and parseRelease. Those fill the matching sections and
 * their shared patch and delFiles fields. readAll collects a stream into bytes for parse, as
 * SafeModeConfig.loadFromDisk does with the cached file.
 */
package com.tmall.biz;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SafeModeConfigParser {

    static final class ParserHolder {
        public static final SafeModeConfigParser instance = new SafeModeConfigParser();
    }

    /**
     * Returns null for text that is not a JSON object, including the empty array readAll gives for
     * an empty stream; a missing version reads as 0.
     */
    public static SafeModeConfig parse(byte[] data) {
        try {
            SafeModeConfig config = new SafeModeConfig();
            JSONObject root = new JSONObject(new String(data));
            config.version = root.optLong("version", 0);
            parseGray(config, root.optJSONObject("gray"));
            parseRelease(config, root.optJSONObject("release"));
            return config;
        } catch (JSONException je) {
            String jeMsg = je.getMessage();
        }
        return null;
    }

    private static void parseGray(SafeModeConfig config, JSONObject gray) {
        // An absent gray object leaves percent null and enable false from the constructors, so
        // isGrayHit misses and none of the key defaults below apply.
        if (gray == null) {
            return;
        }
        // Defaults when a key is absent: percent 10, index 2, enabled, and a 5000 wait.
        config.grayConfig.percent = gray.optString("percent", "10");
        config.grayConfig.index = gray.optInt("index", 2);
        config.grayConfig.enable = gray.optBoolean("enable", true);
        config.grayConfig.fetchWaitingTime = gray.optLong("fetchWaitingTime", 5000);
        String forceList = gray.optString("forceInGrayID", "");
        if (!TextUtils.isEmpty(forceList)) {
            // Ids are comma separated and kept untrimmed, so "a, b" adds "a" and " b".
            String[] forceGrayUsers = forceList.split(",");
            for (int i = 0; i < forceGrayUsers.length; i++) {
                config.grayConfig.whiteGrayList.add(forceGrayUsers[i]);
            }
        }

        // Without forceExcute, patch and delFiles stay empty.
        JSONObject forceExcute = gray.optJSONObject("forceExcute");
        if (forceExcute == null) {
            return;
        }
        JSONObject patch = forceExcute.optJSONObject("patch");
        // Both atlas and hotpatch keys are stored, as empty strings when missing.
        if (patch != null) {
            config.grayConfig.patch.put("atlas", patch.optString("atlas", ""));
            config.grayConfig.patch.put("hotpatch", patch.optString("hotpatch", ""));
        }
        JSONArray delFiles = forceExcute.optJSONArray("delFiles");
        if (delFiles == null) {
            return;
        }
        for (int i = 0; i < delFiles.length(); i++) {
            JSONObject delFile = (JSONObject) delFiles.opt(i);
            if (delFile != null) {
                // getString throws when any of the four keys is missing, so that whole entry is
                // dropped while the loop keeps the others.
                try {
                    HashMap<String, String> delFileEntry = new HashMap<>();
                    delFileEntry.put("filePath", delFile.getString("filePath"));
                    delFileEntry.put("startTime", delFile.getString("startTime"));
                    delFileEntry.put("endTime", delFile.getString("endTime"));
                    delFileEntry.put("maxCount", delFile.getString("maxCount"));
                    config.grayConfig.delFiles.add(delFileEntry);
                } catch (JSONException je) {
                    je.getMessage();
                }
            }
        }
    }

    private static void parseRelease(SafeModeConfig config, JSONObject release) {
        // Works like parseGray but reads no percent, index or forced id list, which exist only for
        // gray.
        if (release == null) {
            return;
        }
        config.releaseConfig.enable = release.optBoolean("enable", true);
        config.releaseConfig.fetchWaitingTime = release.optLong("fetchWaitingTime", 5000);

        JSONObject forceExcute = release.optJSONObject("forceExcute");
        if (forceExcute == null) {
            return;
        }
        JSONObject patch = forceExcute.optJSONObject("patch");
        if (patch != null) {
            config.releaseConfig.patch.put("atlas", patch.optString("atlas", ""));
            config.releaseConfig.patch.put("hotpatch", patch.optString("hotpatch", ""));
        }
        JSONArray delFiles = forceExcute.optJSONArray("delFiles");
        if (delFiles == null) {
            return;
        }
        for (int i = 0; i < delFiles.length(); i++) {
            JSONObject delFile = (JSONObject) delFiles.opt(i);
            if (delFile != null) {
                try {
                    HashMap<String, String> delFileEntry = new HashMap<>();
                    delFileEntry.put("filePath", delFile.getString("filePath"));
                    delFileEntry.put("startTime", delFile.getString("startTime"));
                    delFileEntry.put("endTime", delFile.getString("endTime"));
                    delFileEntry.put("maxCount", delFile.getString("maxCount"));
                    config.releaseConfig.delFiles.add(delFileEntry);
                } catch (JSONException je) {
                    je.getMessage();
                }
            }
        }
    }

    /**
     * Reads 2048-byte chunks until read returns zero or less, decoding each chunk with the
     * platform charset and re-encoding the joined text. It returns null for a null stream or an
     * IOException.
     */
    public static byte[] readAll(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        try {
            byte[] data = new byte[2048];
            StringBuilder jsonBuilder = new StringBuilder();
            while (true) {
                int len = inStream.read(data);
                if (len > 0) {
                    jsonBuilder.append(new String(data, 0, len));
                } else {
                    return jsonBuilder.toString().getBytes();
                }
            }
        } catch (IOException ie) {
            return null;
        }
    }
}
