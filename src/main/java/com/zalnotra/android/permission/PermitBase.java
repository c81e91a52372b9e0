/*
 * An empty final class with no fields, methods or behavior.
 */
package com.zalnotra.android.permission;

public final class PermitBase {
}
