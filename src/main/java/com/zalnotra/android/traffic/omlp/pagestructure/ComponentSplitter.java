package com.zalnotra.android.traffic.omlp.pagestructure;

import android.text.TextUtils;

import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;

import java.util.List;

/**
 * Splits a collection of {@link SilkRoadComponent} into different buckets according to certain rules.
 *
 * <p>
 *     It will split the given components roughly into two categories:
 *     search components and other components.
 *     A {@link GroupSilkRoadComponent} containing a child tagged "lzdrwb-arise-mkt-search" is a search component,
 *     otherwise it is an "other component". Empty groups are skipped, and splitting stops at the first null component.
 * </p>
 */
public final class ComponentSplitter {

    /**
     * Throws NullPointerException if components is null. Output order within each bucket follows
     * input order.
     */
    public static ComponentBuckets split(List<SilkRoadComponent> components) {
        final ComponentBuckets buckets = new ComponentBuckets();
        if (components.isEmpty()) {
            return buckets;
        }
        for (SilkRoadComponent component : components) {
            // Stops at the first null: components after it are dropped entirely, not only the null
            // itself.
            if (component == null) {
                return buckets;
            }

            List<SilkRoadComponent> cmps;
            boolean isSearchComponent = false;
            if (component instanceof GroupSilkRoadComponent) {
                cmps = ((GroupSilkRoadComponent) component).getSilkRoadComponents();
                // A group with no children goes into neither bucket, so it vanishes from the
                // output.
                if (cmps == null || cmps.isEmpty()) {
                    continue;
                }
                // One matching child is enough to classify the whole group; non-group components
                // are never inspected and always land in otherComponents.
                for (SilkRoadComponent cmp : cmps) {
                    // TextUtils.equals treats a null tag as a non-match instead of throwing.
                    if (TextUtils.equals("lzdrwb-arise-mkt-search", cmp.getTag())) {
                        isSearchComponent = true;
                        break;
                    }
                }
            }

            final List<SilkRoadComponent> targetBucket;
            if (isSearchComponent) {
                targetBucket = buckets.searchComponents;
            } else {
                targetBucket = buckets.otherComponents;
            }
            targetBucket.add(component);
        }

        return buckets;
    }

}
