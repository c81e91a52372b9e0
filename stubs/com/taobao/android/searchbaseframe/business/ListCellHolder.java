// Stands in for com.taobao.android.searchbaseframe.business.ListCellHolder of the search base frame.
package com.taobao.android.searchbaseframe.business;

public class ListCellHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ListCellHolder(android.view.View itemView) {
        super(itemView);
    }

    public Object onAppear() {
        return null;
    }

    public Object onDisappear() {
        return null;
    }

    public Object playVideo() {
        return null;
    }

    public Object stopVideo() {
        return null;
    }
}
