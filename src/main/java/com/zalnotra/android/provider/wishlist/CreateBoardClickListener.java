/*
 * Click handler for the create-board dialog's confirm button. It reads the typed name and the
 * switch state at click time, not at construction. Both are handed with the captured board id,
 * error-tips view and relation ids to AriseBoardProvider.createBoard. Because the EditText and
 * switch are read on each click, later edits in the dialog are picked up.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotra.core.view.FontSwitchCompat;

import java.util.List;

final class CreateBoardClickListener implements View.OnClickListener {
    final AriseBoardProvider provider;
    final Context context;
    final EditText input;
    final String boardId;
    final TextView errorTips;
    final List boardRelationIds;
    final FontSwitchCompat switchCompat;

    CreateBoardClickListener(AriseBoardProvider ariseBoardProvider, Context context, EditText input, String boardId, String str2, TextView errorTips, List boardRelationIds, FontSwitchCompat fontSwitchCompat) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.input = input;
        this.boardId = boardId;
        this.errorTips = errorTips;
        this.boardRelationIds = boardRelationIds;
        this.switchCompat = fontSwitchCompat;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The input text is read as a String even when empty, and the switch's checked state is
        // passed as a boolean.
        AriseBoardProvider.createBoard(this.provider, this.context, this.input.getText().toString(), this.boardId, this.errorTips, this.boardRelationIds, this.switchCompat.isChecked());
    }
}
