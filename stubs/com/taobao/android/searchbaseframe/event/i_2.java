// Stands in for com.taobao.android.searchbaseframe.event.i_2 of the search base frame (the short-named "cell
// inserted" event): a cell was put into the list at the position.
package com.taobao.android.searchbaseframe.event;

public class i_2 {
    public final int position;

    private i_2(int position) {
        this.position = position;
    }

    public static i_2 a(int position) {
        return new i_2(position);
    }
}
