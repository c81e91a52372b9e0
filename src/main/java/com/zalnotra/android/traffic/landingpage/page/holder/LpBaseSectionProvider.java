/*
 * Base factory for list sections that sends each item either to a chameleon-rendered holder or to
 * the subclass's own holder. provideItemViewType gives valid ChameleonBean items a chameleon view
 * type when a context was supplied, creating the chameleon provider on first use, and otherwise
 * returns the fixed viewType. makeViewHolder then delegates to that provider when it exists and
 * its isFullSpanAt accepts the view type, and calls createViewHolder in every other case.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotra.android.traffic.landingpage.page.bean.ChameleonBean;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.easysections.SectionFactory;

/**
 * Keep compatible with Chameleon.
 */
@SuppressWarnings("unchecked")
public abstract class LpBaseSectionProvider<T> implements SectionFactory<T> {
    private int viewType;
    protected ChameleonTemplateManager chameleonContext;
    /**
     * Set only in provideItemViewType, so makeViewHolder keeps using createViewHolder until a
     * valid ChameleonBean has had its view type resolved.
     */
    private ChameleonViewHolderProvider<ChameleonBean> chameleonProvider = null;

    public LpBaseSectionProvider(int viewType, ChameleonTemplateManager chameleonContext) {
        this.viewType = viewType;
        this.chameleonContext = chameleonContext;
    }

    @NonNull
    @Override
    public final SectionViewHolder<T> makeViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, int viewType) {
        SectionViewHolder vh = null;
        if (chameleonProvider != null && chameleonProvider.isFullSpanAt(viewType)) {
            vh = chameleonProvider.makeViewHolder(layoutInflater, viewGroup, viewType);
        } else {
            vh = createViewHolder(layoutInflater, viewGroup);
        }
        // Runs for both kinds of holder; the default implementation does nothing.
        onViewHolderCreated(vh);
        return vh;
    }

    @NonNull
    public abstract SectionViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup);

    protected void onViewHolderCreated(SectionViewHolder holder) {

    }

    @Override
    public final int provideItemViewType(T t) {
        if (chameleonContext != null && t instanceof ChameleonBean) {
            ChameleonBean bean = (ChameleonBean) t;
            if (bean.isChameleonValid()) {
                if (chameleonProvider == null) {
                    chameleonProvider = new ChameleonViewHolderProvider<>(chameleonContext);
                }
                int vt = chameleonProvider.provideItemViewType(bean);
                // -1: no chameleon view type for this item
                if (vt != -1) {
                    return vt;
                }
            }
        }
        // A -1 from the chameleon provider, an invalid bean, a null context or a non-ChameleonBean
        // item all fall back to the constructor's viewType.
        return viewType;
    }
}
