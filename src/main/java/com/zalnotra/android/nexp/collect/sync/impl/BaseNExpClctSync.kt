/*
 * Gives each collection sync subclass a reassignable channel category and requires it to report
 * its channel flag.
 */
package com.zalnotra.android.nexp.collect.sync.impl

import com.zalnotra.android.nexp.collect.common.constants.NExpChannel
import com.zalnotra.android.nexp.collect.sync.INExpClctChlCategory

abstract class BaseNExpClctSync {

    /**
     * Each instance starts with its own new CommonNExpCategory.
     */
    var channelCategory: INExpClctChlCategory = CommonNExpCategory()

    abstract fun getChannelFlag(): NExpChannel
}
