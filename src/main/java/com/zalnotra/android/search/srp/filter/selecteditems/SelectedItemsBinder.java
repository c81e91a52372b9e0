/*
 * Refreshes a container by rebinding it to the selected-items group of the LasSrpFilterView kept
 * in its tag, converted to a JSONObject. A container whose tag is anything else is left unchanged.
 */
package com.zalnotra.android.search.srp.filter.selecteditems;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.filters.AbsFilterView;
import com.zalnotra.android.search.srp.filter.LasSrpFilterView;

final class SelectedItemsBinder implements AbsFilterView.FilterViewCallback {

    @Override
    public final void onViewUpdated(ChameleonContainer view) {
        if (view.getTag() instanceof LasSrpFilterView) {
            view.bindData((JSONObject) JSON.toJSON(((LasSrpFilterView) view.getTag()).getSelectedItemsGroup()), false);
        }
    }
}
