/*
 * Creates the AbsView described by an MVPConfig, with an optional parent ViewGroup.
 */
package com.zalnotra.android.malacca.render;

import android.view.ViewGroup;

import com.zalnotra.android.malacca.mvp.AbsView;
import com.zalnotra.android.malacca.mvp.MVPConfig;

public interface ViewRenderer {
  AbsView createView(MVPConfig config, ViewGroup parent);
}
