/*
 * Ignores its argument and yields the next element of the shared state's iterator, or null when
 * none remain; a null element looks the same.
 */
package com.zalnotra.android.rocket.pha.core.utils;

final class IteratorNextFunction implements WorkFlow.Function {

    final WorkFlow.IterationState flow;

    IteratorNextFunction(WorkFlow.IterationState flow) {
        this.flow = flow;
    }

    @Override
    public Object call(Object any) {
        return flow.iterator.hasNext() ? flow.iterator.next() : null;
    }
}
