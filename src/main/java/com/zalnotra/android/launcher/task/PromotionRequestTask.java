package com.zalnotra.android.launcher.task;

import com.alvavia.android.compat.utils.NotificationUtils;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lifecycle.LifecycleManager;

public class PromotionRequestTask extends BaseLauncherTask {

    public PromotionRequestTask() {
        super("promotion_request");
    }

    final void run$___twin___() {
        try {
            // Any exception is dropped, so the launch continues even when the current activity is
            // null or the upload fails.
            NotificationUtils.checkAndUploadPromotion(LifecycleManager.getInstance().getActivity(), "preTask");
        }catch (Exception e){
        }

    }

    @Override
    public void run() {
        // Delegates to the lancet wrapper, which runs run$___twin___ and tracks it.
        PromotionRequestTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

}
