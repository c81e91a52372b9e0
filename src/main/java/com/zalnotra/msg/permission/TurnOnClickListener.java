/*
 * Handles the dialog's turn-on button. It dismisses the dialog, runs requestPermission for the
 * dialog's style, and tracks both the click and the later outcome.
 */
package com.zalnotra.msg.permission;

import android.view.View;
import android.widget.Toast;

import com.zalnotra.config.PushConfigManager;
import com.zalnotra.msg.track.TrackUtils;
import com.zaldelio.android.R;

import java.util.Map;

final class TurnOnClickListener implements View.OnClickListener {
    final PermissionGuideDialog permissionDialog;
    final PermissionGuide.Style style;

    TurnOnClickListener(PermissionGuideDialog permissionDialog, PermissionGuide.Style style) {
        this.permissionDialog = permissionDialog;
        this.style = style;
    }


    @Override
    public void onClick(View v) {
        // Closed first so the dialog is gone before the user is sent to settings.
        if (permissionDialog.dialog != null && permissionDialog.dialog.isShowing()) {
            permissionDialog.dialog.cancel();
        }

        // For destination 3 the callback runs inside this call, before the click event below is
        // built.
        @PermissionGuide.GuideDestination
        int guideDest = PermissionGuideHelper.requestPermission(PermissionGuideDialog.getContext(permissionDialog), style,
                new PermissionGuideHelper.GuideResultCallback() {
                    // Only destinations 2 and 3 show the hint toast.
                    @Override
                    public void onSuccess(@PermissionGuide.GuideDestination int guideDest) {
                        // 2: 消息设置，3: 通知渠道
                        if (guideDest == 2 || guideDest == 3) {
                            Toast.makeText(PermissionGuideDialog.getContext(permissionDialog), R.string.laz_msg_push_popup_trunon_hint, Toast.LENGTH_LONG).show();
                        }

                        Map map = PermissionGuideDialog.getTrackParams(permissionDialog);
                        // Writes into the dialog's shared map when one was set, so guide_dest,
                        // result and style remain there for later events.
                        map.put("guide_dest", String.valueOf(guideDest));
                        map.put("result", "1");// 1表示跳转后开关状态已生效（消息总开关，或相应渠道的开关）
                        map.put("style", style.name());
                        androidx.preference.f_2.r(permissionDialog.pageName, map);
                    }

                    @Override
                    public void onFailure(@PermissionGuide.GuideDestination int guideDest) {

                        Map map = PermissionGuideDialog.getTrackParams(permissionDialog);
                        map.put("guide_dest", String.valueOf(guideDest));
                        map.put("result", "0"); // 0表示跳转后开关状态未生效（消息总开关，或相应渠道的开关）
                        map.put("style", style.name());
                        androidx.preference.f_2.r(permissionDialog.pageName, map);
                    }

                });

        // With a shared map and destination 3, this click event also carries the result key
        // already written by the callback.
        Map map = PermissionGuideDialog.getTrackParams(permissionDialog);
        map.put("guide_dest", String.valueOf(guideDest));
        map.put("style", style.name());

        String spm = TrackUtils.join("a2a4p", permissionDialog.pageName, "pushoptinreminder.turnon");
        map.put("anim_bucket", PushConfigManager.getConfig("permission_guide_anim_bucket", ""));
        TrackUtils.sendControlEvent(permissionDialog.pageName, "pushoptinreminder_turnon", map, spm);

    }
}
