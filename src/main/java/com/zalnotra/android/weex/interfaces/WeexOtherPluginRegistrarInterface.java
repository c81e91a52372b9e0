/*
 * Contract for one hook that registers additional Weex plugins.
 */
package com.zalnotra.android.weex.interfaces;

public interface WeexOtherPluginRegistrarInterface {
  void registerWeexPlugins();
}
