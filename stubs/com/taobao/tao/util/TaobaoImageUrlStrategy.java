// Stands in for com.taobao.tao.util.TaobaoImageUrlStrategy of an outside SDK.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    public TaobaoImageUrlStrategy() {
    }

    /** JPEG quality levels the image CDN serves (q50 = quality 50). */
    public enum ImageQuality {
        q30(30), q50(50), q60(60), q75(75), q90(90);

        private final int value;

        ImageQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
