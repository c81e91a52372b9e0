/*
 * Reacts to Orange config group updates. The common_switch group refreshes the log switch, the
 * Mtop prefetch switch and the pop layer prefetch setting. laz_message_group and every other group
 * are ignored.
 */
package com.zalnotra.android.launcher;

import android.text.TextUtils;

import com.android.alibaba.ip.B;
import com.zalnotra.android.utils.LogSwitch;
import com.zalnotra.android.utils.PoplayerPrefetchManagerUtils;
import com.zalnotra.android.utils.PrefetchSwitchUtils;
import com.taobao.orange.OrangeConfig;

/**
 * Orange Config help.
 */
public final class OrangeConfigListener implements com.taobao.orange.g_2 {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    OrangeConfigListener() {
    }

    @Override
    public final void onConfigUpdate(String group, boolean isFromCache) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40752)) {
            // laz_message_group returns before the else-if, so it ends with no work just like
            // unmatched groups; isFromCache is not used in the local path.
            if (TextUtils.equals("laz_message_group", group)) {
                return;
            } else if (TextUtils.equals("common_switch", group)) {
                LogSwitch.getInstance().updateSwitchAsync();
                PrefetchSwitchUtils.setPrefetchMtopSwitch(OrangeConfig.getInstance().getConfig("common_switch",
                        "swtich_pre_mtop", String.valueOf(1)));
                PoplayerPrefetchManagerUtils.getInstance().setEnablePrefectch();
            }
            return;
        }
        ipChange.b(40752, new Object[]{this, group, isFromCache});
    }
}
