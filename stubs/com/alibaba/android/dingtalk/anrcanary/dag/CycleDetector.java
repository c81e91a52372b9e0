// Stand-in for the ANR canary SDK's CycleDetector: finds dead locks as cycles of "waits for a lock held by" links between threads.
package com.alibaba.android.dingtalk.anrcanary.dag;

import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CycleDetector<T> {

    /**
     * Each cycle is a list of DagNode whose extra is the thread info. Only DiagnosisANRThreadInfo
     * carries a holder link (its held-parent thread id); other infos have none and so are in no
     * cycle. Each thread waits for at most one holder, so following the links from every thread
     * finds each cycle once.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List findCycles(Collection<?> infos) {
        List<List<DagNode>> cycles = new ArrayList<>();
        if (infos == null) {
            return cycles;
        }
        Map<Integer, DiagnosisANRThreadInfo> byId = new HashMap<>();
        for (Object info : infos) {
            if (info instanceof DiagnosisANRThreadInfo) {
                DiagnosisANRThreadInfo threadInfo = (DiagnosisANRThreadInfo) info;
                byId.put(threadInfo.getThreadId(), threadInfo);
            }
        }
        Set<Integer> done = new HashSet<>();
        for (Integer start : byId.keySet()) {
            List<Integer> path = new ArrayList<>();
            Integer current = start;
            while (current != null && !done.contains(current) && !path.contains(current)) {
                path.add(current);
                DiagnosisANRThreadInfo info = byId.get(current);
                current = info.isHeldState() && byId.containsKey(info.getHeldParentThreadId())
                        ? info.getHeldParentThreadId() : null;
            }
            if (current != null && path.contains(current)) {
                List<DagNode> cycle = new ArrayList<>();
                for (Integer id : path.subList(path.indexOf(current), path.size())) {
                    cycle.add(new DagNode(byId.get(id)));
                }
                cycles.add(cycle);
            }
            done.addAll(path);
        }
        return cycles;
    }
}
