// Stands in for com.taobao.android.pissarro.album.entities.FilterEffect of the Pissarro photo picker SDK.
package com.taobao.android.pissarro.album.entities;

import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the filter strip: its filter type, display name and rendered preview bitmap.
 */
public class FilterEffect {
    private GPUImageFilterTools.FilterType _type = GPUImageFilterTools.FilterType.NORMAL;
    private String _filterName = "";
    private android.graphics.Bitmap _effectBitmap;

    public FilterEffect() {
    }

    public FilterEffect(GPUImageFilterTools.FilterType type, String filterName) {
        _type = type != null ? type : GPUImageFilterTools.FilterType.NORMAL;
        _filterName = filterName != null ? filterName : "";
    }

    /** One effect per filter type, in declaration order, named after the type. */
    public static List<FilterEffect> getDefaultFilters() {
        List<FilterEffect> list = new ArrayList<>();
        for (GPUImageFilterTools.FilterType type : GPUImageFilterTools.FilterType.values()) {
            String name = type.name().charAt(0) + type.name().substring(1).toLowerCase();
            list.add(new FilterEffect(type, name));
        }
        return list;
    }

    public android.graphics.Bitmap getEffectBitmap() {
        return _effectBitmap;
    }

    public String getFilterName() {
        return _filterName;
    }

    public GPUImageFilterTools.FilterType getType() {
        return _type;
    }

    public void setEffectBitmap(android.graphics.Bitmap effectBitmap) {
        _effectBitmap = effectBitmap;
    }
}
