/*
 * Hands out detectors by detect type. Fast types share one lazily created FastDetector, and every
 * other call builds a new CpuDeadLoopDetector.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;


public final class DetectorFactory {
    private FastDetector fastDetector;

    public final DeadLoopDetector getDetector(LostThreadDetectType lostThreadDetectType, DeadLoopCallback lostThreadDetect) {
        if (lostThreadDetectType.isFastDetect()) {
            // The detector keeps the callback of the first caller; later fast requests reuse it
            // even when they pass a different callback.
            if (this.fastDetector == null) {
                synchronized (this) {
                    if (this.fastDetector == null) {
                        this.fastDetector = new FastDetector(lostThreadDetect);
                    }
                }
            }
            return this.fastDetector;
        }
        return new CpuDeadLoopDetector(lostThreadDetect);
    }

    DetectorFactory() {
    }

    public static DetectorFactory getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final DetectorFactory instance = new DetectorFactory();
    }
}
