/*
 * Confirm handler for the delete prompt: it calls BoardOptionDialog.deleteBoard on the owning
 * dialog, then logs a trace whose key ends with that dialog's board id.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Dialog;
import android.widget.TextView;

import com.alvavia.android.wishlist.util.WishlistDialogs;

final class BoardDeleteConfirmListener implements WishlistDialogs.RenameListener {
    final BoardOptionDialog dialog;

    @Override
    public final void onConfirm(String name, Dialog pendingDialog, TextView messageView) {
        BoardOptionDialog.deleteBoard(dialog);
        com.ali.ha.fulltrace.b_2.x("wishlist_board", com.ali.ha.fulltrace.a_2.a("a2a4p.wishlist_board.confirm_delete.").append(dialog.boardId).toString());
    }
    BoardDeleteConfirmListener(BoardOptionDialog boardOptionDialog) {
        this.dialog = boardOptionDialog;
    }
}
