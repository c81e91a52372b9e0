/*
 * Music detail payload, which getMusicDetail returns whole.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class MusicDetail {
    public String url;
    public String lyric;
}
