/*
 * Plain mutable holder for a board id, a board name and another member's id, with getters and
 * setters and no validation or defaults beyond null.
 */
package com.alvavia.android.compat.utils;

public class ShareData {
  private String boardId;
  private String boardName;
  private String otherMemberId;

  public String getBoardId() {
    return boardId;
  }

  public String getBoardName() {
    return boardName;
  }

  public String getOtherMemberId() {
    return otherMemberId;
  }

  public void setBoardId(String boardId) {
    this.boardId = boardId;
  }

  public void setBoardName(String boardName) {
    this.boardName = boardName;
  }

  public void setOtherMemberId(String otherMemberId) {
    this.otherMemberId = otherMemberId;
  }
}
