/*
 * Mutable holder for an image's original path, its pixel size and one extra string.
 */
package com.taobao.message.opensdk.media.image;

public class ImageInfo {

    public String origPath;
    public String other;
    public int origWidth;
    public int origHeight;
}
