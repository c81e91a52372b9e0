// Stand-in for Phenix's AnimatedLoopListener: told each time an animated image ends a loop.
package com.taobao.phenix.animate;

public interface AnimatedLoopListener {
    void a(int loopCount);
}
