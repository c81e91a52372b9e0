/*
 * Prepares result tips header data before it reaches the header presenter, filling the query and
 * category fields from the current datasource's params. CREATOR builds the widget from a
 * BaseSrpParamPack, and getTemplateName returns "result_tips".
 */
package com.zalnotra.android.search.srp.resultTips;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.headers.HeaderPresenter;
import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LasSrpResultTipsWidget extends HeaderWidget {

    /**
     * Casts the pack's model adapter to LasModelAdapter, so the pack must carry one.
     */
    public static final Creator<BaseSrpParamPack, LasSrpResultTipsWidget> CREATOR = new Creator<BaseSrpParamPack, LasSrpResultTipsWidget>() {
        @NonNull
        @Override
        public LasSrpResultTipsWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new LasSrpResultTipsWidget(baseSrpParamPack.activity,baseSrpParamPack.parent,(LasModelAdapter) baseSrpParamPack.modelAdapter,baseSrpParamPack.container,baseSrpParamPack.setter);
        }
    };

    public LasSrpResultTipsWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter resultTipsHeaderSetter) {
        super(activity, parent, modelAdapter, container, resultTipsHeaderSetter);
    }

    @Override
    public final void bindData(Object obj){
        LasSrpResultTipsBean bean = (LasSrpResultTipsBean) obj;

        if (bean != null){
            // q is overwritten with the current request's "q" param on every bind.
            LasDatasource datasource = getModel().getCurrentDatasource();
            bean.q = datasource.getCurrentParam().getParamStr("q");
            String searchScenario = datasource.getCurrentParam().getParamStr("search_scenario");
            // If search_scenario is "category", categoryAsc becomes "category"; otherwise it takes
            // the "categoryAsc" param. For example, search_scenario "keyword" with categoryAsc
            // "shoes" gives "shoes". A null bean skips the presenter.
            if (!"category".equals(searchScenario)) {
                searchScenario = datasource.getCurrentParam().getParamStr("categoryAsc");
            }
            bean.categoryAsc = searchScenario;
            ((HeaderPresenter)getPresenter()).setData(bean);
        }
    }

    @Override
    public final String getTemplateName() {
        return "result_tips";
    }
}
