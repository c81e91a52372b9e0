package com.zalnotra.android.rocket.pha.core.utils;

import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A small chain of steps: a flow starts from one null value (create) or from each element of a list
 * (of), passes it through its map steps in order and hands the last result to its consumers. start()
 * runs the chain on the calling thread, on the background pool (onBackground) or on the serial
 * background thread (onSerialThread).
 */
public class WorkFlow {
    public interface Flowable {
        /** A source of values for a flow. */
        interface Source<T> {
        }
    }
    public interface Function {
        Object call(Object o);
    }
    /** The iterator shared by the steps that walk a list. */
    public static class IterationState {
        /**
         * Starts empty, so hasNext is false until a step replaces the iterator.
         */
        public Iterator iterator = Collections.emptyIterator();
    }
    public static class WorkFlowBuilder {
        private static final int CALLER = 0, BACKGROUND = 1, SERIAL = 2;

        private final Iterable<?> items;
        private final List<Object> steps = new ArrayList<>();
        private int thread = CALLER;

        private WorkFlowBuilder(Iterable<?> items) {
            this.items = items;
        }

        public static WorkFlowBuilder create() {
            // A null item list means the steps run exactly once, with null as input.
            return new WorkFlowBuilder(null);
        }

        public static WorkFlowBuilder of(Iterable<?> items) {
            // A null list is treated as empty, so the steps never run, unlike create().
            return new WorkFlowBuilder(items != null ? items : Collections.emptyList());
        }

        public WorkFlowBuilder onBackground() {
            thread = BACKGROUND;
            return this;
        }

        public WorkFlowBuilder onSerialThread() {
            thread = SERIAL;
            return this;
        }

        public WorkFlowBuilder map(WorkFlowCall call) {
            steps.add(call);
            return this;
        }

        public WorkFlowBuilder consume(WorkFlowCallback callback) {
            steps.add(callback);
            return this;
        }

        /**
         * Without onBackground or onSerialThread, the whole chain finishes before start returns.
         */
        public void start() {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (items == null) {
                        runSteps(null);
                    } else {
                        // Each item runs the whole chain before the next starts. An exception from
                        // any step ends the run, skipping the remaining items.
                        for (Object item : items) {
                            runSteps(item);
                        }
                    }
                }
            };
            if (thread == BACKGROUND) {
                TaskExecutor.execute(run);
            } else if (thread == SERIAL) {
                TaskExecutor.postBg(run);
            } else {
                run.run();
            }
        }

        @SuppressWarnings("unchecked")
        private void runSteps(Object value) {
            // Steps run in the order added, and map and consume may interleave. A consumer does
            // not change the value the following steps receive.
            for (Object step : steps) {
                if (step instanceof WorkFlowCall) {
                    value = ((WorkFlowCall) step).call(value);
                } else {
                    ((WorkFlowCallback) step).onResult(value);
                }
            }
        }
    }
    /** A step that turns the previous step's result into the next one. */
    public interface WorkFlowCall {
        Object call(Object o);
    }
    /** A step that receives the previous step's result. */
    public static class WorkFlowCallback<T, R> {
        /**
         * Empty by default. Subclasses override onComplete, or onResult to bypass it.
         */
        public void onComplete(T param) {
        }

        /** Called by the flow with the result; hands it to onComplete. */
        public void onResult(T param) {
            onComplete(param);
        }
    }
}
