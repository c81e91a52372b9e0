/*
 * Orders sizes by ascending height, which is element 1 of each pair.
 */
package com.taobao.taopai.camera;

import java.util.Comparator;

final class HeightComparator implements Comparator<int[]> {
    HeightComparator() {
    }

    @Override
    public final int compare(int[] left, int[] right) {
        return left[1] - right[1];
    }
}
