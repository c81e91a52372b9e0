// Stands in for com.taobao.tao.util.ImageStrategyDecider of an outside SDK.
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyDecider {
    public ImageStrategyDecider() {
    }

    /**
     * The URL to load for a view of width x height pixels: on the image CDN (alicdn) a resize and
     * quality suffix "_WxHqQ.jpg" is added; other URLs, unknown sizes or URLs that already carry a
     * suffix are returned as they are.
     */
    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        if (url == null || width <= 0 || height <= 0 || !url.contains("alicdn.com") || url.matches(".*_\\d+x\\d+.*")) {
            return url;
        }
        int q = config != null && config.quality != null ? config.quality.getValue() : 75;
        return url + "_" + width + "x" + height + "q" + q + ".jpg";
    }
}
