/*
 * Declares an empty final class with no members or behaviour.
 */
package com.taobao.taopai.business.util;

public final class UtilHolder {
}
