/*
 * Wraps a BrandSectionView template holder as the framework view for the brand search widget,
 * building it from the per-activity dinamic registrar taken from SearchGlobal. createView hands
 * view creation to the holder. applyBrandItem later turns a filter item into JSON and binds it
 * into the container that the holder produced.
 */
package com.zalnotra.android.search.srp.filter.brands.searchbrand;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.android.search.srp.filter.brands.section.BrandSectionView;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class SearchBrandView extends BaseWidgetView<ViewGroup, SearchBrandPresenter> {

  private BrandSectionView sectionView;

  public SearchBrandView(Activity activity) {
      SearchDinamicRegistrar dinamicRegistrar = SearchGlobal.getInstance().getOrCreateDinamic(activity);
      sectionView = new BrandSectionView(dinamicRegistrar);
  }

  @Override
  public Object createView(Activity context, ViewGroup parent) {
     return sectionView.createView(context, parent);
  }

  /**
   * Must run after createView, because the holder's view is cast to ChameleonContainer here.
   * Clearing the mutable view data first discards data left over from an earlier bind before the
   * new item is bound.
   */
  public void applyBrandItem(SingleFilterGroupBean.Item item){
      JSONObject data = (JSONObject) JSON.toJSON(item);
      ChameleonContainer container = (ChameleonContainer) sectionView.getView();
      container.getMutableDataOfView().clear();
      sectionView.bindData(data);

      // trigger a rebind once business data is present
      if (container.getBizData()!=null) {
          container.rebind();
      }
  }

}
