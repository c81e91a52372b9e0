// Stand-in for Dinamic's event handler base (obfuscated a_2): handles a view event with its
// data; the project's handlers override d.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

public abstract class a_2 {
    public a_2() {
    }

    /** handles the event */
    public void d(View view, Object data) {
    }

    /** prepares the handler when it is bound */
    public void c(View view, Object data, Object extra) {
    }
}
