/*
 * Empty JSCallback subclass that backs the __nativeDeleteTimer__ global set by JSTimerManager.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import com.alibaba.jsi.standard.js.JSCallback;

final class DeleteTimerCallback extends JSCallback {
}
