// Stands in for com.alibaba.android.vlayout.VirtualLayoutManager of the vlayout library: here it lays items out in a
// vertical list (the layout helpers' grids are not applied).
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager() {
        super((Context) null);
    }

    public VirtualLayoutManager(Context context) {
        super(context);
    }
}
