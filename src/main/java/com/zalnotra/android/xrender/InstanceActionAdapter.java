/*
 * Connects action callbacks to one render instance. Loading changes and state switches go to that
 * instance's root container, and close goes to the instance's finish routine. It keeps no state
 * beyond the instance reference.
 */
package com.zalnotra.android.xrender;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.action.ActionCenter;

import java.util.Map;

/**
 * 事件DSL处理器
 * 负责UI的整体更新和关闭页面
 */
final class InstanceActionAdapter implements ActionCenter.ActionAdapter {

    final XRenderInstance instance;

    InstanceActionAdapter(XRenderInstance instance) {
        this.instance = instance;
    }

    @Override
    public final void setLoading(boolean loading) {
        instance.rootContainer.setLoading(loading);
    }

    @Override
    public final void setLoadingDelay(long delayMillis, boolean loading) {
        // When loading is false, the delay is ignored and any pending or visible loading is
        // cancelled at once.
        if (loading) {
            instance.rootContainer.showLoading(delayMillis);
        } else {
            instance.rootContainer.cancelLoading();
        }
    }

    @Override
    public final void close() {
        XRenderInstance.finishInstance(instance);
    }

    @Override
    public final boolean handleEvent(@NonNull String type, @Nullable Map<String, JSON> styles) {
        boolean handled = false;

        // An exception thrown by the state switch leaves handled false, so the caller sees the
        // same result as for an unmatched state.
        try {
            handled = instance.rootContainer.switchStateById(type, styles);
        } catch (Exception e) {
            // 切换失败时视为未处理
        }

        return handled;
    }

    @Override
    public final boolean isLoading() {
       return instance.rootContainer.isLoading();
    }
}
