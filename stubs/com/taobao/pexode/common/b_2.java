// Stand-in for Pexode's decode progress listener (com.taobao.pexode.common.b_2).
package com.taobao.pexode.common;

public interface b_2 {
}
