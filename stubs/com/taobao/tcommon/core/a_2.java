// Stand-in for tcommon's byte pool type com.taobao.tcommon.core.a_2: callers hold a pool under this type and cast it
// to Phenix's pool (com.taobao.phenix.bytes.a_2) to take and return buffers.
package com.taobao.tcommon.core;

public interface a_2 {
}
