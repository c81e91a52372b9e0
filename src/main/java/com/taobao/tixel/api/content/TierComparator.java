/*
 * Orders sticker sub-resources by ascending tier through one shared instance, casting both
 * arguments to StickerSubRes1.
 */
package com.taobao.tixel.api.content;

import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.util.Comparator;

final
class TierComparator implements Comparator {
    static final Comparator INSTANCE = new TierComparator();

    private TierComparator() {
    }

    @Override
    public final
    int compare(Object o1, Object o2) {
        StickerSubRes1 r1 = (StickerSubRes1) o1;
        StickerSubRes1 r2 = (StickerSubRes1) o2;
        // For example, tiers 1 and 3 give -2, so tier 1 sorts first.
        return r1.tier - r2.tier;
    }
}
