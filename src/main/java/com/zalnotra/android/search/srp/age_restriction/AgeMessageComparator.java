/*
 * Orders age messages from the highest age to the lowest, so sorting puts the strictest message
 * first; equal ages compare as 0.
 */
package com.zalnotra.android.search.srp.age_restriction;

import com.zalnotra.android.search.srp.age_restriction.bean.AgeMessageBean;

import java.util.Comparator;

final class AgeMessageComparator implements Comparator {
    public final int compare(Object obj, Object obj2) {
        if (((AgeMessageBean) obj).getAge() > ((AgeMessageBean) obj2).getAge()) {
            return -1;
        }
        return ((AgeMessageBean) obj).getAge() < ((AgeMessageBean) obj2).getAge() ? 1 : 0;
    }
}
