/*
 * Holds the result of splitting a page's components: a top list, a body list, an optional toast
 * and an empty flag, with user, board, item, load-type and message data carried alongside. The
 * constructor starts every list empty and non-null, but setPageTop and setPageBody can later
 * replace those lists with any list, including null. boardList and wlList have no setters, so
 * callers fill them through their getters.
 */
package com.alvavia.android.wishlist.core.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boardlist.data.User;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AriseWishlistBaseStructure implements FilterResult, Serializable {
  private static final long serialVersionUID = -5882421951525346501L;
  // PageTop Component List
  protected List<Component> pageTop;
  // PageBody Component List
  protected List<Component> pageBody;

  protected User user;

  protected List<SimpleBoardItemData> boardList;

  protected List<WishListItemSimpleData> wlList;

  /**
   * One-way flag: setEmptyStatus only sets it to true, and nothing in this class clears it.
   */
  protected boolean isEmpty = false;

  /**
   * Stays -1 until setLoadType is called.
   */
  protected int loadType = -1;

  protected ToastComponent toast;

  protected String msg;

  public AriseWishlistBaseStructure() {
    pageTop = new ArrayList<>();
    pageBody = new ArrayList<>();
    boardList = new ArrayList<>();
    wlList = new ArrayList<>();
  }

  /**
   * Returns the live list, not a copy, so additions made through this getter change the structure;
   * the same holds for the other list getters.
   */
  public List<SimpleBoardItemData> getBoardList() {
    return this.boardList;
  }

  public int getLoadType() {
    return this.loadType;
  }

  public String getMsg() {
    return this.msg;
  }

  @Override
  public List<Component> getPageBody() {
    return this.pageBody;
  }

  public List<Component> getPageTop() {
    return this.pageTop;
  }

  public ToastComponent getToast() {
    return this.toast;
  }

  /**
   User
   */
  public User getUser() {
    return this.user;
  }

  public List<WishListItemSimpleData> getWlList() {
    return this.wlList;
  }

  /**
   Empty data.
   */
  public boolean isEmpty() {
    return this.isEmpty;
  }

  /**
   Set empty state
   */
  public void setEmptyStatus() {
    this.isEmpty = true;
  }

  public void setLoadType(int loadType) {
    this.loadType = loadType;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setPageBody(List<Component> body) {
    this.pageBody = body;
  }

  public void setPageTop(List<Component> top) {
    this.pageTop = top;
  }

  public void setToast(ToastComponent toast) {
    this.toast = toast;
  }

  public void setUser(User user) {
    this.user = user;
  }
}
