package com.zalnotra.android.share.ui.dialog;

public class ShareDialogManager {
    private static com.zalnotra.android.share.ui.dialog.ShareDialogManager sInstance;

    public android.app.Dialog createDialog(android.content.Context p0) {
        return null;
    }

    public void dismiss() {

    }

    public android.app.Dialog getDialog() {
        return null;
    }

    public static synchronized com.zalnotra.android.share.ui.dialog.ShareDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.share.ui.dialog.ShareDialogManager();
        }
        return sInstance;
    }
}
