/*
 * On click, dismisses the board provider's open create dialog and then tells the provider to clear
 * its reference to it; with no dialog open, the click does nothing.
 */
package com.zalnotra.android.provider.wishlist;

import android.view.View;

/**
 * this listener will dismiss the create-board-dialog if there is one.
 */
final class BoardDismissClickListener implements View.OnClickListener {
  final AriseBoardProvider boardProvider;

  BoardDismissClickListener(AriseBoardProvider boardProvider) {
    this.boardProvider = boardProvider;
  }

  @Override
  public void onClick(View v) {
    if(boardProvider.createDialog != null) {
      boardProvider.createDialog.dismiss();
      AriseBoardProvider.clearCreateDialog(boardProvider);
    }
  }
}
