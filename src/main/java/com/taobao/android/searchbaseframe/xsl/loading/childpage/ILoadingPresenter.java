package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of the XSL list footer.
 */
public interface ILoadingPresenter extends IPresenter<ILoadingView, LoadingWidget> {
    /** Called when the footer is tapped. */
    void onClick();
}
