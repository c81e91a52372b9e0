package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.view.View;

/**
 * "Add new board" row of the board list sheet: opens the create-board dialog and tracks the click.
 */
public class PanelConfirmCallback implements View.OnClickListener {
    /**
     * All four values are fixed when the row is bound.
     */
    final AriseBoardProvider provider;
    final Context context;
    final String relationOrgId;
    final String type;

    public PanelConfirmCallback(AriseBoardProvider provider, Context context, String relationOrgId, String type) {
        this.provider = provider;
        this.context = context;
        this.relationOrgId = relationOrgId;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Each click opens a new create-board dialog with these same values.
        AriseBoardProvider.showCreateBoardAndTrack(provider, context, relationOrgId, type);
    }
}
