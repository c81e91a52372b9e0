/*
 * Picks camera preview and picture sizes from lists of {width, height} pairs. It sorts clones, so
 * the caller's array keeps its order.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.VideoStrategy;

import java.util.Arrays;
import java.util.Collections;

public final class DefaultVideoStrategy implements VideoStrategy {
    @Override
    public final int[] selectPreviewSize(int[][] rawItemList) {
        int[][] itemListClone = rawItemList.clone();
        // Widest first, so the first 16:9 match found at or below 1280 is the widest one that is
        // checked.
        Arrays.sort(itemListClone, new WidthDescComparator());
        int lastWidthDiff = -1;
        for (int[] size : itemListClone) {
            int width = size[0];
            int height = size[1];
            if (width <= 1280) {
                int widthDiff = 1280 - width;
                // Widths only grow smaller, so this fails only for a repeat width. Only the first
                // entry of each width under 1280 is tested for 16:9, while every 1280-wide entry
                // is tested.
                if (widthDiff == 0 || lastWidthDiff == -1 || widthDiff > lastWidthDiff) {
                    lastWidthDiff = widthDiff;
                    // An exact float match with 1280/720, so 960x540 passes and 960x720 does not.
                    if (Float.compare(1280.0f / 720.0f, ((float) width) / ((float) height)) == 0) {
                        return size;
                    }
                } else {
                    continue;
                }
            }
        }
        Arrays.sort(itemListClone, new HeightComparator());
        // With no 16:9 match, falls back to the size whose width is nearest 1280. An empty list
        // throws here.
        return Collections.min(Arrays.asList(itemListClone), new ClosestWidthComparator(this));
    }

    @Override
    public final int[] selectPictureSize(int[][] rawItemList) {
        int[][] itemListClone = rawItemList.clone();
        Arrays.sort(itemListClone, new ResolutionScoreComparator(30000));
        // The highest-scoring size comes first; an empty list throws.
        return itemListClone[0];
    }
}
