// Stands in for com.taobao.android.pissarro.album.entities.FilterEffect of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.album.entities;

public class FilterEffect {
    public FilterEffect() {
    }

    private android.graphics.Bitmap _effectBitmap;

    public static Object getDefaultFilters() {
        return null;
    }

    public android.graphics.Bitmap getEffectBitmap() {
        return _effectBitmap;
    }

    public Object getFilterName() {
        return null;
    }

    public String getType() {
        return null;
    }

    public void setEffectBitmap(android.graphics.Bitmap p0) {
        _effectBitmap = p0;
    }
}
