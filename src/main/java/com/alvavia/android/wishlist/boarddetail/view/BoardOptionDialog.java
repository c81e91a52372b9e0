/*
 * Shows a board's option sheet and turns its buttons into requests. bindContentView wires close,
 * rename and delete, and show() wires share just before the dialog appears. The static helpers
 * build the confirmation dialogs and send the favourite requests with the sheet's boardId. The
 * constructor decides once whether the board has content, and show() uses that to switch sharing
 * off.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.b_2;
import com.alvavia.android.compat.utils.WishlistBoardShare;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.alvavia.android.wishlist.util.WishlistDialogs;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Older option sheet without the public switch. Rename goes through WishlistDialogs, and the
 * delete and rename requests go to BoardOptionDialogDeleteCallback and BoardRenameCallback.
 */
public final class BoardOptionDialog extends BaseBottomDialog {

    public static final int defaultIndex = 0;
    /**
     * These three fields are package-private, so other classes in this package that receive the
     * dialog can read them.
     */
    Context context;
    String boardId;
    /**
     * Null until a deleteBoard or renameBoard call passes its checks; each such call replaces it
     * with a new LoadingDialog.
     */
    LoadingDialog loadingDialog;
    private SimpleBoardItemData boardData;
    /**
     * True only when the board's contentJson list exists and is empty; show() then leaves share
     * without a click listener.
     */
    private boolean contentEmpty = false;

    public BoardOptionDialog(@NonNull Context context, String boardId, SimpleBoardItemData boardData) {
        super(context);
        this.context = context;
        this.boardId = boardId;
        this.boardData = boardData;
        // A null boardData or a null contentJson leaves contentEmpty false, so sharing stays
        // enabled. For example, 0 entries gives true and 3 entries give false.
        if (null != boardData) {
            List<String> list = boardData.contentJson;
            if (null != list) {
                this.contentEmpty = list.size() <= 0 ? true : false;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mrv_dialog_board_option;
    }

    /**
     * Each id must exist in the given view; otherwise findViewById returns null and the
     * setOnClickListener call throws NullPointerException.
     */
    @Override
    protected void bindContentView(View view) {
        //Close
        View ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });

        View tvRename = view.findViewById(R.id.tv_rename);
        tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BoardOptionDialog.showRenameDialog(BoardOptionDialog.this);
            }
        });

        View tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BoardOptionDialog.showDeleteConfirm(BoardOptionDialog.this);
            }
        });
    }

    /**
     * Sharing is wired before super.show(). A layout without tv_share skips both the impression
     * hit and the share listener.
     */
    @Override
    public void show() {
        TextView tvShare = findViewById(R.id.tv_share);
        if(null != tvShare){
            Map<String, String> temp = k_2.c("spm", "a2a4p.wishlist_board.more_option.share_button", "source", "internal wishlist");

            Map<String, String> args = temp;
            // Built again each time show() runs while tv_share exists. It uses 2201, while the
            // click handler uses 2101 with the same spm and source values.
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    "wishlist",
                    2201,
                    null,
                    null,
                    null,
                    args);
            Map<String, String> utArgs = builder.build();
            a_2.b(utArgs);
            // An empty board only gets the label recoloured and no listener, so tapping share does
            // nothing.
            if(contentEmpty){
                tvShare.setTextColor(Color.parseColor("#B6B9C1"));
            } else {
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> temp = new HashMap<>();
                        temp.put("spm", "a2a4p.wishlist_board.more_option.share_button");
                        temp.put("source", "internal wishlist");
                        Map<String, String> args = temp;
                        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                                "wishlist",
                                2101,
                                null,
                                null,
                                null,
                                args);
                        Map<String, String> utArgs = builder.build();
                        a_2.b(utArgs);
                        // Shares using the context and boardData passed to the constructor, which
                        // may be null.
                        WishlistBoardShare.shareBoard(BoardOptionDialog.this.context, BoardOptionDialog.this.boardData);

                    }
                });
            }
        }
        super.show();
    }

    /**
     * The four texts come from dialog.context's resources, so the context must be non-null.
     * BoardRenameConfirmListener receives the sheet for when the user confirms. The b_2.z call
     * gets a key made of the fixed prefix followed by boardId.
     */
    static void showRenameDialog(final BoardOptionDialog dialog) {
        WishlistDialogs.showRenameDialog(dialog.context,
                dialog.context.getResources().getString(R.string.app_board_list_sheet_rename_alert_title),
                dialog.context.getResources().getString(R.string.app_board_sheet_dialog_board_message),
                dialog.context.getResources().getString(R.string.app_board_sheet_dialog_board_placeholder),
                dialog.context.getResources().getString(R.string.app_board_list_sheet_rename_alert_done),
                new BoardRenameConfirmListener(dialog));
        //Tracer
        b_2.z("wishlist_board",
                a_2.a("a2a4p.wishlist_board.rename.").append(dialog.boardId).toString());
    }

    /**
     * Follows the same pattern as showRenameDialog, using cancel and confirm texts, and
     * BoardDeleteConfirmListener receives the sheet; the sheet itself is not dismissed here.
     */
    static void showDeleteConfirm(final BoardOptionDialog dialog) {
        WishlistDialogs.showDialog(dialog.context,
                dialog.context.getResources().getString(R.string.app_board_list_sheet_delete_alert_title),
                dialog.context.getResources().getString(R.string.app_board_list_sheet_delete_alert_message),
                dialog.context.getResources().getString(R.string.app_board_detail_edit_cancel),
                dialog.context.getResources().getString(R.string.app_board_list_sheet_delete_alert_confirm),
                new BoardDeleteConfirmListener(dialog));
        //Tracer
        b_2.z("wishlist_board",
                a_2.a("a2a4p.wishlist_board.delete.").append(dialog.boardId).toString());
    }

    /**
     * The loader is stored on the dialog so that BoardOptionDialogDeleteCallback can dismiss it; an empty
     * boardId skips the request.
     */
    static void deleteBoard(BoardOptionDialog dialog){
        if (!TextUtils.isEmpty(dialog.boardId)) {
            dialog.loadingDialog = new LoadingDialog(dialog.context);
            dialog.loadingDialog.show();

            JSONObject params = new JSONObject();
            params.put("boardId", dialog.boardId);

            MrvFavoritesRequest.request(
                    "mtop.arise.wishlist.board.delete",
                    params,
                    new BoardOptionDialogDeleteCallback(dialog));
        }
    }

    /**
     * Does nothing, not even showing the loader, when boardId or newName is empty; for example,
     * newName "" returns at once. Otherwise the body holds boardId and boardName, and
     * BoardRenameCallback receives the input dialog, the tips view, the sheet and the name so the
     * reply can reach them.
     */
    static void renameBoard(Dialog inputDialog, TextView tipsView, BoardOptionDialog optionDialog, String newName){
        if (!TextUtils.isEmpty(optionDialog.boardId) && !TextUtils.isEmpty(newName)) {
            optionDialog.loadingDialog = new LoadingDialog(optionDialog.context);
            optionDialog.loadingDialog.show();

            JSONObject request = new JSONObject();
            request.put("boardId", optionDialog.boardId);
            request.put("boardName", newName);

            MrvFavoritesRequest.request(
                    "mtop.arise.wishlist.board.rename",
                    request,
                    new BoardRenameCallback(inputDialog, tipsView, optionDialog, newName));
        }
    }
}
