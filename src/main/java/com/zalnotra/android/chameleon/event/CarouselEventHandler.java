/*
 * Handles a DinamicX carousel event in two steps. First it forwards the arguments to
 * ChameleonWidgetUtil.invokeWidgetMethod. Then, when the second argument is "scrollToNextPage", it
 * finds the slider widget whose user id is the first argument and locates that widget's auto-loop
 * recycler view. It moves that view forward one page on the UI thread. An optional third argument
 * is a view tag, used to search outside the widget container when the widget has no native view of
 * its own. Binding does nothing for this handler.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.chameleon.view.DXMRVSliderLayoutWidgetNode;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.thread.DXRunnableManager;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

// 轮播组件事件
public final class CarouselEventHandler extends DXAbsEventHandler {
    public static final String LOG_TAG = "DXLazSendMsgEventHandler";
    @Override
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        // If invokeWidgetMethod throws, the scroll step is skipped, and the exception is swallowed
        // without logging.
        try {
            ChameleonWidgetUtil.invokeWidgetMethod(objects,dxRuntimeContext);
            handleCarouselScroll(dxRuntimeContext, objects);
        } catch (Exception ignore) {
        }
    }

    public static void handleCarouselScroll(DXRuntimeContext dxRuntimeContext, Object[] objects) {
        // Expected arguments are [userId, method, optional androidTag]; anything other than two
        // leading strings does nothing.
        if (objects.length >= 2 && objects[0] instanceof String && objects[1] instanceof String) {
            final String userId = (String) objects[0];
            String method = (String) objects[1];
            if (!TextUtils.equals(method, "scrollToNextPage")) {
                return;
            }
            String androidTag = null;
            // An empty tag counts as absent, so the tag searches below are skipped.
            if (objects.length >= 3 && objects[2] instanceof String && !TextUtils.isEmpty((String) objects[2])) {
                androidTag = (String) objects[2];
            }
            DXRootView rootView = dxRuntimeContext.getRootView();
            if (rootView != null) {
                DXWidgetNode dxWidgetNode = rootView.getExpandWidgetNode().queryWTByUserId(userId);
                // Only slider layout nodes are scrolled; a missing node or any other node type
                // ends the call quietly.
                if (dxWidgetNode instanceof DXMRVSliderLayoutWidgetNode) {
                    View widgetView = dxWidgetNode.getDXRuntimeContext().getNativeView();
                    //先在组件容器内查找
                    if (widgetView == null && !TextUtils.isEmpty(androidTag)) {
                        //组件容器没有则再在组件外找(吸顶，tab)
                        widgetView = CollectionUtils2.findViewByTag(dxRuntimeContext.getNativeView(), androidTag);
                        // The second search starts from the window's root view, reaching views
                        // outside the current tree; a null native view passes null to the search.
                        if (widgetView == null) {
                            View view = dxRuntimeContext.getNativeView();
                            widgetView = CollectionUtils2.findViewByTag(view != null ? view.getRootView() : view, androidTag);
                        }
                    }
                    if (widgetView instanceof DXNativeAutoLoopRecyclerView) {
                        final DXNativeAutoLoopRecyclerView _recyclerView = (DXNativeAutoLoopRecyclerView) widgetView;
                        // While a smooth scroll is still running the trigger is dropped, so rapid
                        // repeats do not stack index increments.
                        if (_recyclerView.getLayoutManager() != null && _recyclerView.getLayoutManager().isSmoothScrolling()) {
                            // 正在滚动，不再执行轮播
                            return;
                        }
                        AppLogger.log(LOG_TAG, "handleCarousel androidTag: " + androidTag);
                        DXRunnableManager.runOnUIThread(() -> {
                            // The index is read when the runnable runs, e.g. current index 3
                            // scrolls to position 4 and stores 4; no wrap-around is applied here.
                            int nextIndex = _recyclerView.getCurrentIndex() + 1;
                            _recyclerView.smoothScrollToPosition(nextIndex);
                            _recyclerView.setCurrentIndex(nextIndex);
                        });
                    }
                }
            }
        }
    }

    @Override
    public final void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }
}
