/*
 * Presenter for the page widget whose init is empty, so it neither attaches the widget nor
 * subscribes to any events.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class RcmdPagePresenterImpl extends BaseWidgetPresenter<RcmdPageView,BaseRcmdPageWidget> implements RcmdPagePresenter {

    @Override
    public final void init() {

    }

}
