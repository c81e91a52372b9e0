// Stands in for com.taobao.android.pissarro.view.MosaicSizeView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.view;

public class MosaicSizeView {
    public MosaicSizeView() {
    }

    private Object _highLight;

    public static class OnCheckChangedListener {
    }

    public void setHighLight(Object p0) {
        _highLight = p0;
    }

    public Object setOnCheckChangedListener(Object p0) {
        return null;
    }
}
