/*
 * Cover entry built locally from a video path and a 1-based index.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class CoverContentMetadata extends ContentMetadata{
    public String path;
    public int index;
}
