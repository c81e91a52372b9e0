/*
 * Holds the components of an account page, split into top, body, validation-info and popup lists,
 * plus an emptiness flag, and is handed on as a FilterResult. The getters return the live lists,
 * so callers fill or change them in place.
 */
package com.zalnotra.android.account.ultron.structure;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyaccountBaseStructure implements FilterResult, Serializable {
  private static final long serialVersionUID = -7496344287113449263L;
  protected List<Component> pageTop = new ArrayList<>();
  protected List<Component> pageBody = new ArrayList<>();
  protected List<Component> validateInfo = new ArrayList<>();
  protected List<Component> popup = new ArrayList<>();
  /**
   * Starts false; only setEmptyStatus changes it, and nothing here sets it back.
   */
  protected boolean isEmpty = false;

  public MyaccountBaseStructure() {
  }

  @Override
  public List<Component> getPageBody() {
    return this.pageBody;
  }

  public List<Component> getPageTop() {
    return this.pageTop;
  }

  public List<Component> getPopup() {
    return this.popup;
  }

  public List<Component> getValidateInfo() {
    return this.validateInfo;
  }

  public boolean isEmpty() {
    return this.isEmpty;
  }

  public void setEmptyStatus() {
    this.isEmpty = true;
  }
}
