/*
 * Assembles the search result page widget. The constructor hands the model to the base page and
 * creates age restriction, disclaimer and back-to-top widgets with this page as their parent.
 * initPromotionHeader adds a header skin widget whose view is placed first in the page content.
 */
package com.zalnotra.android.search.srp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.age_restriction.AgeRestrictionWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.disclaimer.DisclaimerWidget;
import com.zalnotra.android.search.srp.floatball.BackTopWidget;
import com.zalnotra.android.search.srp.promotionHeader.HeaderSkinWidget;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.page.PageView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Objects;

/**
 * Srp page level widget properties and structure definitions
 */
public final class LasSrpPageWidget extends BaseSrpPageWidget {

    public LasSrpPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                            @Nullable LasModelAdapter model, @Nullable ViewSetter viewSetter) {
        // requireNonNull throws NullPointerException for a null model, despite the @Nullable
        // annotation on the parameter.
        super(activity, parent, Objects.requireNonNull(model), viewSetter);
        // These child widgets are not stored in fields. Each one receives this page as its parent
        // holder.
        new AgeRestrictionWidget(activity, this, model);
        new DisclaimerWidget(activity, this, model);
        new BackTopWidget(activity, this, model);
    }

    /**
     *  Creates the promotion header and inserts its view at the top of the page content
     */
    @Override
    public final void initPromotionHeader() {
        new HeaderSkinWidget(getActivity(), this, getModel(), (ViewGroup) getView(), new ViewSetter() {
            @Override
            public void onRemoveView(@NonNull View view) {

            }

            // Inserting at index 0 puts the header ahead of any content already in the page.
            @Override
            public void onAddView(@NonNull View view) {
                ((PageView) getIView()).insertContent(0, view);
            }
        }).m();
    }
}
