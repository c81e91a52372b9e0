/*
 * Shows a bottom dialog for editing the user's nickname. It is opened from UserInfoEditDialog and
 * keeps that dialog as parentDialog so NickNameCallback can close both on success. The confirm
 * view sends any non-empty text through submitNickName. A clear icon, shown by ClearIconWatcher
 * while the field has text, empties the field.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddetail.view.BaseBottomDialog;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

public final class NickNameEditDialog extends BaseBottomDialog {
    /**
     * Package-visible so NickNameCallback can update the tip and the loading bar when the request
     * returns.
     */
    TextView errorTips;
    LazLoadingBar loadingBar;
    Dialog parentDialog;

    public NickNameEditDialog(@NonNull Context context, UserInfoEditDialog parentDialog) {
        super(context);
        this.parentDialog = parentDialog;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.mrv_wl_board_user_name_edit_dialog;
    }

    @Override
    protected final void bindContentView(View view) {
        // Unlike the board rename dialog, this field is not prefilled, and focus is requested as
        // soon as the view is bound.
        EditText nickNameEditText = view.findViewById(R.id.edit_user_name);
        nickNameEditText.requestFocus();
        ImageView buttonClear = view.findViewById(R.id.iv_edit_text_clear);
        View closeView = view.findViewById(R.id.iv_close);
        TextView editNameView = view.findViewById(R.id.tv_edit_name);
        errorTips = view.findViewById(R.id.tv_error_tips);
        loadingBar = view.findViewById(R.id.loading_bar);
        editNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked without trimming, so "  " is sent as a nickname; only a truly
                // empty field shows the tip.
                if (nickNameEditText.getText().length() > 0) {
                    submitNickName(NickNameEditDialog.this, nickNameEditText.getText().toString());
                } else {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText(
                            v.getResources().getString(R.string.app_board_list_edit_name_empty_toast_msg));
                }

            }
        });

        // The watcher only reacts to later edits, so the icon's starting visibility comes from the
        // layout.
        ClearIconWatcher watcher = new ClearIconWatcher(buttonClear);
        nickNameEditText.addTextChangedListener(watcher);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NickNameEditDialog.this.dismiss();
            }
        });
        buttonClear.setOnClickListener(new ClearButtonClickListener(nickNameEditText));
    }

    /**
     * Sends only the nickName field, to the same user-info edit endpoint that the switches in
     * UserInfoEditDialog use.
     */
    static void submitNickName(NickNameEditDialog dialog, String nickName) {
        dialog.loadingBar.setVisibility(View.VISIBLE);
        dialog.loadingBar.startLoading();
        JSONObject params = new JSONObject();
        params.put("nickName", nickName);
        MrvFavoritesRequest.request(
                "mtop.arise.wishlist.userinfo.edit",
                params,
                new NickNameCallback(dialog, nickName));
    }
}
