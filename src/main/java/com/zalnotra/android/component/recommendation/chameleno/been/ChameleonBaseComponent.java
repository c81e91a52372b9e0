/*
 * A recommendation component that also carries a template JSON object and an element name, which
 * RecommendChameleonHelper.getElementName reads.
 */
package com.zalnotra.android.component.recommendation.chameleno.been;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

public class ChameleonBaseComponent extends RecommendBaseComponent {
    public JSONObject template;
    public String elementName;
}
