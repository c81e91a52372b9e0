// Stand-in for the white-page terminator's dialog finder (com.taobao.monitor.terminator.ui.dialog.DialogViewFinder):
// no window-manager scan here, so no dialog view is found.
package com.taobao.monitor.terminator.ui.dialog;

import android.view.View;

public class DialogViewFinder {
    public static View findDialogView() {
        return null;
    }
}
