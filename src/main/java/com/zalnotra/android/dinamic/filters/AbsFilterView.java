/*
 * Wraps a FilterChameleonHolder that renders a named template for a filter. Both constructors
 * resolve the activity's SearchDinamicRegistrar; i0 lets the presenter prepare and then has the
 * holder create the view. updateData registers a "refreshChameleonView" listener on its first call
 * when Chameleon handling is enabled, then binds the data. destroy removes that listener, destroys
 * the Chameleon and drops the holder, so getView and updateData must not be called afterwards.
 */
package com.zalnotra.android.dinamic.filters;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.EventCallback;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.filter.LasSrpFilterView;
import com.zalnotra.catalog.SearchGlobal;

/**
 * Chameleon Filter View Implementation
 */
public final class AbsFilterView<BEAN> extends com.taobao.android.searchbaseframe.widget.b_2 implements FilterView {

    /**
     * Receives the container each time the refresh event fires, before the container is refreshed.
     */
    public interface FilterViewCallback {

        void onViewUpdated(ChameleonContainer container);
    }

    /**
     * When false, no refresh listener is registered and destroy only drops the holder.
     */
    private boolean chameleonEnabled;
    private FilterChameleonHolder chameleonHolder;
    /**
     * Created once by the first enabled updateData call and cleared again by destroy.
     */
    private EventCallback chameleonListener;
    private FilterViewCallback callback;

    /**
     * Uses the fixed template "nt_filter_selectedItems" with Chameleon handling enabled and a
     * callback for refreshes.
     */
    public AbsFilterView(Activity activity, FilterViewCallback callback) {
        SearchDinamicRegistrar dinamicRegistrar = SearchGlobal.getInstance().getOrCreateDinamic(activity);
        chameleonHolder = new FilterChameleonHolder(dinamicRegistrar, "nt_filter_selectedItems");
        chameleonEnabled = true;
        this.callback = callback;
    }

    /**
     * The template name comes from the caller; callback stays null here, so refreshes notify no
     * one.
     */
    public AbsFilterView(Activity activity, String className, boolean chameleonEnabled) {
        SearchDinamicRegistrar dinamicRegistrar = SearchGlobal.getInstance().getOrCreateDinamic(activity);
        chameleonHolder = new FilterChameleonHolder(dinamicRegistrar, className);
        this.chameleonEnabled = chameleonEnabled;
    }

    @Override
    public void destroy() {
        if (chameleonEnabled) {
            // The holder is null after a first destroy, so a repeated call skips the Chameleon
            // steps.
            DxSingleViewHolder viewHolder = chameleonHolder;
            ChameleonContainer container = null;
            if (viewHolder != null) {
                container = (ChameleonContainer) viewHolder.getView();
            }
            Chameleon chameleon = container != null ? container.getChameleon() : null;
            if (chameleon != null) {
                chameleon.removeEventListener("refreshChameleonView", chameleonListener);
                chameleon.destroy();
            }
            chameleonListener = null;
        }
        chameleonHolder = null;
    }

    @Override
    public Object getView() {
        return chameleonHolder.getView();
    }

    @Override
    public Object i0(Activity activity, ViewGroup parent) {
        ((FilterPresenter) getPresenter()).prepareView(activity, parent);
        return chameleonHolder.createView(activity, parent);
    }

    @Override
    public void updateData(JSONObject data) {
        // The listener is registered only if the Chameleon already exists, and it is never retried
        // once chameleonListener is set, so updateData must follow view creation for refreshes to
        // be heard.
        if (chameleonEnabled && chameleonListener == null) {
            chameleonListener = new EventCallback() {
                @Override
                public void onEvent(String eventName, Object[] args) {
                    ChameleonContainer chameleonView = (ChameleonContainer) chameleonHolder.getView();
                    if (callback != null) {
                        callback.onViewUpdated(chameleonView);
                    }
                    // A refresh happens only when business data is already bound; a
                    // LasSrpFilterView stored as the container's tag gets its error message
                    // cleared.
                    if (chameleonView != null && chameleonView.getBizData() != null) {
                        chameleonView.refreshView();
                    }
                    if (chameleonView != null && chameleonView.getTag() instanceof LasSrpFilterView) {
                        LasSrpFilterView lasSrpFilterView = (LasSrpFilterView) chameleonView.getTag();
                        lasSrpFilterView.showErrorMessage(null);
                    }
                }
            };
            DxSingleViewHolder viewHolder = chameleonHolder;
            ChameleonContainer container = null;
            if (viewHolder != null) {
                container = (ChameleonContainer) viewHolder.getView();
            }
            Chameleon chameleon = container != null ? container.getChameleon() : null;
            if (chameleon != null) {
                chameleon.addEventListener("refreshChameleonView", chameleonListener);
            }
        }
        // Data is bound on every call, whether or not a listener was registered.
        chameleonHolder.bindData(data);
    }
}
