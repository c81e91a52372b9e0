// Stands in for com.taobao.android.pissarro.util.GPUImageFilterTools of the Pissarro photo picker SDK.
package com.taobao.android.pissarro.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Maps the picker's filter types to GPUImage filters (from the served GPUImage library).
 */
public class GPUImageFilterTools {
    public GPUImageFilterTools() {
    }

    public enum FilterType {
        NORMAL,
        GRAYSCALE,
        SEPIA,
        CONTRAST,
        SATURATION,
        VIGNETTE
    }

    /** A new filter for the type; NORMAL (or null) gives the pass-through filter. */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        if (type == null) {
            return new GPUImageFilter();
        }
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case CONTRAST:
                return new GPUImageContrastFilter(1.5f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.6f);
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        return createFilterForType(context, type);
    }
}
