/*
 * Handles results from activities the address form launched. Each result is routed by request code
 * to the component the AddressRouter stashed under that code. Code 2000 passes a picked country to
 * the country selector's listener, and 2001 passes a sub-area list to the sub-area selector's
 * listener. Code 2002 reads a picked contact's name and number and refreshes the form with them.
 * Once a context is present, the stash entry is removed for every request code, handled or not.
 */
package com.alvavia.android.address.form.parser.event.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.component.CountrySelectComponent;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.component.SubAreaSelectComponent;
import com.alvavia.android.address.form.parser.router.AddressRouter;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.search.recommend.RecommendCache;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.router.LazActivityResult;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ActivityResultSubscriber extends com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler {
    public ActivityResultSubscriber(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    protected final EventResult doHandle(com.zalnotra.android.trade.kit.core.event.LazEvent event) {
        // With no context the event is ignored and the stash entry stays in place, since the
        // removal at the end is never reached.
        if (this.engine.getContext() == null) {
            return EventResult.IGNORED;
        }
        LazActivityResult result = extractData(event,
                LazActivityResult.class);
        int requestCode = result.mRequestCode;
        int resultCode = result.mResultCode;
        Intent data = result.mData;
        LazBasicRouter router = this.engine.getRouter(AddressRouter.class);
        // This lookup happens before the switch and may return null or a component of another
        // type; the instanceof checks below then turn the case into a no-op.
        Component component = router.getStashedComponent(requestCode);
        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK
                        && component instanceof CountrySelectComponent) {
                    CountrySelectComponent selectComponent = (CountrySelectComponent) component;
                    if (selectComponent.getOnCountryChangedListener() != null) {
                        // The three extras are forwarded without checks, so any of them can reach
                        // the listener as null.
                        String countryCode = data.getStringExtra("countryCode");
                        String countryName = data.getStringExtra("countryName");
                        String icon = data.getStringExtra("countryFlag");
                        selectComponent.getOnCountryChangedListener().onCountryChanged(countryCode, countryName, icon);
                    }
                }
                break;
            case 2001:
                if (resultCode == Activity.RESULT_OK
                        && component instanceof SubAreaSelectComponent) {
                    SubAreaSelectComponent selectComponent = (SubAreaSelectComponent) component;
                    if (selectComponent.getOnSubAreaChangedListener() != null) {
                        // The list goes to the listener exactly as received, which is null when
                        // the extra is absent.
                        ArrayList areaList = data.getParcelableArrayListExtra("subAreaList");
                        selectComponent.getOnSubAreaChangedListener().onAreaLevelListChanged(areaList);
                    }
                }
                break;
            case 2002:
                if (resultCode == Activity.RESULT_OK
                        && component instanceof DefaultInputComponent) {
                    Context context = this.engine.getContext();
                    int defaultFlag = RecommendCache.DEFAULT_FLAG;
                    UserAddress address = null;
                    Cursor cursor = null;
                    // Reads name and phone number of the picked contact
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Only the display name and phone number columns are requested for the
                            // picked contact; with no URI the cursor stays null and no address is
                            // built.
                            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        }
                        String displayName = null;
                        String number = null;
                        // Only the first row is read, and an empty cursor leaves both values null.
                        if (cursor != null && cursor.moveToNext()) {
                            displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        int debug = DebugFlags.DEBUG;
                        if (!TextUtils.isEmpty(number)) {
                            // Every non-digit is stripped; for example "+1 (555) 010-2030" becomes
                            // "15550102030".
                            number = Pattern.compile("[^0-9]").matcher(number).replaceAll("").trim();
                        }
                        // A name alone or a number alone is enough to build an address, and the
                        // missing value stays null.
                        if (!TextUtils.isEmpty(displayName) || !TextUtils.isEmpty(number)) {
                            address = new UserAddress(displayName, "", number);
                        }
                    } catch (Throwable throwable) {
                        // Any failure while querying or reading is swallowed, so address stays
                        // null and the form is not refreshed.
                        int debug = DebugFlags.DEBUG;
                    } finally {
                        // The cursor is closed whether or not reading succeeded, and an error
                        // during close is swallowed as well.
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable throwable) {
                                int debug = DebugFlags.DEBUG;
                            }
                        }
                    }
                    if (address == null) {
                        // This break only leaves the switch, so the stash entry is still removed
                        // below.
                        break;
                    }
                    ILazTradePage page = this.engine.getTradePage();
                    if (page instanceof AddressFormView) {
                        ((AddressFormView) page).refreshComponent(address);
                    }
                }
                break;
        }
        // Removal is keyed by the boxed request code and also runs for codes the switch does not
        // handle.
        router.STASH.remove(Integer.valueOf(requestCode));
        // Only RESULT_OK counts as handled; a cancel reports the event as not consumed.
        return resultCode == Activity.RESULT_OK ? EventResult.HANDLED : EventResult.IGNORED;
    }
}
