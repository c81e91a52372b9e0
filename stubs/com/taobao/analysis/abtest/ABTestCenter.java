// Stand-in for the network-analysis AB test centre (com.taobao.analysis.abtest.ABTestCenter): this build is
// no "speed edition", so every switch answers false.
package com.taobao.analysis.abtest;

public class ABTestCenter {
    public static boolean isTBSpeedEdition(String key) {
        return false;
    }
}
