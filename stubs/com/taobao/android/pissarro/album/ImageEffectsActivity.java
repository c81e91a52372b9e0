// Stands in for com.taobao.android.pissarro.album.ImageEffectsActivity of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.album;

public class ImageEffectsActivity {
    public ImageEffectsActivity() {
    }
}
