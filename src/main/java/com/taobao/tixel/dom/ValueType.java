package com.taobao.tixel.dom;

/**
 * DOM节点属性分类
 */
public @interface ValueType {
    int TYPE_NULL = 0;

    /**
     * 像素大小，例如2.5px
     */
    int TYPE_PIXEL = 1;

    /**
     * 坐标浮点值，最大1.0
     */
    int TYPE_COORD_UNORM = 2;

    /**
     * 角度数据
     */
    int TYPE_DEGREE = 3;
}
