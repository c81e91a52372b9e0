/*
 * Frame layout that shows pendant cards by rendering each PendantBean through its own
 * SimpleDxContainer. bindPendantBeans clears the layer, builds a DxCardItem per bean and starts
 * rendering. The container is not added here: PendantRenderListener adds it once rendering
 * succeeds, at the bean's list position. A registered callback, which must be a
 * SimilarPendantListener, gets each card's pop-card action bound before rendering. That callback
 * has to be set before bindPendantBeans for the actions to be attached.
 */
package com.zalnotra.aios.base.pendant;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.aios.base.dinamic.SimpleDxContainer;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.DxTemplateDataObject;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.search.similar.SimilarFragment;
import com.zalnotra.android.search.similar.SimilarPendantListener;

import java.util.List;

public class PendantLayer extends FrameLayout {

    protected Context context;

    private PendantLayerCallback callback;

    public PendantLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;
    }

    /**
     * Rebinding always drops the old pendants first. The hidden flag only matters for a non-empty
     * list; a null or empty list always leaves the layer GONE.
     */
    public final void bindPendantBeans(List<PendantBean> pendantBeans, boolean hidden) {
        if (AiosLog.enabled)
            AiosLog.debug("PendantLayer", "bindPendantBeans: pendantBeans = " + pendantBeans);

        removeAllViews();
        setVisibility(hidden ? GONE : VISIBLE);

        if (pendantBeans == null || pendantBeans.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        final int size = pendantBeans.size();

        for (int position = 0; position < size; position++) {
            final PendantBean pendantBean = pendantBeans.get(position);

            final DxCardItem cardItem = new DxCardItem();
            cardItem.data = pendantBean.data;
            final DxTemplateDataObject templateDataObject = pendantBean.template;
            if (templateDataObject != null) {
                // Writes into the bean's own template object, so the fallback name stays on the
                // bean after this call.
                if (TextUtils.isEmpty(templateDataObject.name)) {
                    // name 为空时回退到 templateName
                    templateDataObject.name = templateDataObject.templateName;
                }
                cardItem.template = templateDataObject;
                cardItem.extractLayoutInfoFromJson(templateDataObject.layout);
            }

            PendantLayerCallback callback = this.callback;
            if (callback != null){
                // Any other PendantLayerCallback type makes this cast throw ClassCastException.
                SimilarPendantListener listener = (SimilarPendantListener) callback;
                SimilarFragment.bindPopCardAction(listener.fragment, listener.result, cardItem, position);
            }

            final String showTimingMode;
            if (TextUtils.equals("userTap", pendantBean.dismissTiming))
                //计算出："userTap"的值是"userTap"，不为"userTap"的值则是"defaultSticky"
                showTimingMode = pendantBean.dismissTiming;
            else
                showTimingMode = "defaultSticky";

            cardItem.extractLayoutInfo();
            final SimpleDxContainer dxContainer = new SimpleDxContainer(context);
            dxContainer.setOnDxRenderListener(new PendantRenderListener(this, cardItem, position, dxContainer));
            // The timing mode travels on the container's tag: "userTap" stays as is, while null or
            // "auto" becomes "defaultSticky".
            dxContainer.setTag(showTimingMode);
            dxContainer.setClickable(true);
            dxContainer.bindData(cardItem, "search");
        }
    }

    public void setPendantLayerCallback(PendantLayerCallback callback) {
        this.callback = callback;
    }
}
