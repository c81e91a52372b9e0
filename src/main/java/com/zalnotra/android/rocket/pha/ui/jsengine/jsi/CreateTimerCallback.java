/*
 * Empty JSCallback subclass that backs the __nativeCreateTimer__ global set by JSTimerManager.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import com.alibaba.jsi.standard.js.JSCallback;

final class CreateTimerCallback extends JSCallback {
}
