/*
 * Render settings for PHA, holding a report listener that is set through a builder whose build
 * returns its single instance.
 */
package com.zalnotra.android.rocket.pha.core;

import com.zalnotra.android.rocket.pha.core.tabcontainer.TabFrameMonitor;

public final class PhaRenderConfig {

  private PhaReportListener reportListener;

  /**
   * Setters called after build still change the returned config, since build returns the same
   * object.
   */
  public static final class PhaRenderConfigBuilder {
    private PhaRenderConfig config;

    public PhaRenderConfigBuilder() {
      this.config = new PhaRenderConfig();
    }

    public final PhaRenderConfig build() {
      return this.config;
    }

    public final void init() {

    }

    public final void setReportListener(TabFrameMonitor reportListener) {
      this.config.reportListener = reportListener;
    }
  }

  public final PhaReportListener getReportListener() {
    return this.reportListener;
  }
}
