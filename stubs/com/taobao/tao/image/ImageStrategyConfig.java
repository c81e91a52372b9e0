// Stands in for com.taobao.tao.image.ImageStrategyConfig of an outside SDK.
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageStrategyConfig {
    public String bizName;
    public int bizId;
    public TaobaoImageUrlStrategy.ImageQuality quality;

    public ImageStrategyConfig() {
    }

    /** Builds the image request config of a business (name, id), optionally with a quality. */
    public static class Builder {
        private final ImageStrategyConfig config = new ImageStrategyConfig();

        public Builder(String bizName, int bizId) {
            config.bizName = bizName;
            config.bizId = bizId;
        }

        /** Sets the JPEG quality. */
        public Builder b(TaobaoImageUrlStrategy.ImageQuality quality) {
            config.quality = quality;
            return this;
        }

        /** Builds the config. */
        public ImageStrategyConfig a() {
            return config;
        }
    }
}
