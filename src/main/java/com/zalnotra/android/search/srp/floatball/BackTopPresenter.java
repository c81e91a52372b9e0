/*
 * Decides when the back-to-top button exists and whether it shows. init subscribes this presenter
 * to the widget's events and to the model's init datasource, and destroy undoes both and detaches
 * the view. Each successful search result attaches the button, except on category search.
 * Visibility events slide the button in or out.
 */
package com.zalnotra.android.search.srp.floatball;

import com.zalnotra.android.search.srp.PageEvent;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

/**
 * 回到顶部的presenter
 */
public final class BackTopPresenter extends BaseWidgetPresenter<BackTopView, BackTopWidget> {

  public void onEventMainThread(SearchResultEvent event) {
    //新的数据来了
    if (!event.isFailed()) {
      // Category search pages get no button, so the view is never created or attached there.
      if (((LasModelAdapter) getWidget().getModel()).isCategory()){
        //分类搜索页，不需要吸顶的回到顶部
      } else {
        // The view has to exist before it can be attached to the container.
        getWidget().ensureView();
        getWidget().attachToContainer();

      }
    }
  }

  @Override
  public final void destroy() {
    getWidget().removeFromContainer();
    getWidget().unsubscribeEvent(this);
    ((LasModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
  }

  @Override
  public final void init() {
    getWidget().subscribeEvent(this);
    ((LasModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
  }

  public void onEventMainThread(PageEvent.updateBackTopVisibleEvent event) {

    if (event.isVisible) {

      // 显示
      getWidget().showBackTop(getIView().getView());

    }else{
      // 隐藏
      getWidget().hideBackTop(getIView().getView());
    }

  }
}
