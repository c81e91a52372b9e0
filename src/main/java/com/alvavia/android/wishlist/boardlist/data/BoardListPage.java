/*
 * Plain holder for one page of the board list: the boards, a message string and the owning User,
 * each stored and returned as given through setters and getters with no checks.
 */
package com.alvavia.android.wishlist.boardlist.data;

import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;

import java.util.List;

public class BoardListPage {

  private List<SimpleBoardItemData> boardList;
  private String msg;
  private User user;

  public List<SimpleBoardItemData> getBoardList() {
    return boardList;
  }

  public String getMsg() {
    return msg;
  }

  public User getUser() {
    return user;
  }

  public void setBoardList(List<SimpleBoardItemData> boardList) {
    this.boardList = boardList;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setUser(User user) {
    this.user = user;
  }
}
