/*
 * Declares a memberless interface used as the type of a sync channel category.
 */
package com.zalnotra.android.nexp.collect.sync

interface INExpClctChlCategory
