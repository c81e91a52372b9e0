/*
 * Serializable per-step progress counters for a post; all four start at 0.
 */
package com.zalnotra.android.videopublisher.entity;

import java.io.Serializable;

public class SubProgress implements Serializable {
    private static final long serialVersionUID = -7143142354336978L;
    public int videoCompressProgress;
    public int videoUploadProgress;
    public int picUploadProgress;
    public int videoIdProgress;
    @Override
    public String toString() {
        // Prints picUploadProgress first, not in declaration order.
        return "SubProgress{" +
                "picUploadProgress=" + picUploadProgress +
                ", videoCompressProgress=" + videoCompressProgress +
                ", videoUploadProgress=" + videoUploadProgress +
                ", videoIdProgress=" + videoIdProgress +
                '}';
    }
}
