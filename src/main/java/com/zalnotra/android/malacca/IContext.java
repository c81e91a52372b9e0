/*
 * Holds per-page shared objects as setter/getter pairs: the config manager, the current page
 * container, the DinamicX engine and the hosting Activity. GenericAdapter reads the config manager
 * for renderers and the Activity for placeholder views.
 */
package com.zalnotra.android.malacca;

import android.app.Activity;

import com.zalnotra.android.malacca.config.IConfigManager;
import com.taobao.android.dinamicx.DinamicXEngine;

public interface IContext {

  // config manager
  IConfigManager getConfigManager();
  void setConfigManager(IConfigManager manager);

  // current Page container
  IContainer getPageContainer();
  void setPageContainer(IContainer container);

  // Dx engine manager
  DinamicXEngine getDinamicXEngine();
  void setDinamicXEngine(DinamicXEngine engine);

  Activity getActivity();
  void setActivity(Activity activity);
}
