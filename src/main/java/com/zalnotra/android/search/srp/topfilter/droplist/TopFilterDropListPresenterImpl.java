/*
 * Drives a top filter button's drop-down list. A TopFilterClick opens the popup under the tapped
 * bar view with the button's children, or closes it if it is already open. Done, reset, background
 * taps, pause and TopFilterItemAction events close it through closeDropList, and the popup's
 * dismissal calls back into onPopupDismissed. expanded records whether the list is open and gates
 * done, reset and pause, while selectedItem is the button whose children are shown.
 */
package com.zalnotra.android.search.srp.topfilter.droplist;

import android.view.View;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.search.srp.topfilter.event.TopFilterEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.List;

public final class TopFilterDropListPresenterImpl extends BaseWidgetPresenter<TopFilterDropListView, TopFilterDropListWidget> implements TopFilterDropListPresenter {

  /**
   * Button whose children are shown; replaced on each valid TopFilterClick.
   */
  private TopFilterItemBean selectedItem;
  private boolean expanded = false;

  @Override
  public final void destroy() {
    // Cleared before dismissing so the resulting onPopupDismissed returns early: no dismiss event
    // is posted and the children's clickSelected flags stay as they are during teardown.
    expanded = false;
    getIView().dismissPopup();

    getWidget().unsubscribeEvent(this);
  }

  @Override
  public final void init() {
    getWidget().prepare();
    getWidget().subscribeEvent(this);
  }

  public void onEventMainThread(TopFilterEvent.TopFilterClick event) {
    View view = event.sortBarView;
    TopFilterItemBean item = event.item;
    if(item == null || item.subList == null || item.subList.data == null){
      getCore().log().error("LasSrpTopFilterDropListPresenter", "onSortClicked: items is null or empty");
      return;
    }
    this.selectedItem = item;

    if (expanded) {
      closeDropList();
      return;
    }

    expanded = true;
    getIView().showPopup(view);
    getIView().clearItems();
    if (view != null) {
      getIView().showItems(item.subList.data, item.style, false);
      // The exposure key is the button text followed by every child text, each ending in "_", for
      // example "Price_Low_High_".
      StringBuilder ctrlKey = new StringBuilder();
      ctrlKey.append(item.showText).append("_");
      List<TopFilterItemBean> filterItems = item.subList.data;
      for(TopFilterItemBean topFilterItemBean : filterItems){
        ctrlKey.append(topFilterItemBean.showText).append("_");
      }
      SearchTrackHelper.exposeFilterValues((LasModelAdapter) getWidget().getModel(), ctrlKey);
    } else {
      getCore().log().error("LasSrpTopFilterDropListPresenter", "onSortClicked: sortBarView is null");
    }
  }

  public void onEventMainThread(TopFilterEvent.TopFilterItemAction event) {
    // 收到筛选项事件时关闭下拉列表
    closeDropList();
  }

  private void closeDropList(){
    // Dismissal reaches onPopupDismissed through the view's listener; the dismiss event is also
    // posted here, even when no popup is showing.
    getIView().dismissPopup();
    getWidget().postEvent(new TopFilterEvent.TopFilterDropListDismiss());
  }

  @Override
  public final void onPopupDismissed() {
    if(!this.expanded){
      return;
    }
    this.expanded = false;
    getWidget().postEvent(new TopFilterEvent.TopFilterDropListDismiss());

    // Dropping every child's clickSelected discards unconfirmed toggles; the view seeds them again
    // from selected on the next open.
    if(selectedItem == null || selectedItem.subList == null || selectedItem.subList.data == null) {
      return;
    }
    for (TopFilterItemBean subItem : selectedItem.subList.data) {
      subItem.clickSelected = false;
    }
  }

  @Override
  public final void onPause() {
    if (expanded) {
      closeDropList();
    }
  }

  @Override
  public final void onDoneClicked() {
    if (!expanded) {
      return;
    }
    // Posted before closeDropList, because the dismissal that follows clears clickSelected on
    // every child of selectedItem.
    TopFilterEvent.TopFilterDropListDone event = new TopFilterEvent.TopFilterDropListDone();
    event.item = selectedItem;

    getWidget().postScopeEvent(event);

    closeDropList();
  }

  @Override
  public final void onResetClicked() {
    if (!expanded) {
      return;
    }
    TopFilterEvent.TopFilterDropListReset event = new TopFilterEvent.TopFilterDropListReset();
    event.item = selectedItem;

    getWidget().postScopeEvent(event);

    closeDropList();
  }

  @Override
  public final void onRootClicked() {
    closeDropList();
  }

  @Override
  public final void onItemClicked(TopFilterItemBean item) {
    if (selectedItem == null || selectedItem.subList == null || selectedItem.subList.data == null) {
      getCore().log().error("LasSrpTopFilterDropListPresenter", "onSortClicked: items is null or empty");
      return;
    }
    // Single mode keeps clickSelected only on the clicked item. singleShowText becomes that item's
    // text if it ended selected, or else the button's text: with button "Price", toggling child
    // "Low" on gives "Low" and toggling it off gives "Price". The rebuild passes true so the cells
    // read clickSelected.
    if("single".equals(selectedItem.mode)) {
      // 互斥处理
      boolean selected = false;
      for (TopFilterItemBean subItem : selectedItem.subList.data) {
        if (subItem == item) {
          selected = subItem.clickSelected;
          continue;
        }
        subItem.clickSelected = false;
      }
      selectedItem.singleShowText = selected ? item.showText: selectedItem.showText;
      getIView().clearItems();
      getIView().showItems(selectedItem.subList.data, selectedItem.style, true);
    }
    StringBuilder ctrlKey = new StringBuilder();
    // The key is the button text, "_", then the item text; clickSelected, already flipped by the
    // view, chooses select or deselect tracking.
    ctrlKey.append(selectedItem.showText).append("_").append(item.showText);
    if (item.clickSelected){
      SearchTrackHelper.clickFilterValueSelect((LasModelAdapter) getWidget().getModel(), String.valueOf(ctrlKey));
    } else {
      SearchTrackHelper.clickFilterValueDeselect((LasModelAdapter) getWidget().getModel(), String.valueOf(ctrlKey));
    }
  }
}
