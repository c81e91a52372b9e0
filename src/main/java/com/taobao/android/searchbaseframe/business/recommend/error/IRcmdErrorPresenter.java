/*
 * Declares the presenter contract that ties the recommend error view to RcmdErrorWidget.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public abstract interface IRcmdErrorPresenter extends IPresenter<IRcmdErrorView, RcmdErrorWidget>
{
}
