/*
 * Serializable filter result for a board detail page, holding top and body component lists, board
 * items, an optional toast and an empty flag.
 */
package com.alvavia.android.wishlist.boarddetail.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoardDetailStructure implements FilterResult, Serializable {
  /**
   * Only ever set to true, through setEmptyStatus; nothing in this class resets it to false.
   */
  protected boolean isEmpty = false;

  /**
   * Must stay unchanged so that instances serialized earlier still deserialize.
   */
  private static final long serialVersionUID = 5218184937086999704L;

  /**
   * The lists start empty, so the getters return non-null until a setter is given null. The
   * setters store the given list as is, without copying it. boardList has no setter; subclasses
   * fill it through the protected field.
   */
  protected List<Component> pageTop = new ArrayList<>();

  protected List<Component> pageBody = new ArrayList<>();

  protected List<SimpleBoardItemData> boardList = new ArrayList<>();

  /**
   * Null unless setToast is called.
   */
  protected ToastComponent toast;


  public List<SimpleBoardItemData> getBoardList() {
    return boardList;
  }

  @Override
  public List<Component> getPageBody() {
    return pageBody;
  }

  public List<Component> getPageTop() {
    return pageTop;
  }
  public ToastComponent getToast(){
    return toast;
  }

  public boolean isEmpty() {
    return isEmpty;
  }

  public void setEmptyStatus() {
    isEmpty = true;
  }

  public void setPageBody(List<Component> pageBody) {
    this.pageBody = pageBody;
  }

  public void setPageTop(List<Component> pageTop) {
    this.pageTop = pageTop;
  }

  public void setToast(ToastComponent toast){
    this.toast = toast;
  }
}
