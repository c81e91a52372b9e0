// Stand-in for PopLayer's user pre-check callback (com.alibaba.poplayer.norm.IUserCheckRequestListener).
package com.alibaba.poplayer.norm;

public interface IUserCheckRequestListener {
}
