/*
 * Shows an additional-detail component's sheet rows in a bottom sheet with a confirm button, and
 * reacts when that component passes back through the interceptor. The constructor builds the
 * adapter and sheet, and attaches SheetConfirmListener, which commits temp data and posts an
 * event, and SheetDismissListener, which clears temp data. intercept refreshes the rows from an
 * incoming AdditionalDetailComponent; on a "success" status it shows a toast and closes the sheet.
 * open and finish show the sheet, and prepare clears context and sheet, after which intercept,
 * open and finish do nothing. The fields are package-visible so the two listeners can read
 * detailComponent and engine.
 */
package com.alvavia.android.trade.core.panel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.AdditionalDetailComponent;
import com.alvavia.android.trade.shipping.mapping.ComponentInterceptor;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.Iterator;
import java.util.List;

public final class AdditionalDetailPopup implements ComponentInterceptor {
    LazBottomSheet bottomSheet;
    Context context;
    /**
     * Replaced by each intercepted component; the confirm and dismiss listeners always act on the
     * current one.
     */
    AdditionalDetailComponent detailComponent;
    LazTradeRecyclerAdapter adapter;
    LazTradeEngine engine;

    public AdditionalDetailPopup(
        Context c, TradeSilkRoadEngine engine, AdditionalDetailComponent ac) {
        this.engine = engine;
        this.context = c;
        this.detailComponent = ac;
        this.adapter = new LazTradeRecyclerAdapter(c, engine);
        // filter data, we only need not-null in this dialog
        List<Component> list = ac.getNewSheetData(this.engine);
        // Null rows are removed in place from the list getNewSheetData returns; an empty list is
        // left as it is.
        if (!CollectionUtils2.isEmpty(list)) {
            Iterator<Component> it = list.iterator();
            while (it.hasNext()) {
                if (it.next() == null) it.remove();
            }
        }
        this.adapter.setData(ac.getNewSheetData(this.engine));
        BottomSheetBuilder bsb = new BottomSheetBuilder();
        bsb.buildContent(c, this.adapter, null, true);
        bsb.setTitle(ac.getTitle());
        bsb.setBottomText(c.getResources().getString(R.string.laz_trade_dialog_button_confirm));
        bsb.setRoundBackground(false);
        // Confirming does not close the sheet; it closes only when intercept later sees a success
        // status.
        bsb.setBottomButtonListener(new SheetConfirmListener(this));
        this.bottomSheet = bsb.build(c);
        // Runs on every close, so uncommitted edits in the rows are dropped whether the user
        // cancels or confirms.
        this.bottomSheet.setOnDismissListener(new SheetDismissListener(this));
    }

    @Override
    public void prepare() {
        this.context = null;
        this.bottomSheet = null;
    }

    @Override
    public void intercept(Component c) {
        String message;
        if (!(c instanceof AdditionalDetailComponent)) {
            return;
        }
        AdditionalDetailPopup popup = this;
        // After prepare both fields are null, so nothing is refreshed or shown.
        if (popup.context == null || popup.bottomSheet == null) {
            return;
        }
        AdditionalDetailComponent ac = (AdditionalDetailComponent) c;
        popup.detailComponent = ac;
        popup.adapter.setData(ac.getNewSheetData(popup.engine));
        popup.adapter.notifyDataSetChanged();
        // The status is reset to init before the toast, so the same success is not handled twice;
        // dismiss then triggers the dismiss listener.
        if ("success".equals(ac.getComponentStatus())) {
            ac.setComponentStatusInit();
            if (!TextUtils.isEmpty(ac.getSuccessMsg())) {
                message = ac.getSuccessMsg();
            } else {
                // Fallback text when the component gives no success message.
                message = "Edit successfully";
            }
            ToastHelper.createBlackToast(popup.engine.getContext(), message).show();
            if (popup.bottomSheet != null) {
                popup.bottomSheet.dismiss();
            }
        }
        // A failed status only resets to init; the sheet stays open with the refreshed rows.
        if ("failed".equals(ac.getComponentStatus())
            && popup.adapter != null) {
            ac.setComponentStatusInit();
            // reset
        }
    }

    @Override
    public void finish() {
        // Shows only once a detail component is set and prepare has not cleared the sheet.
        if (this.bottomSheet != null && this.detailComponent != null) {
            this.bottomSheet.show();
        }
    }

    @Override
    public void open() {
        if (this.bottomSheet != null) {
            this.bottomSheet.show();
        }
    }
}
