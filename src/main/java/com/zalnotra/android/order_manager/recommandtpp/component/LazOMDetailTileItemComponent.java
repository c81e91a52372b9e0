/*
 * Wraps one recommended product model as an Ultron component for the order detail list. It reports
 * the same Recommend_ITEM tag as LazTileItemComponent but holds a JustForYouV11Component.
 */
package com.zalnotra.android.order_manager.recommandtpp.component;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouV11Component;

public class LazOMDetailTileItemComponent extends Component {
    /**
     * Set once in the constructor and returned unchanged by getModeData. It can be null, and
     * RecommendTileItemViewHolder checks for that before reading the item position.
     */
    private JustForYouV11Component itemMode;
    public LazOMDetailTileItemComponent(JustForYouV11Component dataMode){
        this.itemMode = dataMode;
    }

    public JustForYouV11Component getModeData(){
        return itemMode;
    }

    @Override
    public String getTag() {
        return "Recommend_ITEM";
    }
}
