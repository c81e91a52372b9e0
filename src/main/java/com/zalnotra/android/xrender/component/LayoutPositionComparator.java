/*
 * Orders components by ascending layout position. If either component is null or either position
 * is negative, the pair compares as equal, and a TreeSet treats such a pair as a duplicate.
 */
package com.zalnotra.android.xrender.component;

import java.util.Comparator;

final class LayoutPositionComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        BaseComponent component1 = (BaseComponent)o1;
        BaseComponent component2 = (BaseComponent)o2;
        if (component1 != null && component2 != null) {
            int position = component1.getLayoutPosition();
            if (position >= 0) {
                int otherPosition = component2.getLayoutPosition();
                if (otherPosition >= 0) {
                    // Both positions are non-negative, so the subtraction cannot overflow;
                    // positions 2 and 5 give -3.
                    return position - otherPosition;
                }
            }

            return 0;
        } else {
            return 0;
        }
    }
}
