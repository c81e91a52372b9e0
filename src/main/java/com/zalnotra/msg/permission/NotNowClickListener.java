/*
 * Handles the dialog's Not now and close buttons: it dismisses the dialog, sends a tracking event
 * and clears the stored guide-failed flag.
 */
package com.zalnotra.msg.permission;

import android.view.View;

import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.msg.utils.NoticationUtils;

import java.util.Map;

final class NotNowClickListener implements View.OnClickListener {
    final PermissionGuideDialog permissionDialog;
    final PermissionGuide.Style style;

    NotNowClickListener(PermissionGuideDialog permissionDialog, PermissionGuide.Style style) {
        this.permissionDialog = permissionDialog;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        if (permissionDialog.dialog != null && permissionDialog.dialog.isShowing()) {
            permissionDialog.dialog.cancel();
        }

        // Returns the dialog's own track map when one was set, so the entries put here stay in it
        // for later events.
        Map map = PermissionGuideDialog.getTrackParams(permissionDialog);
        map.put("style", style.name());
        // guide_dest is 0 when system notifications are already enabled and 1 when they are not.
        map.put("guide_dest", String.valueOf(NoticationUtils.isNotificationEnabled(permissionDialog.context) ? 0 : 1));

        String spm = TrackUtils.join("a2a4p", permissionDialog.pageName, "pushoptinreminder.notnow");
        map.put("anim_bucket", PushConfigManager.getConfig("permission_guide_anim_bucket", ""));
        TrackUtils.sendControlEvent(permissionDialog.pageName, "pushoptinreminder_notnow", map, spm);

        // Cleared the same way as when the delayed permission check finds notifications enabled.
        PushConfigPrefs.setPermissionGuideFailed(false);
    }
}
