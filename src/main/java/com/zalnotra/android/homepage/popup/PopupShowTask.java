/*
 * Runnable posted by MrvPopupManager.scheduleSubscriptionPopup; when run on the UI thread, it
 * hands the stored manager and homepage bean to showSubscriptionPopup.
 */
package com.zalnotra.android.homepage.popup;

import android.app.Activity;

import com.zalnotra.android.homepage.arise.AriseHpBean;

public final class PopupShowTask implements Runnable {
    public final MrvPopupManager manager;
    public final AriseHpBean hpBean;

    public PopupShowTask(MrvPopupManager mrvPopupManager, AriseHpBean lazHpBean, Activity activity) {
        manager = mrvPopupManager;
        hpBean = lazHpBean;
    }

    @Override
    public final void run() {
        MrvPopupManager.showSubscriptionPopup(manager, hpBean);
    }
}
