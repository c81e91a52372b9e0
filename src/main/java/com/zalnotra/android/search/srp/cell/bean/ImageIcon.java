/*
 * Serializable image reference made of a URL plus an integer width and height.
 */
package com.zalnotra.android.search.srp.cell.bean;

import java.io.Serializable;

public class ImageIcon implements Serializable {
    public String imgUrl;
    public int width;
    public int height;
}
