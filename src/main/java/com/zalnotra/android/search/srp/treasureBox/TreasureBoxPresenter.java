/*
 * Header widget that renders the treasure_box template. Instances come from CREATOR, which unpacks
 * a BaseSrpParamPack and casts its model adapter to LasModelAdapter. On each bind it first writes
 * the current search keyword, under key q, into the Chameleon mutable data of the Dinamic engine
 * obtained for the activity. It then hands the bean to HeaderWidget's own bindData.
 */
package com.zalnotra.android.search.srp.treasureBox;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class TreasureBoxPresenter extends HeaderWidget {

    public static final Creator<BaseSrpParamPack, TreasureBoxPresenter> CREATOR =
            new Creator<BaseSrpParamPack, TreasureBoxPresenter>() {
                @NonNull
                @Override
                public final TreasureBoxPresenter create(BaseSrpParamPack baseSrpParamPack) {
                    // The cast throws ClassCastException if the pack's modelAdapter is not a
                    // LasModelAdapter.
                    return new TreasureBoxPresenter(baseSrpParamPack.activity, baseSrpParamPack.parent,
                            (LasModelAdapter) baseSrpParamPack.modelAdapter,
                            baseSrpParamPack.container, baseSrpParamPack.setter);
                }
            };

    public TreasureBoxPresenter(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    public final String getTemplateName() {
        return "treasure_box";
    }

    @Override
    public final void bindData(@Nullable Object target) {
        // A bean of any other type makes this cast throw, while a null target passes through as
        // null.
        LasTreasureBoxBean headerBean = (LasTreasureBoxBean) target;


        // The engine is looked up through the SearchGlobal singleton using the host activity, not
        // held as a field, so each bind fetches it again.
        AriseDinamicEngine engine = SearchGlobal.getInstance().getOrCreateDinamic(getActivity());
        LasDatasource scopeDatasource = getModel().getScopeDatasource();

        // pass the current search keyword to the template
        JSONObject chameleonData = new JSONObject();
        // Without a scope datasource the object stays empty, so no keyword is sent but the update
        // below still runs.
        if(scopeDatasource != null) {
            chameleonData.put("q",scopeDatasource.getKeyword());
        }

        // This update comes before super.bindData, so the template is bound only after the keyword
        // has been set; the first argument is passed as null.
        engine.getChameleon().updateMutableData(null,chameleonData);

        super.bindData(headerBean);

    }
}
