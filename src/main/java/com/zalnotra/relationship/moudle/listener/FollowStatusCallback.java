/*
 * Callback contract through which a caller receives a FollowStatus object.
 */
package com.zalnotra.relationship.moudle.listener;

import com.zalnotra.relationship.entry.FollowStatus;

public interface FollowStatusCallback {
    void onStatus(FollowStatus followStatus);
}
