// Stand-in for Phenix's NavigationInfoObtainer: the current navigation URL (a) and window name (b).
package com.taobao.phenix.compat.stat;

public interface NavigationInfoObtainer {
    String a();

    String b();
}
