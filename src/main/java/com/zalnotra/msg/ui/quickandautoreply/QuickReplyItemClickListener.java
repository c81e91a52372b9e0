package com.zalnotra.msg.ui.quickandautoreply;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zalnotra.msg.ui.quickandautoreply.adapters.QuickReplySettingAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zaldelio.android.R;

/**
 * Click listener for quick reply list items in QuickReplySettingActivity.
 *
 * onItemClick: navigate to QuickReplyEditActivity to edit the template.
 * onItemLongClick: show a dialog offering to delete the template.
 */
final class QuickReplyItemClickListener implements QuickReplySettingAdapter.OnItemClickListener {

    final QuickReplySettingActivity activity;

    /**
     * Shows a dialog offering "Delete".
     */
    @Override
    public final void onItemLongClick(String id) {
        // Unused local; the delete item is at index 0, which DeleteConfirmListener checks.
        int i = QuickReplySettingActivity.DEFAULT_INDEX;
        String[] items = new String[1];
        items[0] = activity.getResources().getString(R.string.lazada_im_btn_delete);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DeleteConfirmListener(activity, id));
        // builder.create() builds the dialog from the builder.
        Dialog dialog = builder.create();
        // Outside taps do not dismiss it, but back still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Single click on a quick reply item — open the edit screen.
     */
    @Override
    public final void onItemClick(SellerQuickReplyInfo item) {
        // A null item is ignored rather than opening an empty editor.
        if (item == null) return;

        Intent intent = new Intent();
        intent.setClass(activity, QuickReplyEditActivity.class);
        intent.putExtra("req_setting_key_value", item.value);
        intent.putExtra("req_setting_key_id", item.id);
        // Uses request code 1, which onActivityResult requires; the id extra makes the result an
        // edit.
        activity.startActivityForResult(intent, 1);
        // Passing 0 and 0 removes the transition animation.
        activity.overridePendingTransition(0, 0);
    }

    QuickReplyItemClickListener(QuickReplySettingActivity activity) {
        this.activity = activity;
    }

}
