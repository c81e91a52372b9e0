/*
 * Lazily created singleton that forwards the download path, share monitor and config namespace
 * calls to ShareApiManager and holds no state of its own; its first use of any of them also
 * creates ShareApiManager.
 */
package com.zalnotra.android.share.api;

import com.zalnotra.android.share.analytics.IShareMonitor;

/**
 * ShareInitializer
 */
public class ShareInitializer {
    private static ShareInitializer instance;

    private ShareInitializer() {

    }

    /**
     * Double-checked creation under the class lock; the private constructor does nothing.
     */
    public static ShareInitializer getInstance() {
        if (instance == null) {
            synchronized (ShareInitializer.class) {
                if (instance == null) {
                    instance = new ShareInitializer();
                }
            }
        }
        return instance;
    }

    public String getDownloadPath() {
        return ShareApiManager.getInstance().getDownloadPath();
    }

    public IShareMonitor getShareMonitor() {
        return ShareApiManager.getInstance().getShareMonitor();
    }

    public void setShareMonitor(IShareMonitor shareMonitor) {
        ShareApiManager.getInstance().setShareMonitor(shareMonitor);
    }

    public void setShareOrangeNameSpace(String nameSpace) {
        ShareApiManager.getInstance().setShareOrangeNameSpace(nameSpace);
    }
}
