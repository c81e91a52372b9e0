/*
 * Payload of the music category list; getMusicCategoryList returns its result array.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class MusicCategoryList {
    public MusicCategory[] result;
}
