/*
 * Filter whose decision ignores the item and depends only on the login adapter configured in
 * ConfigManager.
 */
package com.taobao.message.sync.common.filter;

import com.zalnotra.android.component.utils.TrackingUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.common.ItemFilter;

public final class LoginAccountFilter<E extends FilterItem> implements ItemFilter {
    @Override
    public final boolean accept(Object obj) {
        FilterItem filterItem = (FilterItem) obj;
        // Accepts when checkLoginAdapter returns false; with no adapter configured, an empty
        // string is passed instead of an identifier.
        return !TrackingUtils.checkLoginAdapter(ConfigManager.getInstance().getLoginAdapter() != null ? ConfigManager.getInstance().getLoginAdapter().getIdentifier() : "");
    }
}
