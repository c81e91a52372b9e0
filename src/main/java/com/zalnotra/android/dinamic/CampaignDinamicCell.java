/*
 * List cell for campaign cards whose content is drawn by a dynamic template element. The
 * constructor inflates the shared container layout and builds a CampaignDinamicElement for the
 * given element name, using the activity's registrar. It then adds the element's view to the item
 * view. bindData hands each card's JSON data straight to that element, with no changes.
 */
package com.zalnotra.android.dinamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.search.srp.cell.BaseProductCellViewHolder;
import com.zalnotra.android.search.srp.cell.banner.CampaignCardBean;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.CellFactory;

public class CampaignDinamicCell extends BaseProductCellViewHolder {

    private DxSingleViewHolder dinamicView;

    public CampaignDinamicCell(CellFactory.CellWidgetParamsPack pack, String elementName) {
        super(LayoutInflater.from(pack.activity).inflate(R.layout.laz_search_component_dinamic, pack.viewGroup, false), pack.activity, pack.parent, pack.listStyle, pack.boundWidth, (LasModelAdapter) pack.modelAdapter);

        ViewGroup parentView = (ViewGroup) itemView;
        // The element name comes from the caller, so this one cell class can show whichever
        // campaign template it is given.
        dinamicView = new CampaignDinamicElement(SearchGlobal.getInstance().getOrCreateDinamic(pack.activity), elementName);
        View container = dinamicView.createView(pack.activity, parentView);
        parentView.addView(container);
    }

    @Override
    protected final void bindData(int position, Object item) {
        // Items must be CampaignCardBean; any other type throws ClassCastException.
        CampaignCardBean cardBean = (CampaignCardBean) item;
        JSONObject data = cardBean.data;
        dinamicView.bindData(data);
    }
}
