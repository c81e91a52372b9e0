/*
 * Presenter contract tying the error view to BaseXslErrorWidget; it adds no methods.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslErrorPresenter extends IPresenter<IBaseXslErrorView, BaseXslErrorWidget> {
}
