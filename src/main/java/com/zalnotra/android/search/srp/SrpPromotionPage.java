/*
 * Page presenter for the promotion search page: during init it registers a SearchPromotionWidget
 * under the "SRPPromotion" page config of the widget's model, then runs the base initialization.
 */
package com.zalnotra.android.search.srp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.promotionHeader.SearchPromotionWidget;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;

public final class SrpPromotionPage extends BaseSrpPagePresenter {

    public static final Creator<Void, SrpPromotionPage> CREATOR = new Creator<Void, SrpPromotionPage>() {
        @NonNull
        @Override
        public SrpPromotionPage create(@Nullable Void param) {
            return new SrpPromotionPage();
        }
    };

    @Override
    public void init() {
        // Requires the presenter's widget to be a LasSrpPageWidget; any other widget fails the
        // cast.
        LasSrpPageWidget widget = (LasSrpPageWidget) getWidget();
        WidgetModelAdapter model = widget.getModel();
        model.getPageModel().setPageConfig("SRPPromotion", new SearchPromotionWidget(widget.getActivity(), widget));
        // Registration comes before super.init(), so the config is already in the page model when
        // the base initialization runs.
        super.init();
    }

}
