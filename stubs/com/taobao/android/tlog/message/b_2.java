// Stand-in for the TLog SDK's message handler (named b_2 by its callers): the part given to
// TLogInitializer; no remote messages arrive here.
package com.taobao.android.tlog.message;

public class b_2 {
}
