// Stand-in for PopLayer's multi-process switches (com.alibaba.poplayer.norm.IMultiProcessAdapter).
package com.alibaba.poplayer.norm;

public interface IMultiProcessAdapter {
    boolean isShouldBind();

    boolean isSubProcess();

    boolean isSubProcessShouldPop();
}
