/*
 * Wraps a WorkFlow.IterationState as a Flowable source typed over an Iterable of Object.
 */
package com.zalnotra.android.rocket.pha.core.utils;

final class IterableFlowAdapter implements WorkFlow.Flowable.Source<Iterable<Object>> {
    final WorkFlow.IterationState flow;

    IterableFlowAdapter(WorkFlow.IterationState flow) {
        this.flow = flow;
    }
}
