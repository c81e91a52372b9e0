package com.alibaba.android.ultron.component;

import com.alibaba.fastjson.JSONObject;

/**
 * This is a factory interface for create or recycle component, each biz unit can implement a component factory to decide
 * how to produce new components or create a component object pool.
 */
public interface IComponentFactory {
    /**
     * Create a new component, user can decide to recycle or destroy a component here.
     */
    Component createComponent(JSONObject preinflate);
}
