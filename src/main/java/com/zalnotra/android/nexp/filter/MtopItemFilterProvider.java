/*
 * Adapts an NExpMtopConfig into a filter source. provideFilter looks up the filter model for code
 * 93002 in the config's item filters and wraps its rules in a new NExpItemFilter. getChannelCode
 * forwards to the config.
 */
package com.zalnotra.android.nexp.filter;

import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.NExpConfig;
import com.zalnotra.android.nexp.collect.config.model.NExpInsideItemFilterModel;
import com.zalnotra.android.nexp.common.NExpChannelCodes;
import com.zalnotra.android.nexp.mtop.NExpMtopConfig;

public final class MtopItemFilterProvider implements NExpConfig {
    private NExpBaseConfig baseConfig;

    @Override
    public final int getChannelCode() {
        // A null config gives DEFAULT_CHANNEL_CODE.
        return baseConfig != null ? baseConfig.getChannelCode() : NExpChannelCodes.DEFAULT_CHANNEL_CODE;
    }

    /**
     * Returns null when the config, its filters or the 93002 model is absent; a lookup finds
     * nothing unless buildIndex has run on that filters object.
     */
    @Override
    public final NExpItemFilter provideFilter() {
        // 93002 is the nexp code whose rules make up this filter
        if (baseConfig != null
                && baseConfig.getItemsFilters() != null
                && baseConfig.getItemsFilters().getFilterModel(93002) != null) {
            NExpInsideItemFilterModel model =
                    baseConfig
                            .getItemsFilters()
                            .getFilterModel(93002);
            // A fresh filter is built on each call and shares the model's rule array, which may be
            // null.
            return new NExpItemFilter(model.rules);
        }
        return null;
    }

    public MtopItemFilterProvider(NExpMtopConfig baseConfig) {
        this.baseConfig = baseConfig;
    }
}
