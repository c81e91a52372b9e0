/*
 * One music category returned by the music category list call.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class MusicCategory {
    public String name;
    public int tag;
    public String logo;
}
