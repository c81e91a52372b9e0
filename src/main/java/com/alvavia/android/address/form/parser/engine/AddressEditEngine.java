/*
 * Runs the address-edit page on the shared trade engine. The constructor initialises it under the
 * "address_edit" key. onCreate starts the address query from the launch bundle, and filtered
 * results are pushed into the page body. Business events go through a newly built
 * AddressEventRegister, and no tracking register is supplied.
 */
package com.alvavia.android.address.form.parser.engine;

import android.os.Bundle;

import com.alvavia.android.address.form.parser.contract.QueryAddressContract;
import com.alvavia.android.address.form.parser.event.AddressEventRegister;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class AddressEditEngine extends com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine {
    public AddressEditEngine(ILazTradePage tradePage, com.zalnotra.android.trade.kit.core.TradeEngineConfig engineConfig) {
        super(tradePage, engineConfig);
        init("address_edit");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The contract is given this engine, and the launch bundle is handed to it unchanged.
        QueryAddressContract contract = new QueryAddressContract(this);
        contract.queryAddress(bundle);
    }

    @Override
    public final void onPageReady() {
        
    }

    @Override
    public final void onFilterSegments(com.zalnotra.android.trade.kit.core.filter.FilterResult result) {
        // The null check skips the refresh while no page is attached; a page of any other type
        // would fail the cast.
        if (super.getTradePage() != null) {
            ((AddressFormView) super.getTradePage()).refreshPageBody(result.getPageBody());
        }
    }

    @Override
    public final int getPageTrackKey() {
        return 30000;
    }
    
    @Override
    public final LazEventRegister getBizEventRegister() {
        // Each call builds a new register, and with it a new set of subscribers bound to this
        // engine.
        return new AddressEventRegister(this);
    }

    @Override
    public final LazTrackRegister getTrackEventRegister() {
        return null;
    }

    @Override
    public final AddressFormView getTradePage() {
        // The narrowing cast holds only while the bound page is an AddressFormView, so callers
        // receive the form view directly.
        return (AddressFormView) super.getTradePage();
    }
}
