/*
 * A marker interface with no methods, which DefaultBackStackView implements.
 */
package com.zalnotra.core.backstack.view;

public interface BackStackView {
}
