/*
 * Carries one Chameleon-based recommendation item model as an Ultron component. It reports the
 * same Recommend_ITEM tag as LazOMDetailTileItemComponent but holds a ChameleonBaseComponent.
 */
package com.zalnotra.android.order_manager.recommandtpp.component;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;

/**
 * Bean For Item Data.
 */

public class LazTileItemComponent extends Component {

    /**
     * Stored by reference as passed in, and getModeData returns this same object.
     */
    private ChameleonBaseComponent itemMode;

    public LazTileItemComponent(ChameleonBaseComponent dataMode){
        this.itemMode = dataMode;
    }

    public ChameleonBaseComponent getModeData(){
        return itemMode;
    }

    @Override
    public String getTag() {
        return "Recommend_ITEM";
    }
}
