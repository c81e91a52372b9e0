/*
 * Shows a bottom dialog with the user's profile settings: a public-profile switch, a hide-follow
 * switch and an entry into NickNameEditDialog. show() sets both switches from the User fields and
 * then attaches listeners. Each toggle sends one field to the user-info edit endpoint with its own
 * callback and records a tracking event. The callbacks read context and dismiss this dialog on
 * error.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddetail.view.BaseBottomDialog;
import com.alvavia.android.wishlist.boardlist.data.User;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.ali.ha.fulltrace.AppUtils;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zaldelio.android.R;

public final class UserInfoEditDialog extends BaseBottomDialog {
    private FontSwitchCompat openStatusSwitch;
    private FontSwitchCompat hideFollowSwitch;

    /**
     * Read by OpenStatusCallback and HideFollowCallback for their error toasts.
     */
    Context context;

    /**
     * The value sent when a switch is turned off; turning it on sends 1.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * May be null, in which case both switches start unchecked.
     */
    private User user;

    public UserInfoEditDialog(@NonNull Context context, User user) {
        super(context);
        this.context = context;
        this.user = user;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.mrv_dialog_board_user_info_edit;
    }

    @Override
    protected final void bindContentView(View contentView) {
        View closeView = contentView.findViewById(R.id.iv_close);
        openStatusSwitch = contentView.findViewById(R.id.switch_profile_private);
        hideFollowSwitch = contentView.findViewById(R.id.switch_hide_follow);
        View editNameView = contentView.findViewById(R.id.tv_edit_name);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // open profile name edit dialog
        editNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this dialog as the parent lets NickNameCallback close both dialogs after
                // a successful edit; this dialog stays open underneath in the meantime.
                NickNameEditDialog userNameEditDialog = new NickNameEditDialog(getContext(), UserInfoEditDialog.this);
                userNameEditDialog.show();

                AppUtils.trackWishlistEvent("/arise.wishlist.my_profile.edit_user_name",
                        AppUtils.getProfileSpm("edit_user_name"));
            }
        });
    }

    @Override
    public final void show() {

        // Only the exact string "1" counts as on. The switches are set before their listeners are
        // attached below, so on first show, setting the stored state sends no request.
        if (user != null && "1".equals(user.openStatus)) {
            openStatusSwitch.setChecked(true);
        } else {
            openStatusSwitch.setChecked(false);
        }

        if (user != null && "1".equals(user.hideFollow)) {
            hideFollowSwitch.setChecked(true);
        } else {
            hideFollowSwitch.setChecked(false);
        }

        // public profile switch
        openStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                JSONObject params = new JSONObject();
                // Each toggle sends only this one field, e.g. checking gives {"openStatus":1} and
                // unchecking gives {"openStatus":0}; the same object is passed to the callback as
                // the event payload.
                params.put("openStatus", isChecked ? 1 : DEFAULT_VALUE);
                MrvFavoritesRequest.request(
                        "mtop.arise.wishlist.userinfo.edit",
                        params,
                        new OpenStatusCallback(UserInfoEditDialog.this, params));

                // spmC is the tracked path and spmD the name passed to getProfileSpm; both follow
                // the new switch state.
                String spmC, spmD;
                if (isChecked) {
                    spmC = "/arise.wishlist.my_profile.public_profile_on";
                    spmD = "public_profile_on";
                } else {
                    spmC = "/arise.wishlist.my_profile.public_profile_off";
                    spmD = "public_profile_off";
                }

                AppUtils.trackWishlistEvent(spmC, AppUtils.getProfileSpm(spmD));
            }
        });


        // hide follow switch
        hideFollowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JSONObject params = new JSONObject();
                // Same pattern as the public-profile switch, e.g. {"hideFollow":1}, handled by
                // HideFollowCallback.
                params.put("hideFollow", isChecked ? 1 : DEFAULT_VALUE);

                MrvFavoritesRequest.request(
                        "mtop.arise.wishlist.userinfo.edit",
                        params,
                        new HideFollowCallback(UserInfoEditDialog.this, params));

                String spmC, spmD;
                if (isChecked) {
                    spmC = "/arise.wishlist.my_profile.hide_follow_on";
                    spmD = "hide_follow_on";
                } else {
                    spmC = "/arise.wishlist.my_profile.hide_follow_off";
                    spmD = "hide_follow_off";
                }

                AppUtils.trackWishlistEvent(spmC, AppUtils.getProfileSpm(spmD));
            }
        });

        // The base show runs only after both switches and their listeners are ready.
        super.show();
    }
}
