/*
 * Base for search panel fragments that act as widget holders. onViewCreated calls the subclass's
 * createWidget once the view exists, and getCore hands widgets the shared core from SCoreHolder.
 * Subclasses supply the content view and the view lookup, and business parameters and a model
 * adapter come in through setters.
 */
package com.zalnotra.android.search.panel;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.search.dx.SCoreHolder;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;

public abstract class BasePanelFragment extends Fragment implements IWidgetHolder {
    private HashMap<String, String> mBizParams;

    /**
     * Never assigned in this class, so subclasses must set it before getContainer's non-null
     * result can be relied on.
     */
    protected ViewGroup mContentView;
    protected LasModelAdapter mModelAdapter;

    @NonNull
    public ViewGroup getContainer() {
        return mContentView;
    }

    @NonNull
    @Override
    public SCore getCore() {
        return SCoreHolder.core;
    }

    @Nullable
    public abstract View findView(@IdRes int id);

    /**
     * Returns "" when no parameter map was set, but null when the map lacks the key.
     */
    protected String getParamValue(String key) {
        return mBizParams != null ? mBizParams.get(key) : "";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createWidget();
    }

    protected abstract void createWidget();

    protected void setModelAdapter(LasModelAdapter modelAdapter) {
        mModelAdapter = modelAdapter;
    }

    public void setBizParams(HashMap<String, String> bizParams) {
        mBizParams = bizParams;
    }
}
