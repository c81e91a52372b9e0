/*
 * Two page lifecycle stages: creation and exit.
 */
package com.zalnotra.android.chameleon.page.core;

public enum CMLPageLifeCycleStage {
  CREATE,
  EXIT
}
