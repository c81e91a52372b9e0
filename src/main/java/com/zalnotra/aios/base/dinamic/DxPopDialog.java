package com.zalnotra.aios.base.dinamic;

public class DxPopDialog extends android.app.Dialog {
    private com.zalnotra.android.search.similar.SimilarFragmentCallback actionListenerValue;

    public DxPopDialog(android.content.Context context) {
        super(context);
    }

    public void setActionListener(com.zalnotra.android.search.similar.SimilarFragmentCallback p0) {
        this.actionListenerValue = p0;
    }

    public void setData(com.zalnotra.aios.base.dinamic.model.DxCardItem p0, java.lang.String p1) {

    }

    public static class Listener {
    }
}
