/*
 * Option sheet for a board with close, rename, delete, share and a public switch. bindContentView
 * wires close, rename and delete and looks up the switch; show() then wires share and the switch,
 * so bindContentView must run first. A delete goes through showDeleteConfirm,
 * BoardDeleteConfirmCallback, deleteBoard and BoardDeleteCallback. A toggle goes through
 * updateOpenStatus and BoardOptionUpdateCallback. show() and updateOpenStatus read
 * boardData.openStatus, so this sheet needs a non-null boardData.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.b_2;
import com.alvavia.android.compat.utils.WishlistBoardShare;
import com.alvavia.android.wishlist.boarddialog.view.BoardNameEditDialog;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.alvavia.android.wishlist.util.WishlistDialogs;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BoardOptionDialogV2 extends BaseBottomDialog {

    public static final int defaultIndex = 0;
    Context context;
    String boardId;
    /**
     * Set by deleteBoard and closed by BoardDeleteCallback; BoardOptionUpdateCallback.onError also
     * closes it when it exists.
     */
    LoadingDialog loadingDialog;
    private SimpleBoardItemData boardData;
    /**
     * Null until bindContentView finds it; show() uses it.
     */
    private FontSwitchCompat publicSwitch;
    private boolean contentEmpty = false;

    public BoardOptionDialogV2(@NonNull Context context, String boardId, SimpleBoardItemData boardData) {
        super(context);
        this.context = context;
        this.boardId = boardId;
        this.boardData = boardData;
        if (boardData != null) {
            List<String> list = boardData.contentJson;
            if (list != null) {
                // True only for a non-null, empty contentJson; a null board or a null list leaves
                // sharing enabled.
                this.contentEmpty = list.size() == 0 ? true : false;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mrv_dialog_board_option_v2;
    }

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
                BoardOptionDialogV2.showRenameDialog(BoardOptionDialogV2.this);
                b_2.y("/arise.wishlist.my_profile.edit_board_Name", b_2.a("edit_board_name"));
            }
        });

        View tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BoardOptionDialogV2.showDeleteConfirm(BoardOptionDialogV2.this);
                b_2.y("/arise.wishlist.my_profile.delete_board", b_2.a("delete_board"));
            }
        });
        publicSwitch = view.findViewById(R.id.switch_public);
    }

    @Override
    public void show() {
        // Same share wiring as BoardOptionDialog, plus a b_2.y call after each share.
        TextView tvShare = findViewById(R.id.tv_share);
        if(null != tvShare){
            Map<String, String> temp = k_2.c("spm", "a2a4p.wishlist_board.more_option.share_button", "source", "internal wishlist");

            Map<String, String> args = temp;
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    "wishlist",
                    2201,
                    null,
                    null,
                    null,
                    args);
            Map<String, String> utArgs = builder.build();
            a_2.b(utArgs);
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
                        WishlistBoardShare.shareBoard(BoardOptionDialogV2.this.context, BoardOptionDialogV2.this.boardData);

                        b_2.y("/arise.wishlist.my_profile.share_board", "a2a4p.wishlist.more_option.share_board");

                    }
                });
            }
        }
        // Checked only when openStatus is exactly "1"; null or "0" leaves the switch off. The
        // state is set before the listener is attached, so opening the sheet sends no update.
        publicSwitch.setChecked("1".equals(boardData.openStatus));
        publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                updateOpenStatus(BoardOptionDialogV2.this, isChecked);
                HashMap<String, String> spm = isChecked ? b_2.a("public_board_on"):b_2.a("public_board_off");
                String path = isChecked ? "/arise.wishlist.my_profile.public_board_on" : "/arise.wishlist.my_profile.public_board_off";
                b_2.y(path, spm);
            }
        });
        super.show();
    }

    /**
     * Compares the requested state with boardData.openStatus, not with the switch. For example,
     * isOn true with "1" returns, isOn false with null returns, and isOn true with "0" sends a
     * request.
     */
    static void updateOpenStatus(BoardOptionDialogV2 dialog, boolean isOn) {
        // nothing to send when the board already has the requested status
        if((isOn && "1".equals(dialog.boardData.openStatus))
                ||(!isOn && !"1".equals(dialog.boardData.openStatus))){
            return;
        }
        // The same params object goes to BoardOptionUpdateCallback, which posts it in its event on
        // success; no loader is shown for this request.
        JSONObject params = new JSONObject();
        params.put("boardId", dialog.boardId);
        params.put("openStatus", isOn ? "1": "0");
        MrvFavoritesRequest.request(
                "mtop.arise.wishlist.board.edit",
                params,
                new BoardOptionUpdateCallback(dialog, params, isOn));
    }

    static void showRenameDialog(BoardOptionDialogV2 dialog) {
        // Unlike BoardOptionDialog, renaming is handed to BoardNameEditDialog, which receives the
        // context, this sheet and boardData.
        BoardNameEditDialog boardNameEditDialog = new BoardNameEditDialog(dialog.context, dialog, dialog.boardData);
        boardNameEditDialog.show();
        //Tracer
        b_2.z("wishlist_board",
                "a2a4p.wishlist_board.rename." + dialog.boardId);
    }

    /**
     * The confirmation goes to BoardDeleteConfirmCallback, which calls deleteBoard below.
     */
    static void showDeleteConfirm(final BoardOptionDialogV2 dialog) {
        WishlistDialogs.showDialog(dialog.context,
                dialog.context.getResources().getString(R.string.app_board_list_sheet_delete_alert_title),
                dialog.context.getResources().getString(R.string.app_board_list_sheet_delete_alert_message),
                dialog.context.getResources().getString(R.string.app_board_detail_edit_cancel),
                dialog.context.getResources().getString(R.string.app_board_list_sheet_delete_alert_confirm),
                new BoardDeleteConfirmCallback(dialog));
        //Tracer
        b_2.z("wishlist_board",
                a_2.a("a2a4p.wishlist_board.delete.").append(dialog.boardId).toString());
    }

    /**
     * An empty boardId skips both the loader and the request, leaving the sheet open. Otherwise
     * the loader is stored on the sheet so that BoardDeleteCallback can close it.
     */
    static void deleteBoard(BoardOptionDialogV2 dialog) {
        if (!TextUtils.isEmpty(dialog.boardId)) {
            dialog.loadingDialog = new LoadingDialog(dialog.context);
            dialog.loadingDialog.show();

            JSONObject params = new JSONObject();
            params.put("boardId", dialog.boardId);

            MrvFavoritesRequest.request(
                    "mtop.arise.wishlist.board.delete",
                    params,
                    new BoardDeleteCallback(dialog));
        }
    }

}
