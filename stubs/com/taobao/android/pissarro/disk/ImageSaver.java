// Stands in for com.taobao.android.pissarro.disk.ImageSaver of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.disk;

public class ImageSaver {
    public ImageSaver() {
    }
}
