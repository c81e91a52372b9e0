// Stand-in for PopLayer's layer manager switches (com.alibaba.poplayer.layermanager.LayerManager).
package com.alibaba.poplayer.layermanager;

public class LayerManager {
    /** Whether pops may attach to child activities (activity groups); off here. */
    public static boolean supportChildActivity = false;
}
