/*
 * Mutable value record for one media segment: a source path, in and out points, a start time,
 * orientation, size and an optional transform array. Segments are compared and hashed by value.
 */
package com.taobao.taopai.media;

import java.util.Arrays;
import java.util.Objects;

public final class MediaSegment {

    public String path;

    public long inPoint;

    public long outPoint;

    public long startTime;

    public int orientation = 0;

    public int width;

    public int height;

    /**
     * Compared and hashed by content, so two distinct arrays with equal elements count as equal,
     * and two null arrays match.
     */
    public float[] transform;

    /**
     * equals and hashCode both cover every field, so equal segments hash alike in hash-based
     * collections.
     */
    @Override
    public final boolean equals(Object o) {
        // A null argument fails this test and returns false. The class is final, so no subclass
        // can break symmetry.
        if (!(o instanceof MediaSegment)) {
            return false;
        }
        final MediaSegment other = (MediaSegment) o;

        if (!Objects.equals(this.path, other.path)) {
            return false;
        }
        else if (this.startTime != other.startTime) {
            return false;
        }
        else if (this.inPoint != other.inPoint) {
            return false;
        }
        else if (this.outPoint != other.outPoint) {
            return false;
        }
        else if (this.orientation != other.orientation) {
            return false;
        }
        else if (this.width != other.width) {
            return false;
        }
        else if (this.height != other.height) {
            return false;
        }
        else if (!Arrays.equals(this.transform, other.transform)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(path, inPoint, outPoint, startTime, orientation, width, height,
                Arrays.hashCode(transform));
    }
}
