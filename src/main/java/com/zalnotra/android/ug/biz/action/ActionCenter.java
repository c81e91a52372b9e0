/*
 * Empty final class whose instances ActionModel holds and BaseAction checks for.
 */
package com.zalnotra.android.ug.biz.action;

public final class ActionCenter {
}
