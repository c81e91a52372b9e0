/*
 * One music list entry. Both it and the nested MusicAttr implement Serializable, so the whole
 * object, including musicAttr, can pass through Java serialization.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

import java.io.Serializable;

public class MusicMetadata implements Serializable {
    public long duration;
    public String logo;
    public String author;
    public int type;
    public String name;
    public String musicId;
    public boolean hasLike;
    public MusicAttr musicAttr;

    public static class MusicAttr implements Serializable {
        public long in;
        public long out;
    }
}
