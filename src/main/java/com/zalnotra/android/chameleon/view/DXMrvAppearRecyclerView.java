/*
 * RecyclerView that builds an AppearHelper over itself in its constructor and forwards appear,
 * disappear and listener calls to it. Each forward is skipped if the helper is null, and the only
 * assignment to the helper is in the constructor.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class DXMrvAppearRecyclerView extends RecyclerView {

    private AppearHelper appearHelper;

    public DXMrvAppearRecyclerView(Context context) {
        super(context);
        appearHelper = new AppearHelper(this);
    }

    public final void startAppearing() {
        if (appearHelper != null) {
            appearHelper.onAppear();
        }
    }

    public final void stopAppearing() {
        if (appearHelper != null) {
            appearHelper.onDisappear();
        }
    }

    public void setAppearListener(AppearHelper.AppearListener appearListener) {
        if (appearHelper != null) {
            appearHelper.setListener(appearListener);
        }
    }
}
