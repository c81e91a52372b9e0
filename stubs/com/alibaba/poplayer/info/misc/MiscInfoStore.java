// Stand-in for PopLayer's misc info store (com.alibaba.poplayer.info.misc.MiscInfoStore): per-config
// "percent enabled" answers.
package com.alibaba.poplayer.info.misc;

import java.util.List;
import java.util.Map;

public interface MiscInfoStore {
    Map<String, Boolean> getPercentEnableInfo();

    boolean isConfigPercentEnabled(int percent, String configId);

    void putConfigPercentEnableFor(List configIds, boolean enabled);

    void clearConfigPercentInfo();
}
