package com.zalnotra.android.share.ui.dialog;

/**
 * Holds the one block dialog that the share flow shows while its blocking tasks (short link, image)
 * run: a cancelable spinner, replaced by each createDialog and dismissed when the share goes out.
 */
public class ShareDialogManager {
    private static com.zalnotra.android.share.ui.dialog.ShareDialogManager sInstance;
    private android.app.Dialog dialog;

    public android.app.Dialog createDialog(android.content.Context p0) {
        // Any earlier dialog is dismissed first, so at most one is held.
        dismiss();
        dialog = new android.app.Dialog(p0);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new android.widget.ProgressBar(p0));
        // Back press closes the spinner, and nothing here reacts to that.
        dialog.setCancelable(true);
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so getDialog returns null after dismiss.
        dialog = null;
    }

    public android.app.Dialog getDialog() {
        return dialog;
    }

    /**
     * Created lazily under the class lock.
     */
    public static synchronized com.zalnotra.android.share.ui.dialog.ShareDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.share.ui.dialog.ShareDialogManager();
        }
        return sInstance;
    }
}
