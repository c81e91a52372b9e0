// Stand-in for PopLayer's config flags (com.alibaba.poplayer.trigger.config.manager.a_2, obfuscated name kept).
package com.alibaba.poplayer.trigger.config.manager;

public class a_2 {
    /** Current config flag: 0, no special handling. */
    public static int b = 0;
}
