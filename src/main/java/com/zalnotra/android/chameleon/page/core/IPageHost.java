/*
 * Callback a CMLPage uses to ask its host to start loading.
 */
package com.zalnotra.android.chameleon.page.core;

public interface IPageHost {
  void startLoading();
}
