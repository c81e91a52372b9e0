/*
 * Header widget for "onesearch" entries. CREATOR builds it from the framework's parameter pack,
 * and bindBean forwards each non-null LasSrpSSBBean to the widget's HeaderPresenter through
 * setData.
 */
package com.zalnotra.android.search.srp.ssb;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.headers.HeaderPresenter;
import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LasSrpSSBWidget extends HeaderWidget {

    /**
     * Unpacks a BaseSrpParamPack into the constructor arguments. The pack's modelAdapter must be a
     * LasModelAdapter, or the cast throws ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, LasSrpSSBWidget> CREATOR = new Creator() {
        @Override
        @NonNull
        public final Object create(Object obj) {
            BaseSrpParamPack param = (BaseSrpParamPack) obj;
            return new LasSrpSSBWidget(param.activity, param.parent, (LasModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    public LasSrpSSBWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @Nullable LasModelAdapter lasModelAdapter, @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, iWidgetHolder, lasModelAdapter, viewGroup, viewSetter);
    }

    @Override
    protected final String getLogTag() {
        return LasSrpSSBWidget.class.getSimpleName();
    }

    @Override
    public final void bindBean(@Nullable Object obj) {
        // A null bean is ignored, so the presenter keeps whatever data it already had. An argument
        // of any other type fails the cast.
        LasSrpSSBBean LasSrpSSBBean = (LasSrpSSBBean) obj;
        if (LasSrpSSBBean != null) {
            ((HeaderPresenter) getPresenter()).setData(LasSrpSSBBean);
        }
    }

    /**
     * Must match the type name in LasSrpSSBTypeDescriptor so beans and template line up.
     */
    @Override
    public final String getTemplateName() {
        return "onesearch";
    }
}
