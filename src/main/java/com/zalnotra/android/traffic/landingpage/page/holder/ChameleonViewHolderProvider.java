/*
 * Builds holders for ChameleonBean sections from a template manager. provideItemViewType asks the
 * manager for a template id. makeViewHolder then inflates a container and binds that template to
 * it, and the holder pushes the bean's JSON payload into the container. The holder keeps the bound
 * bean as its model, which isFullSpan, resetData and getViewIdentifier read later, so onBindData
 * must run before those.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.traffic.landingpage.page.bean.ChameleonBean;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.easysections.SectionFactory;
import com.zaldelio.android.R;

import java.util.Objects;

public final class ChameleonViewHolderProvider<T extends ChameleonBean> implements SectionFactory<T> {
    private ChameleonTemplateManager viewConfig;

    public final boolean isFullSpanAt(int position) {
        // True only when a manager was supplied and it has a template for this position.
        return viewConfig != null && viewConfig.hasTemplate(position);
    }

    @Override
    public final int provideItemViewType(T item) {
        // Returns -1 when no manager was given. Otherwise it returns the manager's id for the
        // item, which comes back to makeViewHolder as viewType.
        return viewConfig == null ? -1 : viewConfig.resolveTemplateId(item);
    }

    @NonNull
    @Override
    public final SectionViewHolder<T> makeViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int viewType) {
        // The cast needs the layout's root to be a ChameleonContainer. The template is bound once,
        // when the holder is created, not on each bind.
        ChameleonContainer view = (ChameleonContainer) layoutInflater.inflate(R.layout.item_chameleon_layout, parent, false);
        viewConfig.bindTemplate(viewType, view);
        return new ChameleonViewHolder(view);
    }

    public ChameleonViewHolderProvider(ChameleonTemplateManager viewConfig) {
        this.viewConfig = viewConfig;
    }

    public static class ChameleonViewHolder<T extends ChameleonBean> extends IViewActionHolder {

        public ChameleonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void onBindData(int position, Object dataObj) {
            ChameleonBean data = (ChameleonBean) dataObj;
            // Storing the bean here is what the span, reset and identifier methods below depend
            // on.
            model = data;
            String viewIdentifier = data.viewIdentifier;
            Objects.toString(data.bizData);
            ((ChameleonContainer) itemView).bindData(data.bizData, false);
        }

        @Override
        public final boolean isFullSpan() {
            // An unbound holder reports false; otherwise the bean's own flag, which defaults to
            // true, decides.
            return model != null && ((ChameleonBean) model).isFullSpan;
        }

        /**
         * Needs a prior onBindData and a non-null payload. The copy replaces the bean's own field,
         * so later reads of bizData see the copy.
         */
        @Override
        public final void resetData() {
            // Rebind with a copy so the container sees new data
            ((ChameleonBean) this.model).bizData = (JSONObject) ((ChameleonBean) this.model).bizData.clone();
            ((ChameleonContainer) itemView).bindData(((ChameleonBean) this.model).bizData, false);
        }

        public final String getViewIdentifier() {
            return ((ChameleonBean) super.model).viewIdentifier;
        }
    }
}
