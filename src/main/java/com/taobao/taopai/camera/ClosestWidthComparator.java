/*
 * Orders {width, height} sizes by how far the width is from 1280, closest first; for example, 1280
 * gives 0, 960 gives 320 and 1920 gives 640.
 */
package com.taobao.taopai.camera;

import java.util.Comparator;

final class ClosestWidthComparator implements Comparator<int[]> {
    final DefaultVideoStrategy owner;

    @Override
    public final int compare(int[] left, int[] right) {
        return Math.abs(1280 - left[0]) - Math.abs(1280 - right[0]);
    }

    ClosestWidthComparator(DefaultVideoStrategy defaultVideoStrategy) {
        this.owner = defaultVideoStrategy;
    }
}
