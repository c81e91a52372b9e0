package com.zalnotra.android.category;

import android.content.DialogInterface;

final class LoadingDialogShowListener implements DialogInterface.OnShowListener {
    final CategoryPageView pageView;

    LoadingDialogShowListener(CategoryPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Clears window flag 2, which is WindowManager FLAG_DIM_BEHIND, so the loading dialog does
        // not dim the page.
        pageView.loadingDialog.getWindow().clearFlags(2);
    }
}
