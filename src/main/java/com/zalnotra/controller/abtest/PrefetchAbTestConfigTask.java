/*
 * Activates two A/B test modules, each named by a push config value, together with the parameter
 * keys that belong to that module; AbTestPrefetcher posts this task to the UI thread one second
 * after start, on the main process only.
 */
package com.zalnotra.controller.abtest;

import com.zalnotra.config.PushConfigManager;

/**
 * Activates the push A/B test modules and their parameters.
 */
final class PrefetchAbTestConfigTask implements Runnable {

    @Override
    public final void run() {
        // The module name defaults to an empty string when the config key is unset; the array
        // lists the parameter keys activated along with it.
        PushConfigManager.activateAbTest(PushConfigManager.getConfig("xfw_abtest_module_0819", "")
            , new String[]{"xfw_bucket_0819"
            , "xfw_show_type_list"
            , "xfw_arrive_type_list"});

        PushConfigManager.activateAbTest(PushConfigManager.getConfig("notify_no_group_abtest_0916", "")
            , new String[]{"notify_no_group_switch"
            , "notify_no_group_max_num"
            , "notify_no_group_min_num"
            , "notify_no_group_order_unlimit"});
    }
}
