/*
 * Sorts sizes by score, highest first. Below the height threshold, the score grows with width and
 * height; with a threshold of 30000, 4000x3000 scores -26250 and beats 1920x1080 at -28290. At or
 * above the threshold, larger sizes score lower.
 */
package com.taobao.taopai.camera;

import java.util.Comparator;

final class ResolutionScoreComparator implements Comparator<int[]> {
    final int targetSize;

    @Override
    public final int compare(int[] left, int[] right) {
        int[] size = left;
        int[] size2 = right;
        int score = scoreSize(this.targetSize, size[0], size[1]);
        return -(score - scoreSize(this.targetSize, size2[0], size2[1]));
    }

    private static int scoreSize(int minimumSize, int width, int height) {
        if (height < minimumSize) {
            return (((3 * width) + height) - (minimumSize * 4)) / 4;
        }
        return ((minimumSize * 6) + (-width - (height * 2))) / 4;
    }

    ResolutionScoreComparator(int targetSize) {
        this.targetSize = targetSize;
    }
}
