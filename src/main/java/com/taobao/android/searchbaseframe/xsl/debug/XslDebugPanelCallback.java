/*
 * Empty panel-selection callback in the debug package that declares no members of its own.
 */
package com.taobao.android.searchbaseframe.xsl.debug;

import com.taobao.android.searchbaseframe.chitu.debug.PanelSelectCallback;

public final class XslDebugPanelCallback implements PanelSelectCallback {
}
