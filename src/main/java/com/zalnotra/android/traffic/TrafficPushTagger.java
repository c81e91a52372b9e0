/*
 * Marks a URL as push-originated by appending pushtag=1, which TrafficTracker.trackEntry checks so
 * that such launches are skipped there. It then reports the new and old URLs, both URL-decoded, in
 * a custom analytics hit. Every path returns a value, because parse failures are caught and
 * logged.
 */
package com.zalnotra.android.traffic;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class TrafficPushTagger {
    public static String addPushTag(String url) {
        String targetUrl = url;
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // appendQueryParameter adds the pair even if pushtag already exists, so the parameter
            // can repeat. On any failure targetUrl keeps the input.
            targetUrl = builder.appendQueryParameter("pushtag", "1").build().toString();
        } catch (Throwable e) {
            MrvLogger.reportException("TrafficPushTagger", "TrafficPushTagger.addTag", e);
        }

        MrvLogger.logDebug("TrafficPushTagger", ("addTag---resultUrl:" + targetUrl));

        MrvUtHelper hit = MrvUtHelper.createCustomHit("TrafficPushTagger", "TrafficPushTagger.addTag");
        // Decoded forms are sent, so a value like a%20b is reported as a b.
        hit.addArg("resultUrl", decodeUrl(targetUrl));
        hit.addArg("oldUrl", decodeUrl(url));
        hit.send2();

        return targetUrl;
    }

    /**
     * Returns an empty string for null or empty input, and also when decoding fails, since s keeps
     * its initial value.
     */
    private static String decodeUrl(String url) {
        if (!TextUtils.isEmpty(url)){
            String s = "";
            try {
                s = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                MrvLogger.reportException("TrafficPushTagger", "TrafficPushTagger.enCodeUrl", e);
            }
            return TextUtils.isEmpty(url) ? "" : s;
        }
        return "";
    }
}
