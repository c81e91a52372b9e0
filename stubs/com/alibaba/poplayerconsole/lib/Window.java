// Stand-in for the PopLayer debug console's floating window (com.alibaba.poplayerconsole.lib.Window): a
// frame layout known to its owner by id.
package com.alibaba.poplayerconsole.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {
    public final StandOutWindow owner;
    public final int id;

    public Window(Context context, StandOutWindow owner, int id) {
        super(context);
        this.owner = owner;
        this.id = id;
    }
}
