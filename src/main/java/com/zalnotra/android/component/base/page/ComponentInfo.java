/*
 * Pairs a component key with its component, cast without a check to the caller's type T.
 */
package com.zalnotra.android.component.base.page;

import com.alibaba.android.ultron.component.Component;

public class ComponentInfo <T>{
   public String componentKey;
   public T component;

    public ComponentInfo(String componentKey, Component component) {
        this.componentKey = componentKey;
        this.component = (T) component;
    }
}
