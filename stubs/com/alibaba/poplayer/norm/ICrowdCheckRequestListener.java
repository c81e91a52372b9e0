// Stand-in for PopLayer's crowd pre-check callback (com.alibaba.poplayer.norm.ICrowdCheckRequestListener).
package com.alibaba.poplayer.norm;

public interface ICrowdCheckRequestListener {
}
