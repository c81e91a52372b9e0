package com.zalnotra.android.chameleon.template;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * DX组件的外部扩展实现者
 */
public interface CMLExternalDXWidgetNodeProvider {

    /**
     * 外部扩展的组件node注册方法
     *
     * @param widgetNodeMap 组件映射表
     */
    void doAppend(DXLongSparseArray<z_2> widgetNodeMap);

}
