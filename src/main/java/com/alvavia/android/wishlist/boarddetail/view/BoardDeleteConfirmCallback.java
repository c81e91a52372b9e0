/*
 * Confirm action of the V2 delete dialog. It starts BoardOptionDialogV2.deleteBoard for the stored
 * sheet, then calls b_2.x with the page name and a key that ends in the board id.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Dialog;
import android.widget.TextView;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.b_2;
import com.alvavia.android.wishlist.util.WishlistDialogs;

final class BoardDeleteConfirmCallback implements WishlistDialogs.RenameListener {
  final BoardOptionDialogV2 dialog;

  @Override
  public final void onConfirm(String content, Dialog dialogPl, TextView tipsView) {
    BoardOptionDialogV2.deleteBoard(dialog);

    b_2.x("wishlist_board",
            a_2.a("a2a4p.wishlist_board.confirm_delete.").append(this.dialog.boardId).toString());
  }
  BoardDeleteConfirmCallback(BoardOptionDialogV2 dialog) {
    this.dialog = dialog;
  }
}
