// Stand-in for PopLayer's tracking entry (com.alibaba.poplayer.track.TrackManager): keeps tracked jumps in
// this process.
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.track.module.JumpModule;

import java.util.ArrayList;
import java.util.List;

public class TrackManager {
    private static final List<JumpModule> JUMPS = new ArrayList<>();

    public static void trackJump(JumpModule module) {
        if (module != null) {
            synchronized (JUMPS) {
                JUMPS.add(module);
            }
        }
    }

    public static List<JumpModule> trackedJumps() {
        synchronized (JUMPS) {
            return new ArrayList<>(JUMPS);
        }
    }
}
