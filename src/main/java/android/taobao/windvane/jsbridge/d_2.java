package android.taobao.windvane.jsbridge;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

/**
 * The project's dialog button callback named android.taobao.windvane.jsbridge.d_2 by its caller:
 * a tap closes the dialog.
 */
public class d_2 implements LazDialog.ButtonClickCallback {
    @Override
    public void onButtonClick(View view, LazDialog dialog) {
        // A null dialog is ignored, so the callback does not throw when fired without one.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
