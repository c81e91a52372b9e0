package com.taobao.monitor.terminator.configure;

import java.util.HashSet;

/**
 * Three shared mutable sets, filled and read elsewhere; every holder sees the same instances.
 */
public final class NameSets {
    public static final HashSet sPrimaryNames = new HashSet();
    public static final HashSet sSecondaryNames = new HashSet();
    public static final HashSet sTertiaryNames = new HashSet();

}
