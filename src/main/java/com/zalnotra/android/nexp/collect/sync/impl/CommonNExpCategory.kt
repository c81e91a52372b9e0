package com.zalnotra.android.nexp.collect.sync.impl

import com.zalnotra.android.nexp.collect.sync.INExpClctChlCategory

/**
 * The common channel category, which a sync has until it is given another.
 */
class CommonNExpCategory : INExpClctChlCategory
