// Stands in for com.taobao.highway.ImageUtils of an outside SDK.
package com.taobao.highway;

public class ImageUtils {
    public ImageUtils() {
    }
}
