// Stand-in for PopLayer's control manager base (com.alibaba.poplayer.info.BaseControlManager).
package com.alibaba.poplayer.info;

public abstract class BaseControlManager {
}
