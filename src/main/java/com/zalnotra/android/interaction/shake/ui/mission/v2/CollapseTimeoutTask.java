/*
 * Delayed task that folds the hover view automatically, but only if it was never tapped and is
 * still in the mission-in-progress state.
 */
package com.zalnotra.android.interaction.shake.ui.mission.v2;

final class CollapseTimeoutTask implements Runnable {

  final CommonHoverView hoverView;

  CollapseTimeoutTask(CommonHoverView that) {
    this.hoverView = that;
  }

  @Override
  public final void run() {
     if (CommonHoverView.isTapped(hoverView) || CommonHoverView.getState(hoverView) != CommonHoverView.STATE_IN_MISSION_PROGRESS) {
        return;
      }
      CommonHoverView.collapseAfterTimeout(hoverView);
  }
}
