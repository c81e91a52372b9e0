/*
 * Listener given an integer and a selection flag when an item is clicked.
 */
package com.alvavia.android.login.user.model.callback;

public interface OnItemClickListener {
  void onItemClick(int paramInt, boolean isSelected);
}
