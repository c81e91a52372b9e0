/*
 * Gathers install referrers from several sources into one CpxModel, blocking the caller until all
 * have answered or 2000 ms pass. The source list is fixed in the constructor: the Play referrer
 * fetcher always, plus the Huawei one on HUAWEI or HONOR devices. collectReferrers registers one
 * shared ReferrerHandler with each source; the handler writes results into the model and counts
 * down pendingCount under lock, waking the waiting caller when the count reaches zero.
 */
package com.zalnotra.android.cpx;

import android.app.Application;
import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.cpx.model.CpxModel;

import java.util.ArrayList;

public final class ModelCache {
    private ArrayList<ReferrerDispatcher> handlers = new ArrayList<>();
    private volatile boolean running = false;
    private ReferrerHandler resultHandler = new ReferrerHandler();
    private volatile int pendingCount;
    private final Object lock = new Object();

    public ModelCache(Application app) {
        if (null != handlers && 0 == handlers.size()) {
            handlers.add(new InstallReferrerFetcher(app));
            String brand = Build.BRAND;
            if (brand != null && (brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HONOR"))) {
                handlers.add(new HuaweiInstallReferrer(app));
            }
        }
    }

    public final void collectReferrers(CpxModel model) {
        // A call made while another collection is running returns at once and leaves its model
        // unfilled.
        if (running) {
            return;
        }
        running = true;
        try {
            // Set before any registration so callbacks count down from the full number of sources.
            pendingCount = handlers.size();
            resultHandler.setModel(model);
            for (ReferrerDispatcher h : handlers) {
                if (null != h) {
                    h.registerCallback(resultHandler);
                }
            }
            synchronized (lock) {
                lock.wait(2000);
            }
        } catch (Throwable tr) {
        }
        a_2.n("CPX_UTILS", "complete referrer query");
        running = false;
    }

    final class ReferrerHandler implements ReferrerCallback {

        private CpxModel model;

        /**
         * Failed results and unknown sources still count down. Example: two sources start
         * pendingCount at 2; the first callback leaves 1, the second reaches 0 and notifyAll
         * releases the wait.
         */
        public final void applyReferrer(boolean success, int source, ReferrerData data) {
            if (success) {
                switch (source) {
                    // google play referrer
                    case 0:
                        model.gpReferrer = data.referrer;
                        model.gpInstallBegin = data.installBegin;
                        model.gpReferrerClick = data.clickTime;
                        break;
                    // channel referrer
                    case 1:
                        model.channelReferrer = data.referrer;
                        model.channelInstallBegin = data.installBegin;
                        model.channelReferrerClick = data.clickTime;
                        break;
                }
            }
            synchronized (lock) {
                pendingCount--;
                if (pendingCount < 1) {
                    lock.notifyAll();
                    a_2.n("CPX_UTILS", "notify all");
                }
            }
        }

        public final void setModel(CpxModel target) {
            model = target;
        }
    }
}
