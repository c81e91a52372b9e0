/*
 * Declares EmptyUtils, a final class with no fields or methods.
 */
package android.taobao.windvane.util;

public final class EmptyUtils {
}
