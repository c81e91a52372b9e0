/*
 * View base holding the render view fixed at construction and the presenter set afterwards through
 * setPresenter.
 */
package com.zalnotra.android.malacca.mvp;

import android.view.View;

public abstract class AbsView<P extends IContract.Presenter> implements IContract.View<P> {

    protected P mPresenter;
    protected final View mRenderView;

    /**
     * Subclasses need a public constructor taking a View, since AbsPresenter looks up exactly that
     * signature.
     */
    public AbsView(View renderView){
        mRenderView = renderView;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public View getRenderView(){
        return mRenderView;
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }
}
