/*
 * Moves VideoParams between intents and bundles, and builds it from the query string of a launch
 * Uri. createFromIntent fills a fresh VideoParams from the intent's data Uri. It then runs the
 * same parse again over a URL-decoded nested URL carried in one query parameter. parse writes a
 * field only when its parameter is present, and numeric fields only when they parse as integers,
 * so other fields keep their earlier or default values. getUtArgsFromVideoParam exposes two of the
 * parsed strings as a map.
 */
package com.zalnotra.android.videoproduction.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class VideoParamsHelper {

    public static VideoParams parseFromIntent(Intent intent) {
        // Reads back the Parcelable stored by setVideoParamsToIntent under the same extra key, and
        // returns null when that extra was never put.
        return intent.getParcelableExtra("videoParams");
    }

    public static void setVideoParamsToIntent(Intent intent, VideoParams videoParams) {
        if (videoParams != null & intent != null) {
            // The key must match the one parseFromIntent reads, or the value cannot be found
            // again.
            intent.putExtra("videoParams", (Parcelable) videoParams);
        }
    }

    public static void setVideoParamsToBundle(Bundle bundle, VideoParams videoParams) {
        if (videoParams != null & bundle != null) {
            bundle.putParcelable("videoParams", videoParams);
        }
    }

    public static VideoParams createFromIntent(Intent intent) {
        // Starting from a default VideoParams means every parameter missing from the link keeps
        // the class's default, and a null intent returns that default object.
        VideoParams result = new VideoParams();

        if (intent != null) {
            Uri uri = intent.getData();
            // parse checks for null, so an intent without a data Uri leaves result untouched at
            // this step.
            parse(uri, result);
            try {
                // 原始链接中携带的参数覆盖当前链接的参数
                String originalUrl = uri.getQueryParameter("__original_url__");
                // The nested URL arrives encoded inside the query value, so it is decoded as UTF-8
                // before parsing, and an absent value becomes empty and skips the second pass. Any
                // exception here, including the one from reading a query parameter of a null data
                // Uri, is swallowed and the first-pass result is returned.
                originalUrl = TextUtils.isEmpty(originalUrl) ? "" : URLDecoder.decode(originalUrl,"UTF-8");
                if (!TextUtils.isEmpty(originalUrl)) {
                    parse(Uri.parse(originalUrl), result);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static void parse(Uri uri, VideoParams videoParams) {
        if (uri != null && videoParams != null) {
            String selectedTab = uri.getQueryParameter("selectedTab");
            // String fields are tested with isEmpty, so a link such as selectedTab= does not clear
            // a value set earlier.
            if (!TextUtils.isEmpty(selectedTab)) {
                videoParams.selectedTab = selectedTab;
            }
            // nextUrl, redirectUrl and async are assigned only when present, so a second parse pass
            // keeps the earlier values unless the inner URL repeats them.
            if (uri.getQueryParameter("nextUrl") != null) {
                // Here only null is tested, so a present but empty nextUrl= does assign an empty
                // string, unlike the isEmpty-checked fields.
                videoParams.nextUrl = uri.getQueryParameter("nextUrl");
            }
            if (uri.getQueryParameter("redirectUrl") != null) {
                videoParams.redirectUrl = uri.getQueryParameter("redirectUrl");
            }

            String videoUsage = uri.getQueryParameter("videoUsage");
            if (!TextUtils.isEmpty(videoUsage)) {
                videoParams.videoUsage = videoUsage;
            }

            String ownerType = uri.getQueryParameter("ownerType");
            if (!TextUtils.isEmpty(ownerType)) {
                videoParams.ownerType = ownerType;
            }

            String maxDurationStr = uri.getQueryParameter("maxDuration");
            // async is true only for the exact text 1. Any other present value, for example
            // async=true, sets it to false, and an absent parameter leaves it unchanged.
            boolean async = TextUtils.equals(uri.getQueryParameter("async"), "1");
            if (uri.getQueryParameter("async") != null) {
                videoParams.async = async;
            }

            if (!TextUtils.isEmpty(maxDurationStr)) {
                try {
                    int duration = Integer.parseInt(maxDurationStr);
                    videoParams.maxDuration = duration;
                    // Only a successful parse raises isHasMaxDuration, and no later pass clears
                    // it. A value like 30.5 throws NumberFormatException, which is ignored, and
                    // both fields stay as they were.
                    videoParams.isHasMaxDuration = true;
                } catch (Exception e) {
                }
            }

            String minDurationStr = uri.getQueryParameter("minDuration");
            if (!TextUtils.isEmpty(minDurationStr)) {
                try {
                    int duration = Integer.parseInt(minDurationStr);
                    videoParams.minDuration = duration;
                } catch (Exception e) {
                }
            }

            String ratioStr = uri.getQueryParameter("ratio");
            if (!TextUtils.isEmpty(ratioStr)) {
                try {
                    // Same integer rule: ratio=abc is ignored and the previous ratio is kept.
                    int ratio = Integer.parseInt(ratioStr);
                    videoParams.ratio = ratio;
                } catch (Exception e) {
                }
            }

            String productCount = uri.getQueryParameter("isShowProduct");
            if (!TextUtils.isEmpty(productCount)) {
                try {
                    int bProduct = Integer.parseInt(productCount);
                    // Only 1 turns the flag on. isShowProduct=2 sets it to false, while
                    // isShowProduct=yes fails to parse and leaves it untouched.
                    videoParams.isShowProduct = bProduct == 1;
                } catch (Exception e) {
                }
            }

            String maxContentNumber = uri.getQueryParameter("maxContentNumber");
            if (!TextUtils.isEmpty(maxContentNumber)) {
                try {
                    videoParams.maxContentNumber = Integer.parseInt(maxContentNumber);
                } catch (Exception e) {
                }
            }

            String maxProudcts = uri.getQueryParameter("maxProudcts");
            if (!TextUtils.isEmpty(maxProudcts)) {
                try {
                    // A value past the int range, such as 99999999999, throws on parsing and is
                    // ignored.
                    videoParams.maxProudcts = Integer.parseInt(maxProudcts);
                } catch (Exception e) {
                }
            }

            String sticker = uri.getQueryParameter("sticker");
            if (!TextUtils.isEmpty(sticker)) {
                try {
                    int bSticker = Integer.parseInt(sticker);
                    videoParams.isShowSticker = bSticker == 1;
                } catch (Exception e) {
                }
            }

            if (uri.getQueryParameter("affiliateEnabled") != null) {
                // This compares strings instead of parsing, so affiliateEnabled=01 gives false
                // here, while isShowProduct=01 parses to 1 and gives true.
                videoParams.affiliateEnabled = "1".equals(uri.getQueryParameter("affiliateEnabled"));
            }

            String topicId = uri.getQueryParameter("topicId");
            try {
                if (!TextUtils.isEmpty(topicId)) {
                    // Parsed as a 64-bit number, so IDs beyond the int range are kept, and text
                    // that is not a number is ignored.
                    videoParams.topicId = Long.valueOf(topicId);
                }
            } catch (Exception e) {
            }
        }
    }

    public static HashMap<String, String> getUtArgsFromVideoParam(VideoParams videoParams) {
        // Never returns null. For null params the map is empty; otherwise it holds both keys, even
        // when their values are null.
        HashMap<String,String> map = new HashMap<>();
        if(videoParams != null){
            map.put("ownerType",videoParams.ownerType);
            map.put("videoUsage",videoParams.videoUsage);
        }
        return map;
    }
}
