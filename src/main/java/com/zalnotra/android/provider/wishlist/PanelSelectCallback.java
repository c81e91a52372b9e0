/*
 * Holds the create-board context and the dialog's live views, and on a click hands all of them
 * unchanged to AriseBoardProvider.confirmCreateBoard. The EditText and switch views are passed,
 * not their contents, so confirmCreateBoard receives them as they stand at tap time.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotra.core.view.FontSwitchCompat;

/**
 * Confirm button of the create-board dialog: creates the board with the typed name and the
 * public switch state.
 */
public class PanelSelectCallback implements View.OnClickListener {
    final AriseBoardProvider provider;
    final Context context;
    final EditText input;
    final String relationOrgId;
    final String type;
    final TextView errorTips;
    final FontSwitchCompat publicSwitch;
    final String source;

    /**
     * Nothing is null-checked here; each argument reaches confirmCreateBoard as given.
     */
    public PanelSelectCallback(AriseBoardProvider provider, Context context, EditText input, String relationOrgId,
            String type, TextView errorTips, FontSwitchCompat publicSwitch, String source) {
        this.provider = provider;
        this.context = context;
        this.input = input;
        this.relationOrgId = relationOrgId;
        this.type = type;
        this.errorTips = errorTips;
        this.publicSwitch = publicSwitch;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored. The static helper takes the provider explicitly, as
        // PanelConfirmCallback does with showCreateBoardAndTrack.
        AriseBoardProvider.confirmCreateBoard(provider, context, input, relationOrgId, type, errorTips, publicSwitch, source);
    }
}
