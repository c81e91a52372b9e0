/*
 * Renders the processor's template into its root view, sized to the content width of the
 * container's parent, and on success shows the container, releases the view through destroyView
 * and reports the render result.
 */
package com.zalnotra.android.chameleon.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zalnotra.android.chameleon.CMLRenderHelper;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

final class RenderRunnable implements Runnable {
    final CMLContainerProcessor processor;

    RenderRunnable(CMLContainerProcessor _processor) {
        this.processor = _processor;
    }

    @Override
    public final void run() {
        ViewParent parent = this.processor.container.getParent();
        // If the container has no ViewGroup parent, nothing is rendered or logged.
        if (parent instanceof ViewGroup) {
            // Example: a parent measured 1080 wide with 24 padding on each side yields an exact
            // width spec of 1032.
            ViewGroup pv = (ViewGroup) parent;
            // parent view with padding
            int contentWidth = pv.getMeasuredWidth() - pv.getPaddingLeft() - pv.getPaddingRight();
            // layout width
            int width = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
            // wrap content for height
            int height = com.taobao.android.dinamicx.widget.utils.c_2.a;
            DXResult<DXRootView> result = com.zalnotra.android.chameleon.DxMonitor.renderTemplateViewWithSize(
                    processor.dxEngine,
                    processor.templateItem,
                    processor.rootView,
                    processor.bizData,
                    width,
                    height);
            // The ok branch needs a non-null result for which a() is false; otherwise the error,
            // if any, is logged.
            if (result != null && !result.a()) {
                processor.log.info("postRender ok");

                // 设置container可见
                processor.setContainerVisible(true);

                processor.container.invalidate();

                CMLContainerProcessor.destroyView(processor);

                // callback
                processor.reportRenderResult(processor.dxEngine, processor.templateItem, processor.renderResult, true);
            } else {
                // On this path the container's visibility is not changed and no result is
                // reported.
                processor.log.error("postRender Template error %s", result != null ? result.getDxError() : "");
            }
        }
    }
}
