/*
 * Empty JSCallback subclass that backs each global function registerFunction installs.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import com.alibaba.jsi.standard.js.JSCallback;

final class BridgeCallback extends JSCallback {
}
