/*
 * Shows or hides the recommend error view based on search results. init subscribes to the model's
 * init datasource and to widget events, which deliver SearchResultEvent and ClearHeaderEvent here.
 * A new total result that is missing or failed shows the view with a message; a successful one
 * hides it and ends the datasource subscription.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class RcmdErrorPresenter extends BaseWidgetPresenter<IRcmdErrorView, RcmdErrorWidget> implements IRcmdErrorPresenter
{
  @Override
  public final void init()
  {
    getWidget().getModel().getInitDatasource().subscribe(this);
    getWidget().subscribeEvent(this);
  }
  
  public void onEventMainThread(SearchResultEvent event)
  {
    if (event.isNew()) {
      BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
      if (result == null) {
        // ensureView runs before getIView so that the view exists before it is made visible.
        getWidget().ensureView();
        getIView().setVisibility(true);
        getIView().showError("no result returned");
      } else {
        if (result.isFailed()) {
          getWidget().ensureView();
          getIView().setVisibility(true);
          ResultError error = result.getError();
          if (error.isNetError()) {
            getIView().showNetError(error.toString());
          } else {
            getIView().showError(error.toString());
          }
          getIView().showErrorCode(String.valueOf(error.getErrorCode()));
        } else {
          getIView().setVisibility(false);
          // After the first successful new result this presenter stops listening to the init
          // datasource, while widget events such as ClearHeaderEvent still arrive.
          getWidget().getModel().getInitDatasource().unsubscribe(this);
        }
      }
    }
  }
  
  public void onEventMainThread(ClearHeaderEvent event)
  {
    getIView().setVisibility(false);
  }
}
