// Stand-in for an APM procedure (com.taobao.monitor.procedure.e_2, obfuscated name kept): records the stages
// (name, time) reported to it while alive.
package com.taobao.monitor.procedure;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final List<Object[]> stages = new ArrayList<>();

    /** Whether the procedure is alive. */
    public boolean d() {
        return true;
    }

    /** Records a stage at a time. */
    public synchronized void e(long time, String name) {
        stages.add(new Object[]{name, time});
    }

    public synchronized List<Object[]> recordedStages() {
        return new ArrayList<>(stages);
    }
}
