/*
 * Holds the parsed cart page, split into the regions the page draws: titles, top, body, sticky
 * bottom and floating components. It also holds single warning-tips, batch-management and toast
 * components and an empty flag. Plain getters and setters give access to each part, and
 * getPageBody fulfils FilterResult. Because it is Serializable, serializing it succeeds only if
 * every component it stores is serializable too.
 */
package com.alvavia.android.trade.shopping.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.core.component.RootComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AriseCartPageStructure implements FilterResult, Serializable {

  protected RootComponent pageTitle;

  /**
   * This field has a getter but no setter in this class, so it stays null unless a subclass or
   * same-package code assigns it.
   */
  protected Component pageDxTitle;

  protected Component miniCartTitle;

  /**
   * The list fields start as empty ArrayLists, so their getters never return null until a setter
   * is passed null.
   */
  protected List<Component> pageTop = new ArrayList<>();

  protected List<Component> pageBody = new ArrayList<>();

  protected List<Component> stickBottom = new ArrayList<>();

  protected List<Component> floatComponents = new ArrayList<>();

  protected FloatTipsComponent warningTips;

  protected ManagementComponent batchManagement;

  protected LazToastComponent toast;

  /**
   * This flag is set only through setEmpty and is never derived from the lists, so an empty
   * pageBody leaves it false.
   */
  protected boolean isEmpty = false;


  public RootComponent getPageTitle() {
    return pageTitle;
  }

  public void setPageTitle(RootComponent rootComponent) {
    this.pageTitle = rootComponent;
  }


  public Component getPageDxTitle() {
    return pageDxTitle;
  }

  public Component getMiniCartTitle() {
    return miniCartTitle;
  }

  public void setMiniCartTitle(Component component) {
    miniCartTitle = component;
  }

  public List<Component> getPageTop() {
    return pageTop;
  }

  /**
   * The setters store the caller's list itself, not a copy, so later changes the caller makes to
   * that list show up here.
   */
  public void setPageTop(List<Component> top) {
    this.pageTop = top;
  }

  /**
   * This returns the live list, so callers that add or remove items change this structure
   * directly.
   */
  @Override
  public List<Component> getPageBody() {
    return pageBody;
  }

  public void setPageBody(List<Component> body) {
    this.pageBody = body;
  }

  public List<Component> getStickBottom() {
    return stickBottom;
  }

  public void setStickBottom(List<Component> stickBottom) {
    this.stickBottom = stickBottom;
  }

  public List<Component> getFloatComponents() {
    return floatComponents;
  }

  public void setFloatComponents(List<Component> floatComponents) {
    this.floatComponents = floatComponents;
  }

  public FloatTipsComponent getWarningTips() {
    return warningTips;
  }

  public void setWarningTips(FloatTipsComponent warningTips) {
    this.warningTips = warningTips;
  }

  public boolean isEmpty() {
    return isEmpty;
  }

  public void setEmpty(boolean empty) {
    isEmpty = empty;
  }

  public ManagementComponent getBatchManagement() {
    return batchManagement;
  }

  public void setBatchManagement(ManagementComponent batchManagement) {
    this.batchManagement = batchManagement;
  }

  public LazToastComponent getToast() {
    return toast;
  }

  public void setToast(LazToastComponent toast) {
    this.toast = toast;
  }
}
