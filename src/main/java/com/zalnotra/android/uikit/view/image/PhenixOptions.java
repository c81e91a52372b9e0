package com.zalnotra.android.uikit.view.image;

import com.taobao.phenix.bitmap.BitmapProcessor;

/**
 * Options of one TUrlImageView load: the bitmap processors applied to the decoded image and the
 * priorities of the load in the scheduler and in the memory and disk caches.
 */
public class PhenixOptions {
    public BitmapProcessor[] bitmapProcessors;
    public int schedulePriority;
    public int memoryCachePriority;
    public int diskCachePriority;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        // The array is kept as given, not copied.
        this.bitmapProcessors = processors;
        return this;
    }

    /** The options in the form the image loader takes. */
    public com.taobao.uikit.extend.feature.features.PhenixOptions toLoaderOptions() {
        // A new loader options object on each call; with null processors the loader's defaults
        // apply.
        com.taobao.uikit.extend.feature.features.PhenixOptions options =
                new com.taobao.uikit.extend.feature.features.PhenixOptions();
        if (bitmapProcessors != null) {
            options.bitmapProcessors(bitmapProcessors);
        }
        return options;
    }
}
