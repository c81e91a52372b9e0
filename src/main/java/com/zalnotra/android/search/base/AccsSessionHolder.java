package com.zalnotra.android.search.base;

import android.content.Context;

import com.taobao.accs.base.AccsDataListener;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one constructor's target is valid for each use: getUtdid needs the Context form, while
 * addListener and getListeners need the list form. Calling the other kind throws
 * ClassCastException.
 */
public final class AccsSessionHolder {
  // Holds either a Context or a listener list, depending on the constructor used.
  private Object target;

  public AccsSessionHolder(Context context) {
    this.target = context;
  }

  public AccsSessionHolder() {
    this.target = new ArrayList();
  }

  /**
   * Adds an Accs data listener to the list.
   */
  public synchronized void addListener(final AccsDataListener dataListener) {
    ((List)target).add(dataListener);
  }

  public String getUtdid() {
    return UTDevice.getUtdid((Context) target);
  }

  /**
   * Returns the list of registered Accs listeners.
   */
  public List getListeners() {
    return (List) target;
  }
}
