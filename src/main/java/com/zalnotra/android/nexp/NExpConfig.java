/*
 * Joins ItemFilterProvider and ChannelDefaults into one type, adding no members.
 */
package com.zalnotra.android.nexp;

import com.zalnotra.android.nexp.common.ChannelDefaults;
import com.zalnotra.android.nexp.filter.ItemFilterProvider;

public interface NExpConfig extends ItemFilterProvider, ChannelDefaults {
}
