/*
 * Binds a search-result cell drawn by a DinamicX template, with a native long-image view as a
 * fallback. FACTORY builds the holder from a cell pack. bindData looks up the template for the
 * bean's type in the current datasource, writes the list position and tracking parameters into the
 * card's "context" object, and starts rendering with a DxCellRenderListener. If rendering fails,
 * that listener calls bindLongImageView, which fills a native view and attaches a
 * DxCellClickListener. buildTrackingParams supplies the same keys to the card context, the
 * exposure event and the click event.
 */
package com.zalnotra.android.search.dx.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.DxHelper;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.search.SearchIdRes;
import com.zalnotra.android.search.SearchLayoutRes;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.dx.data.DxTemplateBean;
import com.zalnotra.android.search.dx.tracker.DxTracker;
import com.zalnotra.android.search.srp.cell.BaseProductCellViewHolder;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;

public final class DxCellHolder extends BaseProductCellViewHolder {

  public static final CellFactory.CellWidgetCreator FACTORY = new CellFactory.CellWidgetCreator() {
    @Override
    @NonNull
    public final WidgetViewHolder create(@NonNull CellFactory.CellWidgetParamsPack pack) {
      // The pack's model adapter must be a LasModelAdapter, or this cast throws; later methods
      // cast getModelAdapter() to the same type.
      return new DxCellHolder(SearchLayoutRes.las_dx_container, pack.activity, pack.parent, pack.viewGroup, pack.listStyle, pack.boundWidth,
              (LasModelAdapter) pack.modelAdapter);
    }
  };

  private final ChameleonContainer dxContainer;
  /**
   * Inflated into dxContainer on the first render failure and reused on later fallback binds of
   * this holder.
   */
  private FrameLayout productLayout;

  public DxCellHolder(int res, @NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, ViewGroup viewGroup, @NonNull ListStyle listStyle, int boundWidth, LasModelAdapter modelAdapter) {
    super(LayoutInflater.from(activity).inflate(res, viewGroup, false), activity, iWidgetHolder, listStyle, boundWidth, modelAdapter);
    // Both the DinamicX card and the native fallback layout are placed in this container.
    dxContainer = itemView.findViewById(SearchIdRes.dx_item_content);
  }

  @Override
  protected final void bindData(int position, Object obj) {
    // A null bean skips rendering, but the span setup below still runs.
    final DxCellBean bean = (DxCellBean) obj;
    if (bean != null) {
      if (AiosLog.debugEnabled) AiosLog.debug("DxCellHolder", "bindData: position = " + position + ", CardItem = " + bean);

      final DxCardItem dxCardItem = bean.dxCardItem;
      final String bizType = bean.type;
      TemplateBean template = ((LasModelAdapter) getModelAdapter()).getCurrentDatasource().getTemplate(bizType);
      // The template is looked up on every bind. If getTemplate returns null, the DxTemplateBean
      // constructor leaves name, URL and version unset.
      dxCardItem.template = new DxTemplateBean(template);
      JSONObject dataObject = bean.dxCardItem.data;
      if (dataObject != null) {
        JSONObject nativeContextParamsObject = dataObject.getJSONObject("context");
        if (nativeContextParamsObject != null) {
          // The card's context object is changed in place, so the template sees listno and the
          // query, params and cate_id keys along with the data. A card without data or without a
          // "context" object gets none of them.
          nativeContextParamsObject.put("listno", getListPosition());
          HashMap<String, String> newMap = buildTrackingParams();
          nativeContextParamsObject.putAll(newMap);
        }
      }

      DxHelper.renderDxContentView("search", dxContainer, (JSONObject) JSON.toJSON(dxCardItem.template), dxCardItem.data, new DxCellRenderListener(this, position, dxCardItem, bean), null, null, null);
    }
    ListStyle listStyle = getListStyle();
    BaseCellBean cellBean = (BaseCellBean) getData();
    // A cell spans all columns in LIST style or when the bound bean is marked full-span; otherwise
    // it takes one column of the staggered grid.
    boolean isFullSpan = (listStyle == ListStyle.LIST) || (cellBean != null && cellBean.isFullspan);
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    StaggeredGridLayoutManager.LayoutParams layoutParams = (params instanceof StaggeredGridLayoutManager.LayoutParams)
            ? (StaggeredGridLayoutManager.LayoutParams) params
            : new StaggeredGridLayoutManager.LayoutParams(params);
    layoutParams.setFullSpan(isFullSpan);
    itemView.setLayoutParams(layoutParams);
  }

  /** Native fallback shown when the DinamicX card fails to render. */
  void bindLongImageView(final int position, final DxCellBean bean) {
    if (bean != null && bean.dxCardItem.data != null) {
      if (productLayout == null) {
        productLayout = (FrameLayout) LayoutInflater.from(itemView.getContext()).inflate(SearchLayoutRes.las_item_dx_product_native, dxContainer);
      }
      // fastjson's getString returns null for a missing key, and that null goes straight to the
      // image and text views.
      String imageUrl = bean.dxCardItem.data.getString("itemLongImage");
      final String url = bean.dxCardItem.data.getString("productUrl");
      String name = bean.dxCardItem.data.getString("name");
      String price = bean.dxCardItem.data.getString("priceShow");

      TUrlImageView longImageView = productLayout.findViewById(SearchIdRes.long_image);
      if (longImageView != null) {
        longImageView.setImageUrl(imageUrl);
      }
      TextView productName = productLayout.findViewById(SearchIdRes.long_image_name);
      if (productName != null) {
        productName.setText(name);
      }
      TextView productPrice = productLayout.findViewById(SearchIdRes.long_image_price);
      if (productPrice != null) {
        productPrice.setText(price);
      }
      // A new listener captures this bind's URL, position and bean, replacing any listener set by
      // an earlier bind.
      productLayout.setOnClickListener(new DxCellClickListener(this, url, position, bean));

      // The flag lives on the bean, so exposure is reported once per bean even when the holder is
      // recycled and rebound to it.
      if (!bean.isExposed) {
        bean.isExposed = true;
        HashMap<String, String> params = buildTrackingParams();
        DxTracker.trackItemExposure(position, bean, params);
      }
    }
  }

  @NonNull
  final HashMap<String, String> buildTrackingParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("query", ((LasModelAdapter) getModelAdapter()).getCurrentDatasource().getKeyword());
    params.put("params", ((LasModelAdapter) getModelAdapter()).getCurrentDatasource().getParamValue("params"));
    params.put("cate_id", ((LasModelAdapter) getModelAdapter()).getCurrentDatasource().getTotalSearchResult() != null
            ? ((LasModelAdapter) getModelAdapter()).getCurrentDatasource().getTotalSearchResult().getMainInfoExt().cate_id : "");
    return params;
  }
}
