package com.zalnotra.android.compat.homepagetools.viewpos;

/**
 * 主选项卡事件监听器
 */
public interface HomeTabEventListener {

    /**
     * home tab change notification
     */
    void notifyHomeTabChanged(int preinflate);

    /**
     * Tab status change notification
     */
    void notifyHomeTabStateChanged(int preinflate);

}
