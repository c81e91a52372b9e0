/*
 * Extends FollowStatus with one extra string holding the followers text.
 */
package com.zalnotra.shop.entry;

import com.zalnotra.relationship.entry.FollowStatus;

public class ShopFollowStatus extends FollowStatus {
    public String followersText;
}
