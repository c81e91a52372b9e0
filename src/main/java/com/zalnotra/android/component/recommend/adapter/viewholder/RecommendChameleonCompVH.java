/*
 * Renders a chameleon component by handing view creation, view setup and binding to a
 * NormalChameleonVHDelegate built from the template name. The holder registers itself as the
 * delegate's provider and answers with fixed values: a constant tab id and page name, more data
 * always reported, and a refresh that does nothing.
 */
package com.zalnotra.android.component.recommend.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.component.recommendation.IRecommendProvider;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;
import com.zalnotra.android.component.recommendation.chameleno.delegate.normal.NormalChameleonVHDelegate;

public class RecommendChameleonCompVH extends RecommendBaseViewHolder<ChameleonBaseComponent> implements
        IRecommendProvider {

    private NormalChameleonVHDelegate chameleonDelegate;

    public RecommendChameleonCompVH(@NonNull Context context, Class<? extends ChameleonBaseComponent> clazz,
            String templateName) {
        super(context, clazz);
        // The delegate is built here, before any getView or setData call, since both reach it.
        chameleonDelegate = new NormalChameleonVHDelegate(context, templateName);
        chameleonDelegate.setProvider(this);
    }

    @Override
    protected final void bindData(ChameleonBaseComponent data) {
        // The base call comes first, as its CallSuper marking requires.
        super.bindData(data);
        this.data = data;
        chameleonDelegate.bindData(data);
    }

    @Override
    protected final View createView(@Nullable ViewGroup container) {
        return chameleonDelegate.createView(container);
    }

    @Override
    protected final void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        // Runs on every getView call, so the delegate initialises the same cached view again each
        // time.
        chameleonDelegate.initView(view);
    }

    /***********************IRecommendProvider************************/
    @Override
    public final String getTabId() {
        return "#FFFFFF";
    }

    @Override
    public final String getPageName() {
        return "page_home";
    }

    @Override
    public final boolean hasMoreData() {
        return true;
    }

    @Override
    public final void refreshData() {
    }
}
