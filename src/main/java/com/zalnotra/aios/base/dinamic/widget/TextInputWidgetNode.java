/*
 * Subclass of DXLazTextInputViewWidgetNode that adds nothing, exposing it under this package.
 */
package com.zalnotra.aios.base.dinamic.widget;

import com.zalnotra.android.chameleon.view.DXLazTextInputViewWidgetNode;

public final class TextInputWidgetNode extends DXLazTextInputViewWidgetNode {
}
