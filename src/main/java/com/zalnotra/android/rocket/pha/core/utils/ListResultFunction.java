/*
 * Ignores its argument and returns the very list passed to the constructor, not a copy.
 */
package com.zalnotra.android.rocket.pha.core.utils;

import java.util.ArrayList;

final class ListResultFunction implements WorkFlow.Function {

    final Iterable items;

    ListResultFunction(ArrayList items) {
        this.items = items;
    }

    @Override
    public Object call(Object o) {
        return items;
    }
}
