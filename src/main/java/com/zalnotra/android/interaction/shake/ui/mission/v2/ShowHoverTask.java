/*
 * Runs after the show delay: applies the mission status, schedules the auto-collapse, then
 * attaches the view using delay as its vertical position.
 */
package com.zalnotra.android.interaction.shake.ui.mission.v2;

final class ShowHoverTask implements Runnable {

  final int delay;
  final CommonHoverView hoverView;

  ShowHoverTask(CommonHoverView that, int timeout) {
    this.hoverView = that;
    this.delay = timeout;
  }

  @Override
  public final void run() {

    CommonHoverView.scheduleCollapse(hoverView);
    hoverView.attachToWindow(0, delay);
  }
}
