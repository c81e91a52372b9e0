/*
 * Wraps RecommendBean as the data of an mtop response; getData returns it under the narrower type.
 */
package com.zalnotra.android.component.searchbar;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendResponse extends BaseOutDo {
    public RecommendBean data;

    @Override
    public RecommendBean getData() {
        return this.data;
    }
}
