package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.alimama.lazada.ad.LazadaAdvertising;

public class SearchAdsTask extends BaseLauncherTask {

    public SearchAdsTask() {
        super("task_search_ads");
    }

    final void run$___twin___() {
        // Initializes advertising with null as the second argument.
        LazadaAdvertising.instance().init(application, null);
    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper, which runs run$___twin___ and tracks it.
        SearchAdsTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

}
