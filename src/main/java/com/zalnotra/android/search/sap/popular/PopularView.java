/*
 * Supplies the popular block's view. The constructor obtains the activity's dynamic registrar and
 * wraps it in a PopularDinamicView. i0 then lets that holder create the actual view and tags it
 * "sapPopularView".
 */
package com.zalnotra.android.search.sap.popular;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.catalog.SearchGlobal;

public final class PopularView extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, PopularPresenter> {

    protected PopularDinamicView dinamicView;

    public PopularView(Activity activity) {
        SearchDinamicRegistrar registrar = SearchGlobal.getInstance().getOrCreateDinamic(activity);
        dinamicView = new PopularDinamicView(registrar);
    }

    @Override
    public final Object i0(Activity activity, @Nullable ViewGroup parent) {
        View v = dinamicView.createView(activity, parent);
        // createView may return null, in which case nothing is tagged and null is returned. The
        // tag follows the same scheme the presenter uses with findViewWithTag to locate sibling
        // blocks in the shared parent.
        if(v != null) {
            v.setTag("sapPopularView");
        }
        return v;
    }

}
