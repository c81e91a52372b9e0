/*
 * Runnable that prepares landing page list holders ahead of use. It inflates from the
 * RecyclerView's context and calls LpSectionManager.preloadHolders once for each of five bean
 * types, with a count for each. Failures during preloading go to LogUtils.reportException.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.compat.utils.LogUtils;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;
import com.zalnotra.android.traffic.landingpage.page.bean.MiniPdpBean;
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.TitleContent;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherListBean;

final class PreloadHolderTask implements Runnable {
    final LpSectionManager manager;
    final ViewGroup recyclerView;

    PreloadHolderTask(LpSectionManager manager, RecyclerView recyclerView) {
        this.manager = manager;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        // The outer catch swallows anything thrown, including by the cleanup in finally, so
        // nothing ever propagates out of run.
        try {
            // Nothing is preloaded unless MainThreadUtils.overrideMainLooperThreadLocal returns
            // true, and the early return also skips the matching remove call.
            if (!MainThreadUtils.overrideMainLooperThreadLocal()) {
                return;
            }
            try {
                LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
                // Each call passes a new empty bean of one type plus a count; the counts 1, 1, 2,
                // 1 and 10 add up to 15 across the five calls.
                LpSectionManager.preloadHolders(manager, inflater, recyclerView, new MiniPdpBean(), 1);
                LpSectionManager.preloadHolders(manager, inflater, recyclerView, new VoucherListBean(), 1);
                LpSectionManager.preloadHolders(manager, inflater, recyclerView, new VoucherBean(), 2);
                LpSectionManager.preloadHolders(manager, inflater, recyclerView, new TitleContent(), 1);
                LpSectionManager.preloadHolders(manager, inflater, recyclerView, new RecommendProductBean(), 10);
                // Reached only when all five preload calls finished without throwing.
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NativeLp", "syncPreLoadHolder finish ");
            } catch (Throwable t) {
                LogUtils.reportException("trafficx", "LpSectionManager.syncPreLoadHolder", t);
            } finally {
                // Runs whether preloading succeeded or threw, undoing the override made above.
                MainThreadUtils.removeMainLooperThreadLocal();
            }
        } catch (Throwable e) {}
    }
}
