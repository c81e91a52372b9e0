/*
 * Drives the delivery parcel page. On creation it issues the parcel query, and when the filtered
 * page structure comes back it refreshes the page body and rebuilds the sticky bottom views from
 * holders made by the view holder indexer. It also supplies the event register that routes the
 * upcoming-delivery event, plus the tracking register and the page track key. The refresh steps
 * depend on the trade page being a ParcelPage.
 */
package com.zalnotra.android.logistics.parcel.engine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.logistics.core.dinamic.engine.LogisticsDinamicEngine;
import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.parcel.ParcelPage;
import com.zalnotra.android.logistics.parcel.contract.QueryDeliveryParcelContract;
import com.zalnotra.android.logistics.parcel.event.ParcelEventRegister;
import com.zalnotra.android.logistics.parcel.structure.LazDeliveryParcelPageStructure;
import com.zalnotra.android.logistics.parcel.track.LazDeliveryParcelTrackRegister;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ILazViewHolderIndexer;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

import java.util.ArrayList;
import java.util.List;

public final class DeliveryParcelEngine extends LogisticsDinamicEngine {
  public DeliveryParcelEngine(ILazTradePage tradePage, TradeEngineConfig engineConfig) {
    super(tradePage, engineConfig);
    // The base engine is initialised with the logistic_detail key inside the constructor, before
    // onCreate can be called on this engine.
    this.init("logistic_detail");
  }


  @Override
  public final void onCreate(Bundle bundle) {
    // A fresh contract is made on each onCreate, and its success listener later calls
    // onFilterSegments with the filtered response.
    QueryDeliveryParcelContract contract = new QueryDeliveryParcelContract(this);
    contract.queryDeliveryParcel(bundle);
  }

  @Override
  public final void onPageReady() {

  }

  @Override
  public final LazEventRegister getBizEventRegister() {
    return new ParcelEventRegister(this);
  }

  @Override
  public final int getPageTrackKey() {
    return RequestCodes.THIRD_REQUEST_CODE;
  }

  @Override
  public final LazTrackRegister getTrackEventRegister() {
    return new LazDeliveryParcelTrackRegister();
  }

  @Override
  public final ILazTradePage getTradePage() {
    // The cast throws ClassCastException if the engine was built with a page that is not a
    // ParcelPage.
    return (ParcelPage) super.getTradePage();
  }

  @Override
  public final void onFilterSegments(FilterResult segment) {
    // Null input and any other FilterResult type are ignored.
    if (segment != null && segment instanceof LazDeliveryParcelPageStructure) {
      LazDeliveryParcelPageStructure pageStructure = (LazDeliveryParcelPageStructure)segment;

      // body
      List<Component> pageBody = pageStructure.getPageBody();
      // The body list is passed to the page as is, including when it is null.
      if (this.getTradePage() != null) {
        ((ParcelPage) this.getTradePage()).refreshPageBody(pageBody);
      }

      // stickBottom
      List<Component> stickBottomList = pageStructure.getStickyBottom();
      // A null sticky list leaves the sticky bottom untouched, while an empty list still calls
      // refreshStickyBottom with no views.
      if (stickBottomList != null) {
        ParcelPage pdpPage = (ParcelPage) this.getTradePage();
        if (pdpPage != null) {
          List<View> viewList = buildViewList(pdpPage, stickBottomList);
          pdpPage.refreshStickyBottom(viewList);
        }
      }
    }
  }

  /**
   * Builds one view per component, in component order, with the sticky bottom container as the
   * inflation parent. Components whose holder or view comes back null are skipped, so three
   * components with one unknown type yield two views.
   */
  private List<View> buildViewList(ParcelPage pdpPage, List<? extends Component> components) {
    List<View> viewList = new ArrayList<View>();
    ViewGroup bottomContainer = pdpPage.getStickBottomContainer();

    ILazViewHolderIndexer viewHolderIndexer = this.getViewHolderIndexer();
    for (Component component : components) {
      int viewType = viewHolderIndexer.getViewType(component.getClass());
      AbsLazTradeViewHolder viewHolder = viewHolderIndexer.createHolder(viewType, this);
      if (viewHolder == null) continue;

      View view = viewHolder.obtainView(bottomContainer);
      if (view == null) continue;

      // Data is bound only for holders that produced a view, and only those views are returned.
      viewHolder.setData(component);
      viewList.add(view);
    }

    return viewList;
  }
}
