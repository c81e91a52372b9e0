package com.zalnotra.android.uikit.view;

public class LoadingDialog extends android.app.Dialog {
    public LoadingDialog(android.content.Context context) {
        super(context);
    }
}
