/*
 * Presenter contract for a header, fed one bean through setData.
 */
package com.zalnotra.android.dinamic.headers;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface HeaderPresenter<BEAN> extends IPresenter<HeaderView, HeaderWidget<BEAN>> {
    void setData(BEAN bean);
}
