/*
 * Request for one music detail by mid and type, where type defaults to 0.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class MusicDetailRequest {
    public String mid;
    public int type = 0;
}
