/*
 * Reads the experiment module name from push config and activates that A/B test for a fixed set of
 * notification animation keys. NotifyAnimConfig.refresh posts it one second after a refresh that
 * enables animation.
 */
package com.zalnotra.msg.notification.config;

import com.zalnotra.config.PushConfigManager;

final class AbTestSyncTask implements Runnable {

    @Override
    public final void run() {
        String moduleAb = PushConfigManager.getConfig("notify_anim_abtest_module_0809", "");
        String[] keyArray = new String[]{
                "notify_anim_3images_switch",
                "notify_anim_normal_slide_switch",
                "notify_anim_normal_full_title_switch",
                "notify_expand_group_switch",
                "notify_expand_max_num",
                "notify_anim_max_num_switch",
                "notify_anim_max_num"
        };
        PushConfigManager.activateAbTest(moduleAb, keyArray);
    }
}
