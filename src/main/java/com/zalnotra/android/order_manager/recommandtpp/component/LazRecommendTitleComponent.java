/*
 * Carries a recommendation section heading as an Ultron component tagged Recommend_TITLE.
 */
package com.zalnotra.android.order_manager.recommandtpp.component;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendationTitleMode;

public class LazRecommendTitleComponent extends Component {

    private RecommendationTitleMode dataMode;

    /**
     * Builds a fresh RecommendationTitleMode from the given title. Each instance owns its own
     * model, so getModeData never returns null.
     */
    public LazRecommendTitleComponent(String title){
        dataMode = new RecommendationTitleMode();
        dataMode.setTitle(title);
    }

    public RecommendationTitleMode getModeData(){return dataMode;}
    @Override
    public String getTag() {
        return "Recommend_TITLE";
    }
}
