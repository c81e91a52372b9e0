package com.alibaba.poplayerconsole.lib;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one window map per instance; it is not static, so separate WindowCache objects never share
 * their windows.
 */
public class WindowCache {

    /**
     * The key of this map is the implementation class of a StandOutWindow, the
     * value is a SparseArray containing all the instances of that class and
     * their id's.
     */
    public Map<Class<? extends StandOutWindow>, SparseArray<Window>> sWindows = new HashMap<Class<? extends StandOutWindow>, SparseArray<Window>>();

}
