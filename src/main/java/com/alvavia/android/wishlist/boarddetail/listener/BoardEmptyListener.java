/*
 * Callback carrying a single boolean about whether a board is empty.
 */
package com.alvavia.android.wishlist.boarddetail.listener;

public interface BoardEmptyListener {
  void onEmptyBoard(boolean isEmpty);
}
