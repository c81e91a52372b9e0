/*
 * Presenter for the default page. The page-structure and init hooks do nothing; it only supplies
 * paging state for load-more. getLoadMoreBundle packs the current and next page numbers into a
 * fresh Bundle on each call.
 */
package com.zaldelio.android.silkroad.core.view;

import android.os.Bundle;

import com.zalnotra.android.traffic.omlp.pagestructure.ComponentBuckets;
import com.zaldelio.android.silkroad.engine.NormalAbsSilkRoadPresenter;

public final class SilkRoadPresenter extends NormalAbsSilkRoadPresenter<SilkRoadDefaultView> {
    /**
     * Nothing in this class changes either field, so every bundle carries currentPage 1 and
     * nextPage 2.
     */
    private int currentPage = 1;
    private int nextPage = 2;

    @Override
    public final void onPageStructure(ComponentBuckets pageStructure) {

    }

    @Override
    public final void onInit(Bundle extraLocal) {
    }

    public final Bundle getLoadMoreBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("currentPage", this.currentPage);
        bundle.putInt("nextPage", this.nextPage);
        return bundle;
    }

}
