// Stands in for com.taobao.highway.ImageUtils of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway;

public class ImageUtils {
    public ImageUtils() {
    }
}
