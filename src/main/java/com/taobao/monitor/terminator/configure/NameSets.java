/*
 * Exposes three mutable static hash sets for direct access, with no logic attached.
 */
package com.taobao.monitor.terminator.configure;

import java.util.HashSet;

public final class NameSets {
    public static final HashSet primaryNames = new HashSet();
    public static final HashSet secondaryNames = new HashSet();
    public static final HashSet tertiaryNames = new HashSet();

}
