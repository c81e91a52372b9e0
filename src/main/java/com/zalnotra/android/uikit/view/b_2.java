package com.zalnotra.android.uikit.view;

import android.content.Context;

/** The loading dialog of the sign-in and sign-up pages (a LoadingDialog). */
public class b_2 extends LoadingDialog {
    /**
     * The same dialog as LoadingDialog, with the default theme.
     */
    public b_2(Context context) {
        super(context);
    }
}
