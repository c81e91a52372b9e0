/*
 * Confirm handler for the rename prompt: it hands the typed name, the prompt and its message view
 * to BoardOptionDialog.renameBoard, then logs a trace keyed by the board id.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Dialog;
import android.widget.TextView;

import com.alvavia.android.wishlist.util.WishlistDialogs;

final class BoardRenameConfirmListener implements WishlistDialogs.RenameListener {
    final BoardOptionDialog dialog;

    @Override
    public final void onConfirm(String name, Dialog dialog, TextView messageView) {
        // The parameter dialog is the prompt; this.dialog is the owning option dialog.
        BoardOptionDialog.renameBoard(dialog, messageView, this.dialog, name);
        com.ali.ha.fulltrace.b_2.x("wishlist_board", com.ali.ha.fulltrace.a_2.a("a2a4p.wishlist_board.confirm_rename.").append(this.dialog.boardId).toString());
    }
    BoardRenameConfirmListener(BoardOptionDialog boardOptionDialog) {
        this.dialog = boardOptionDialog;
    }
}
