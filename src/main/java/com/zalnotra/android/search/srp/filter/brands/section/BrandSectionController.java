/*
 * Drives the same brand section template as SearchBrandView, but outside the widget framework, for
 * callers that hold a plain Context. A caller first calls renderInto to create the template view
 * under a LinearLayout, then calls bindItem for each item. getView returns the holder's root.
 */
package com.zalnotra.android.search.srp.filter.brands.section;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.catalog.SearchGlobal;

public final class BrandSectionController {

  private BrandSectionView brandSectionView;

  public BrandSectionController(Context activity) {
      SearchDinamicRegistrar dinamicRegistrar = SearchGlobal.getInstance().getOrCreateDinamic(activity);
      brandSectionView = new BrandSectionView(dinamicRegistrar);
  }

  /**
   * Depends on renderInto having run, because the holder's view is cast to ChameleonContainer
   * here. The steps match SearchBrandView.applyBrandItem.
   */
  public void bindItem(SingleFilterGroupBean.Item item) {
      JSONObject data = (JSONObject) JSON.toJSON(item);
      ChameleonContainer container = (ChameleonContainer) brandSectionView.getView();
      container.getMutableDataOfView().clear();
      brandSectionView.bindData(data);

      // trigger a rebind once business data is present
      if (container.getBizData()!=null) {
          container.rebind();
      }
  }

  /**
   * The created view is not returned here; callers fetch it afterwards with getView.
   */
  public void renderInto(Context context, LinearLayout parent) {
    brandSectionView.createView(context, parent);
  }

  public ViewGroup getView() {
    return brandSectionView.getView();
  }
}
