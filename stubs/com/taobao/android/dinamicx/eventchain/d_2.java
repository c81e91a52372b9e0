// Stand-in for DinamicX's event-chain handler (obfuscated d_2): runs the event chain named in
// an event's arguments; with no template event chains here, it does nothing.
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.dinamicx.b_2;

public class d_2 extends b_2 {
    public d_2() {
    }
}
