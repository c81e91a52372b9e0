/*
 * init must run before show, since show reads the engine, seller id and listener that init stores.
 * show starts the voucher query: on success it builds and shows the sheet, on failure it only
 * toasts. Tapping a row starts a collect request, and its success sets a flag that the sheet's
 * dismiss listener reads. So the listener hears of changes once per dismissal, not once per
 * collect.
 */
package com.alvavia.android.trade.core.panel.voucher;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.component.voucher.bean.VoucherItemModel;
import com.zalnotra.android.component.voucher.bean.VoucherSectionModel;
import com.zalnotra.android.component.voucher.core.VoucherRemoteRequester;
import com.zalnotra.android.component.voucher.track.VoucherSceneProvider;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The vouchers of one shop in the cart, in a bottom sheet: show() asks the server for the seller's
 * voucher list, each row collects its voucher when tapped, and once the sheet closes after a
 * collect the listener is told.
 */
public final class VoucherPanel {

    private final Context context;
    private LazTradeEngine engine;
    private String sellerId;
    private VoucherPanelListener listener;
    /**
     * Set by a successful collect and never cleared, so once true it stays true for later sheets
     * shown by the same panel.
     */
    private boolean collected;

    public VoucherPanel(Context context) {
        this.context = context;
    }

    public final void init(LazTradeEngine engine, String sellerId, VoucherPanelListener listener) {
        this.engine = engine;
        this.sellerId = sellerId;
        this.listener = listener;
    }

    public final void show() {
        CartUltronService service = engine.getUltron(CartUltronService.class);
        service.queryVoucherList(sellerId, new AbsUltronRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                showVouchers(new VoucherSectionModel(data));
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String retCode) {
                // Without a response there is no message, so the toast is skipped.
                toast(mtopResponse != null ? mtopResponse.getRetMsg() : null);
            }
        });
    }

    private void showVouchers(VoucherSectionModel section) {
        final List<VoucherItemModel> vouchers = section.voucherList;
        // An empty or missing list shows nothing and gives no message.
        if (vouchers == null || vouchers.isEmpty()) {
            return;
        }
        ArrayList<CharSequence> rows = new ArrayList<>();
        for (VoucherItemModel voucher : vouchers) {
            // The row text falls back to mainTitle when title is empty. Example: title "RM5 off"
            // with minimum text "Min. spend RM50" gives a two-line row, "RM5 off" above "Min.
            // spend RM50".
            String title = !TextUtils.isEmpty(voucher.title) ? voucher.title : voucher.mainTitle;
            rows.add(TextUtils.isEmpty(voucher.minOrderAmountText) ? String.valueOf(title)
                    : title + "\n" + voucher.minOrderAmountText);
        }
        LazBottomSheet.Builder builder = new LazBottomSheet.Builder();
        if (!TextUtils.isEmpty(section.title)) {
            builder.setTitle(section.title);
        }
        builder.setItemListener(new LazBottomSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The captured list is final and its rows were added in the same order, so a row
                // index maps directly onto a voucher; the bounds check drops any index outside the
                // list.
                if (index >= 0 && index < vouchers.size()) {
                    collect(vouchers.get(index));
                }
            }
        });
        LazBottomSheet sheet = builder.build(context);
        sheet.setItems(rows);
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The page is asked to refresh only after a successful collect, and only when a
                // listener was given.
                if (collected && listener != null) {
                    listener.onChanged();
                }
            }
        });
        sheet.show();
    }

    private void collect(VoucherItemModel voucher) {
        new VoucherRemoteRequester(new VoucherSceneProvider() {
            @Override
            public String getScene() {
                // Collects from this panel are reported under the "cart" scene.
                return "cart";
            }
        }).sendRequest(voucher.buildCollectParams(), new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                collected = true;
                toast(data != null ? data.getString("text") : null);
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errTag) {
                toast(mtopResponse != null ? mtopResponse.getRetMsg() : null);
            }
        });
    }

    /**
     * Empty or null messages are dropped, so failures with no response and successes without a
     * text stay silent.
     */
    private void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast toast = ToastHelper.createBlackToast(context, message);
            toast.show();
        }
    }
}
