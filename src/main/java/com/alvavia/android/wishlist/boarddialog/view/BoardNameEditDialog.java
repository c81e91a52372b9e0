/*
 * Shows a bottom dialog for renaming one board. show() fills the field with the current board
 * name. The confirm view trims the input and either shows an empty-name tip or calls rename, which
 * sends the board id and new name with a BoardRenameCallback. That callback reads loadingBar,
 * errorTips, context and dialogRef directly, so these package-visible fields are shared with it.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddetail.view.BaseBottomDialog;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public final class BoardNameEditDialog extends BaseBottomDialog {
    private EditText nameEditText;
    TextView errorTips;
    LazLoadingBar loadingBar;

    // also dismissed after a successful rename
    final WeakReference<Dialog> dialogRef;

    /**
     * Used by the callback for its error toast; when null, the callback falls back to the
     * application context.
     */
    Context context;

    private SimpleBoardItemData boardItem;

    public BoardNameEditDialog(@NonNull Context context, Dialog dialog, SimpleBoardItemData boardItem) {
        super(context);
        this.dialogRef = new WeakReference<>(dialog);
        this.context = context;
        this.boardItem = boardItem;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.mrv_wl_board_name_edit_dialog;
    }

    @Override
    protected final void bindContentView(View view) {
        nameEditText = view.findViewById(R.id.edit_user_name);
        View editNameView = view.findViewById(R.id.tv_edit_name);
        errorTips = view.findViewById(R.id.tv_error_tips);

        View closeView = view.findViewById(R.id.iv_close);
        loadingBar = view.findViewById(R.id.loading_bar);
        editNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: "   " shows the empty-name tip, while "
                // Trips " is sent as "Trips".
                if (nameEditText.getText().toString().trim().length() > 0) {
                    String name = nameEditText.getText().toString().trim();
                    rename(BoardNameEditDialog.this, name);
                } else {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText(
                            getContext().getResources().getString(R.string.app_board_list_edit_name_empty_toast_msg)
                    );
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public final void show() {
        // Relies on nameEditText already being set by bindContentView; the text is reset to the
        // stored board name on every show.
        nameEditText.setText(boardItem.boardName);
        nameEditText.requestFocus();
        super.show();
    }

    static void rename(BoardNameEditDialog dialog, String boardName) {
        String boardId = null;

        // When boardItem is null or has an empty id, boardId stays null and the check below sends
        // no request, leaving the dialog open with no loading bar.
        if (dialog.boardItem != null
                && !TextUtils.isEmpty(dialog.boardItem.boardId)) {
            boardId = dialog.boardItem.boardId;
        }

        if (!TextUtils.isEmpty(boardId)) {
            // BoardRenameCallback stops and hides this bar again on both success and error.
            dialog.loadingBar.setVisibility(View.VISIBLE);
            dialog.loadingBar.startLoading();
            JSONObject params = new JSONObject();
            params.put("boardId", boardId);
            params.put("boardName", boardName);
            MrvFavoritesRequest.request(
                    "mtop.arise.wishlist.board.rename",
                    params,
                    new BoardRenameCallback(dialog, boardId, boardName));
        }
    }
}
