/*
 * Builds a dependency graph of feature tasks between a synthetic start node and a synthetic finish
 * node, then flattens it. TaskGraphBuilder wires together tasks it fetches from a TaskRegistry.
 * build hands the graph to resolveTasks, which walks successors breadth-first from the start node,
 * records each non-bundled task's installed state and fills pendingTasks. findDependencies
 * searches that list and walks predecessor links back, so it can only find tasks after build has
 * run.
 */
package com.zalnotra.android.appbundle.download;

import com.zalnotra.android.appbundle.AppBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TaskGraph {
    private FeatureTask rootTask;
    private ArrayList<FeatureTask> pendingTasks = new ArrayList();

    static void resolveTasks(TaskGraph graph) {
        ArrayList pendingTasks = graph.pendingTasks;
        if (pendingTasks == null) {
            graph.pendingTasks = new ArrayList();
        } else {
            pendingTasks.clear();
        }

        LinkedList<FeatureTask> queue = new LinkedList();
        queue.add(graph.rootTask);

        while(!queue.isEmpty()) {
            FeatureTask task = queue.poll();
            if (task != null) {
                // Tasks reporting isBundled are still walked for their successors, but they are
                // neither checked for installation nor collected.
                if (!task.isBundled()) {
                    boolean publicInstalled = AppBundle.isFeatureInstalled(task.getName());
                    task.setInstalled(publicInstalled);
                    graph.pendingTasks.add(task);
                }

                Iterator iterator = task.getSuccessorList().iterator();
                while(iterator.hasNext()) {
                    FeatureTask successor = (FeatureTask)iterator.next();
                    // Only a successor already waiting in the queue is skipped. For example, with
                    // start→B, start→C, B→A and C→A, A is queued once, because A is still queued
                    // when C is polled.
                    if (!queue.contains(successor)) {
                        queue.add(successor);
                    }
                }
            }
        }

        for (FeatureTask task : graph.pendingTasks) {
            task.getName();
        }

    }

    /**
     * Returns the named task plus every non-bundled transitive predecessor, found by a
     * breadth-first walk over predecessor sets. The lookup runs only over pendingTasks, so three
     * cases throw: a name not reached from the root, a bundled target, or any call made before
     * build.
     */
    public final HashSet findDependencies(String name) throws Exception {
        if (name == null || name.length() == 0) {
            throw new Exception(android.taobao.windvane.embed.a_2.a("not exist the task:", name));
        } else{
            FeatureTask targetTask = null;
            Iterator iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                FeatureTask task = (FeatureTask) iterator.next();
                Boolean correctName = task.getName().equals(name);
                if (correctName) {
                    targetTask = task;
                    break;
                }
            }
            if (targetTask == null) {
                throw new Exception("the targetTask == null");
            } else {
                HashSet result = new HashSet();
                LinkedList queue = new LinkedList();
                queue.add(targetTask);
                while (!queue.isEmpty()) {
                    FeatureTask next = (FeatureTask) queue.poll();
                    if (next != null) {
                        if (!next.isBundled()) {
                            result.add(next);
                        }
                        // queue the predecessors of this task
                        Set predecessors = next.getPredecessorSet();
                        Iterator iterator2 = predecessors == null ? null : predecessors.iterator();
                        if (iterator2 != null) {
                            while (iterator2.hasNext()) {
                                FeatureTask task = (FeatureTask) iterator2.next();
                                if (!queue.contains(task)) {
                                    queue.add(task);
                                }
                            }
                        }
                    }
                }
                return result;
            }
        }
    }

    public final ArrayList<FeatureTask> getTasks() {
        return pendingTasks;
    }

    final void setRootTask(FeatureTask root) {
        rootTask = root;
    }

    /**
     * Assembles a TaskGraph. setEnvironment must be called before addTask or addParallelTasks,
     * because the registry that supplies tasks is only created there. reset keeps the registry, so
     * a key reused in a later build maps to the same FeatureTask along with its earlier links.
     */
    public static final class TaskGraphBuilder {
        private TaskGraph graph;
        private FeatureTask startTask;
        private FeatureTask finishTask;
        /**
         * True right after reset or addParallelTasks; while set, the next addTask or build does
         * not link the start node to lastTask.
         */
        private boolean linkPending;
        private FeatureTask lastTask;
        private TaskRegistry registry;

        /**
         * Each task added here ends at finishTask, and the previous lastTask is attached to the
         * start node only at this point. For example, addTask("A") then addTask("B") gives
         * start→A, A→finish and B→finish, and start→B is added at build.
         */
        public final void addTask(@NotNull String key) {
            if (!linkPending && lastTask != null) {
                startTask.addSuccessor(lastTask);
            }
            lastTask = registry.getOrCreateTask(key);
            linkPending = false;
            lastTask.addSuccessor(finishTask);
        }

        public final TaskGraph build() {
            // link the last task
            if (!linkPending && lastTask != null) {
                startTask.addSuccessor(lastTask);
            }
            TaskGraph result = this.graph;
            // reset so the builder can be reused
            this.reset();
            TaskGraph.resolveTasks(result);
            return result;
        }

        private void reset() {
            lastTask = null;
            linkPending = true;
            graph = new TaskGraph();
            finishTask = new FeatureTask("==DefaultFinishTask==", 0);
            startTask = new FeatureTask("==DefaultStartTask==", 0);
            graph.setRootTask(startTask);
        }

        /**
         * Makes each given task a predecessor of the current lastTask and a successor of the start
         * node. For example, after addTask("A"), addParallelTasks("B","C") yields start→B,
         * start→C, B→A and C→A, so A waits for both. Setting linkPending then keeps A itself off
         * the start node.
         */
        public final void addParallelTasks(String ...key) {
            FeatureTask[] newTaskArray = new FeatureTask[key.length];
            for (int i = 0; i < key.length; i++) {
                FeatureTask featureTask = registry.getOrCreateTask(key[i]);
                newTaskArray[i] = featureTask;
            }
            for (FeatureTask task: newTaskArray) {
                task.addSuccessor(lastTask);
                finishTask.removeSuccessor(task);
                startTask.addSuccessor(task);
            }
            linkPending = true;
        }

        public final void setEnvironment(BundleEnvironment bean) {
            registry = new TaskRegistry(bean);
        }

        public TaskGraphBuilder() {
            super();
            reset();
        }
    }
}
