package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * 列表页尾presenter
 */
public interface ListFooterPresenter extends IPresenter<ListFooterView,BaseRcmdListFooterWidget> {
}
