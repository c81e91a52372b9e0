/*
 * Contract for objects that supply an NExpItemFilter on request.
 */
package com.zalnotra.android.nexp.filter;

public interface ItemFilterProvider {
    NExpItemFilter provideFilter();
}
