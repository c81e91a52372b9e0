package com.taobao.message.sync.executor.inter;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule of the sync task builder (message SDK): which synced business models it takes, and the
 * tasks it makes of a run of them. Names the project's sync models, so it stands in src/main/java.
 */
public interface BizTaskFactory {

    /**
     * Takes a raw Object; implementations must cope with any type, null included.
     */
    boolean match(Object bizModel);

    List createTasks(ArrayList bizModels);
}
