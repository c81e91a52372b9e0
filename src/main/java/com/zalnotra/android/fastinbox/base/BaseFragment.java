/*
 * Tab fragment base that owns one presenter of type P, created by the subclass factory in onCreate
 * and destroyed in onDestroy.
 */
package com.zalnotra.android.fastinbox.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalnotra.android.maintab.LazMainTabFragment;

public abstract class BaseFragment<P extends LazBasePresenter> extends LazMainTabFragment {
    protected P presenter;

    public abstract String getPageName();

    public abstract String getPageSpmB();

    public abstract P newPresenter();

    /**
     * Before onCreate has run, each call builds a fresh presenter through newPresenter and does
     * not store it in the field.
     */
    public P getPresenter() {
        if (presenter != null) {
            return presenter;
        } else {
            return newPresenter();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.presenter = newPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

}
