/*
 * Empty JSCallback subclass that backs the __nativeLog__ global installed by registerNativeLog.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import com.alibaba.jsi.standard.js.JSCallback;

final class NativeLogCallback extends JSCallback {
}
