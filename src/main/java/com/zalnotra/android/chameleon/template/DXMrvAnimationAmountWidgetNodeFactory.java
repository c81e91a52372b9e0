/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnotra.android.chameleon.template;

public class DXMrvAnimationAmountWidgetNodeFactory {
}
