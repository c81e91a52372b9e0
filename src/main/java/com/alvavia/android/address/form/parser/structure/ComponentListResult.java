/*
 * Holds a filtered component list; getPageBody returns the live backing list itself, so callers
 * fill the result by adding to it.
 */
package com.alvavia.android.address.form.parser.structure;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.util.ArrayList;
import java.util.List;

public final class ComponentListResult implements FilterResult {
    protected ArrayList components = new ArrayList();

    @Override
    public final List<Component> getPageBody() {
        return components;
    }
}
