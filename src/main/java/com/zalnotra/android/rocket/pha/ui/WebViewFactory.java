/*
 * Supplies the container provider with a new RocketPHAWebViewImpl for each page model.
 * PhaInitializer installs it as the web view factory.
 */
package com.zalnotra.android.rocket.pha.ui;

import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAWebViewFactory;
import com.zalnotra.android.rocket.pha.impl.RocketPHAWebViewImpl;

final class WebViewFactory implements PHAWebViewFactory {
  @Override
  public RocketPHAWebViewImpl create(PHAContainerModel.Page page) {
    return new RocketPHAWebViewImpl(page);
  }
}
