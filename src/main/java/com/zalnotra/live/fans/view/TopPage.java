package com.zalnotra.live.fans.view;

/**
 * The page shown on top of the room video; the room expands or collapses it when the video is
 * toggled between full view and the page.
 */
public interface TopPage {
  /**
   * True expands the page over the video; false collapses it.
   */
  void setExpanded(boolean expanded);
}
