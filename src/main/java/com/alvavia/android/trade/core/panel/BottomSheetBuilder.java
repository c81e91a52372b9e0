/*
 * Configures a LazBottomSheet builder with defaults: no close button, square corners, recycler
 * mode off and cancelable. It adds setters with clearer names over the base builder's own. When
 * bindEngine or setEngine runs before build, the builder registers itself as an engine widget and
 * keeps the built sheet, so the engine's onDone call dismisses it; without an engine, build only
 * returns the sheet. buildContent puts a vertical RecyclerView over a given adapter into the
 * sheet's top view.
 */
package com.alvavia.android.trade.core.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.widget.SpacingItemDecoration;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.widget.WidgetCallback;
import com.zaldelio.android.R;

public class BottomSheetBuilder extends LazBottomSheet.Builder implements WidgetCallback {
    private boolean engineAttached = false;

    private LazTradeEngine engine = null;

    protected LazBottomSheet sheet = null;

    public BottomSheetBuilder() {
        super.setHideClose(true);
        super.setRoundBackground(false);
        super.setRecyclerMode(false);
        super.setCancelable2(true);
    }

    @Override
    public final void onDone() {
        // Does nothing before build, without a bound engine, or when the kept sheet is already
        // hidden.
        if (this.sheet != null && this.sheet.isShowing()) {
            this.sheet.dismiss();
        }
    }

    @Override
    public final LazBottomSheet build(Context ctx) {
        LazBottomSheet s = super.build(ctx);
        // The sheet is kept only when an engine was bound first, since only then can onDone be
        // called for it.
        if (this.engineAttached && this.engine != null) {
            this.sheet = s;
        }
        return s;
    }

    /** Binds the engine, so the sheet closes when the engine finishes its work. */
    public final void setEngine(LazTradeEngine engine) {
        bindEngine(engine);
    }

    /** The text of the confirm button at the bottom. */
    public final void setConfirmText(String text) {
        super.setBottomText(text);
    }

    public final void setConfirmListener(LazBottomSheet.OnSheetActionListener listener) {
        super.setBottomButtonListener(listener);
    }

    /** Without the confirm button the sheet shows no bottom text. */
    public final void setShowConfirmButton(boolean show) {
        // Passing true leaves any bottom text set earlier unchanged.
        if (!show) {
            super.setBottomText(null);
        }
    }

    /** The sheet has no cancel button of its own: closing it cancels. */
    public final void setShowCancelButton(boolean show) {
        super.setHideClose(!show);
    }

    /**
     * Same effect as setShowCancelButton: both toggle the one close control.
     */
    public final void setShowCloseButton(boolean show) {
        super.setHideClose(!show);
    }

    public final void setCancelable(boolean cancelable) {
        super.setCancelable2(cancelable);
    }

    public final void setHeaderView(View view) {
        super.setTopView(view);
    }

    public final void setContentView(View view) {
        super.setBodyView(view);
    }

    /**
     * Must run before build for onDone to reach the sheet; engine must be non-null because
     * addWidget is called on it.
     */
    public final void bindEngine(LazTradeEngine engine) {
        this.engine = engine;
        this.engineAttached = true;
        engine.addWidget(this);
    }

    public final void buildContent(
        Context context,
        RecyclerView.Adapter adapter,
        SpacingItemDecoration decoration,
        boolean isP) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater
            .inflate(
                isP
                    ? R.layout.laz_dialog_trade_custom
                    : R.layout.laz_dialog_trade_custom_no_padding, null);
        RecyclerView list = view
            .findViewById(R.id.laz_trade_custom_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(null, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        // A null decoration leaves the list without extra spacing.
        if (decoration != null) {
            list.addItemDecoration(decoration);
        }
        // The list goes into the top view, not the body view that setContentView sets.
        setTopView(view);
    }
}
