/*
 * Orders sizes by descending width, which is element 0 of each pair, so 1920 comes before 1280.
 */
package com.taobao.taopai.camera;

import java.util.Comparator;

final class WidthDescComparator implements Comparator<int[]> {
    WidthDescComparator() {
    }

    @Override
    public final int compare(int[] left, int[] right) {
        return right[0] - left[0];
    }
}
