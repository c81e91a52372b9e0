/*
 * Supplies two creators that build campaign card views from the framework's widget parameter pack,
 * one for list layout and one for grid layout. Each creator casts its argument to
 * CellWidgetParamsPack. It then returns a plain CampaignDinamicCell, not this subclass, with a
 * fixed template name that selects the layout.
 */
package com.zalnotra.android.search.srp.cell.banner;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.CampaignDinamicCell;
import com.taobao.android.searchbaseframe.list.CellFactory;

public final class CampaignCardWidget extends CampaignDinamicCell {

    public static final CellFactory.CellWidgetCreator listFactory =
            new CellFactory.CellWidgetCreator() {

        @Override
        @NonNull
        public final Object create(@NonNull Object o) {
            // An argument that is not a CellWidgetParamsPack fails here with a ClassCastException.
            CellFactory.CellWidgetParamsPack cellWidgetParamsPack = (CellFactory.CellWidgetParamsPack) o;
            return new CampaignDinamicCell(cellWidgetParamsPack, "srp_campaign_card_list");
        }
    };

    public static final CellFactory.CellWidgetCreator gridFactory =
            new CellFactory.CellWidgetCreator() {

        @Override
        @NonNull
        public final Object create(@NonNull Object o) {
            CellFactory.CellWidgetParamsPack cellWidgetParamsPack = (CellFactory.CellWidgetParamsPack) o;
            return new CampaignDinamicCell(cellWidgetParamsPack, "srp_campaign_card_grid");
        }
    };

    /**
     * Protected, and it passes null for both the parameter pack and the template name; neither
     * creator above calls it.
     */
    protected CampaignCardWidget() {
        super(null, null);
    }
}
