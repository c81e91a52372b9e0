// Stands in for com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.mod;

public class ModCreatorParam<A, B> {
    public ModCreatorParam() {
    }

    public Object getBeanClass() {
        return null;
    }

    public Object getType() {
        return null;
    }
}
