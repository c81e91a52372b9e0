/*
 * Presenter of the search result page: it records first-screen timing on attach and builds the
 * page's child widgets on init.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.ActivityStartTimes;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.Map;

public class BaseSrpPagePresenter extends BaseWidgetPresenter<PageView, BaseSrpPageWidget> implements PagePresenter {

    @Override
    public final void attach(IView iView, BaseWidget baseWidget, SCore srpCore) {
        PageView pageView = (PageView) iView;
        BaseSrpPageWidget pageWidget = (BaseSrpPageWidget) baseWidget;
        try {
            WidgetModelAdapter scopeDatasource = pageWidget.getModel();
            // The page start time is set only once. While it is 0, it is copied from the start
            // time recorded for this activity, if there is one. Any exception in this lookup is
            // swallowed, so attach still continues.
            if (scopeDatasource.getPageModel().getFirstScreenPerfMeasureEvent().getPageStartTime() == 0) {
                Map<?, ?> time = ActivityStartTimes.getStartTimes();
                Long create = (Long) time.get(pageWidget.getActivity());
                if (create != null) {
                    WidgetModelAdapter mParadigmDO = pageWidget.getModel();
                    mParadigmDO.getPageModel().getFirstScreenPerfMeasureEvent().setPageStartTime(create);
                }
            }
        } catch (Throwable e) {

        }
        WidgetModelAdapter datasourceDO = pageWidget.getModel();
        // Unlike the page start time, this start time is overwritten with the current clock on
        // every attach.
        datasourceDO.getPageModel().getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());
        super.attach(pageView, pageWidget, srpCore);
    }

    @Override
    public void init() {
        // Children are created in a fixed order that decides their stacking. The header is
        // inserted first at index 1, clamped to 0 on the empty content layout. The list then goes
        // in at 0, leaving the list at 0 and the header at 1.
        getWidget().attachToContainer();
        WidgetModelAdapter datasourceDO = getWidget().getModel();
        if (datasourceDO.isHeaderEnabled()) {
            // header
            getWidget().createHeaderWidget();
        }
        if (datasourceDO.isSingleTab()) {
            getWidget().createSingleTabWidget();
        } else {
            // list
            getWidget().createViewPagerWidget();
        }

        // The chitu and error widgets append to the root layout, so they sit above the content
        // layout rather than inside it.
        getWidget().createChituWidget();
        // error
        getWidget().createErrorWidget();

        getWidget().subscribeEvent(this);
    }

    // 页面通用事件
    public final class PageEvent {
    }

    public void onEventMainThread(PageEvent event) {
    }
}
