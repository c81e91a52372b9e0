package com.zalnotra.android.nexp;

import com.zalnotra.android.nexp.common.ChannelDefaults;
import com.zalnotra.android.nexp.filter.ItemFilterProvider;

/*
 为采集功能，专门定制的Config
 */
public interface INExpClctConfig extends ItemFilterProvider, ChannelDefaults {

}
