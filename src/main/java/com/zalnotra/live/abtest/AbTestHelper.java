package com.zalnotra.live.abtest;

import com.alibaba.ut.abtest.UTABTest;

/**
 * A/B test of the live room: the room's experiment is activated when a room is bound, so that its
 * variation goes with the room's tracking hits.
 */
public final class AbTestHelper {
  static final String COMPONENT = "lazlive";
  static final String MODULE = "fans_room";

  private AbTestHelper() {
  }

  public static void checkExperiment() {
    // Calls made before UTABTest is initialized do nothing, and the experiment then stays
    // inactive.
    if (!UTABTest.isInitialized()) {
      return;
    }
    UTABTest.activate(COMPONENT, MODULE);
  }
}
