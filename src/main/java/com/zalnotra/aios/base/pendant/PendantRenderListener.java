/*
 * Render callback for one pendant container, holding the layer, card item and list position fixed
 * at bind time. A successful render adds the container to the layer with the item's gravity and
 * margins. A failed render only records a tracking event, so that pendant never appears.
 */
package com.zalnotra.aios.base.pendant;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils;
import com.zalnotra.aios.base.dinamic.OnDxRenderListener;
import com.zalnotra.aios.base.dinamic.SimpleDxContainer;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.utils.AiosTracker;

final class PendantRenderListener implements OnDxRenderListener {

    final PendantLayer layer;
    final DxCardItem item;
    final int position;
    final SimpleDxContainer container;

    PendantRenderListener(final PendantLayer layer,
                          final DxCardItem item,
                          final int position,
                          final SimpleDxContainer container) {
        this.layer = layer;
        this.item = item;
        this.position = position;
        this.container = container;
    }

    @Override
    public final void onRenderSuccess(final ViewGroup content) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = item.gravity;

        // Pixels per layout unit: the parsed size of "1000ap" divided by 1000 keeps the fraction.
        // For example, a parse of 2750 gives pxUnit 2.75, and a margin of 10 becomes floor(27.5) =
        // 27 px.
        double pxUnit = CompatUtils.parseSize(layer.context, 0, "1000ap") / 1000.0d;
        layoutParams.leftMargin = (int) Math.floor(item.leftMargin * pxUnit);
        layoutParams.rightMargin = (int) Math.floor(item.rightMargin * pxUnit);
        layoutParams.topMargin = (int) Math.floor(item.topMargin * pxUnit);
        layoutParams.bottomMargin = (int) Math.floor(item.bottomMargin * pxUnit);

        // addView rejects an index above the child count. So when earlier pendants are not yet
        // added, e.g. position 2 with one child, the container is appended at the end instead.
        if (position <= layer.getChildCount()) {
            layer.addView(container, position, layoutParams);
        } else {
            layer.addView(container, layer.getChildCount(), layoutParams);
        }

        layer.getClass();
    }

    @Override
    public final void onRenderFailed(int errorCode) {
        AiosTracker.track("page_aios", "pendantRenderFail", "", "", null);

        layer.getClass();
    }
}
