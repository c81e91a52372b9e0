package com.zalnotra.android.category;

import android.content.DialogInterface;
import android.view.WindowManager;

final class LoadingDialogShowListener implements DialogInterface.OnShowListener {
    final CategoryPageView pageView;

    LoadingDialogShowListener(CategoryPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Clears FLAG_DIM_BEHIND so the loading dialog does not dim the page.
        pageView.loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
