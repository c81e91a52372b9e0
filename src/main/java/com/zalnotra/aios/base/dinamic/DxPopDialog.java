package com.zalnotra.aios.base.dinamic;

public class DxPopDialog extends android.app.Dialog {
    public DxPopDialog(android.content.Context context) {
        super(context);
    }
}
