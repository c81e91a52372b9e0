/*
 * Marks a value whose reference is handed over, not shared.
 */
package com.taobao.taopai.ref;

public @interface PassRef {
}
