/*
 * Maps the module type nt_lastReqNoResultModule to LasFsNrBean for the HeaderBeanDataSource base,
 * writing an info log line each time b() or c() is called.
 */
package com.zalnotra.android.search.srp.fs_nr;

import androidx.annotation.NonNull;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class LasFsNrBeanParser extends HeaderBeanDataSource<LasFsNrBean> {

  @NonNull
  @Override
  public final Class<LasFsNrBean> b() {
    MrvLogger.logInfo("LasFsNrBeanParser__","getBeanClass___nt_lastReqNoResultModule");
    return LasFsNrBean.class;
  }

  @NonNull
  @Override
  public final String c() {
    MrvLogger.logInfo("LasFsNrBeanParser__","getTypeName__nt_lastReqNoResultModule");

    return "nt_lastReqNoResultModule";
  }

}
