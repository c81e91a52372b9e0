// Stands in for the Pissarro crop view's frame: keeps the free-style crop mode (0: fixed ratio, else free).
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.view.View;

public class OverlayView extends View {
    private int freestyleCropMode = 1;

    public OverlayView(Context context) {
        super(context);
    }

    public void setFreestyleCropMode(int mode) {
        freestyleCropMode = mode;
    }

    public int getFreestyleCropMode() {
        return freestyleCropMode;
    }
}
