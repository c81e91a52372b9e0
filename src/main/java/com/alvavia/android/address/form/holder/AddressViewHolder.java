/*
 * Base class for the address form's view holders, adding click tracking on top of the trade kit
 * holder. The constructor keeps the page's tracking info only when the holder's context implements
 * AddressTrackInfo. Subclasses call trackFieldClick with a component's field name when the user
 * touches that field. It sends one click event built from the page name, a fixed event path for
 * that field, an spm string and params taken from the page's scene and create type.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvavia.android.address.tracker.AddressTrackInfo;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;

public abstract class AddressViewHolder<VIEW_TYPE extends View, DATA_TYPE> extends AbsLazTradeViewHolder<VIEW_TYPE, DATA_TYPE> {
  /**
   * Null when the context does not implement AddressTrackInfo; every tracking call is then
   * skipped.
   */
  protected AddressTrackInfo pageTracker;

  public AddressViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends DATA_TYPE> dataClass) {
    super(context, engine, dataClass);
    if (this.context instanceof AddressTrackInfo) {
      this.pageTracker = (AddressTrackInfo) this.context;
    }
  }

  /**
   * Sends at most one event per call. A page without tracking info, an empty name, or a name with
   * no case below sends nothing. The cases differ only in event path and in the middle spm
   * segment. For example, "zip" sends the postcode path with an spm built from pageName,
   * "postcode" and "clk".
   */
  protected final void trackFieldClick(String fieldName) {
    if (pageTracker != null) {
      if (!TextUtils.isEmpty(fieldName)) {
        // Read once before the switch because every case passes the same page name, scene and
        // create type.
        String pageName = this.pageTracker.getPageName();
        String fromScene = this.pageTracker.getFromScene();
        String createType = this.pageTracker.getCreateType();
        // Matching is case-sensitive. "DefaultBilling" and "DefaultShipping" start with a capital
        // letter while the other names are camel case, so field names must match exactly.
        switch (fieldName) {
          case "lastName": {
            // lastName and countryCode use a different event path prefix from the other fields.
            AddressTracker2.sendClickEvent(pageName, "/arise_buyer_address.address_single.address_single_lastname",
                AddressTracker2.buildSpm(pageName, "lastname", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "formSection": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.form_section_clk",
                AddressTracker2.buildSpm(pageName, "formsection", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "DefaultBilling": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.default_bill_clk",
                AddressTracker2.buildSpm(pageName, "default_bill", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "DefaultShipping": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.default_ship_clk",
                AddressTracker2.buildSpm(pageName, "default_ship", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "firstName": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.name_clk",
                AddressTracker2.buildSpm(pageName, "name", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "zip": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.postcode_clk",
                AddressTracker2.buildSpm(pageName, "postcode", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "saveAddress": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.save_btn_clk",
                AddressTracker2.buildSpm(pageName, "save_btn", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "mobileNo": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.phone_clk",
                AddressTracker2.buildSpm(pageName, "phone", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          // The "province" field reports a click on the combined region, city and district
          // selector.
          case "province": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.region_city_district_btn_clk",
                AddressTracker2.buildSpm(pageName, "region_city_district_btn", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "address": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.street_building_clk",
                AddressTracker2.buildSpm(pageName, "street_building", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          case "address2": {
            AddressTracker2.sendClickEvent(pageName, "/lzd_addr.addr_mobile.unit_floor_clk",
                AddressTracker2.buildSpm(pageName, "unit_floor", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
            break;
          }
          // As the last case it ends the switch without a break; a case added below it must be
          // preceded by a break here.
          case "countryCode": {
            AddressTracker2.sendClickEvent(pageName, "/arise_buyer_address.address_single.address_single_changecountry",
                AddressTracker2.buildSpm(pageName, "changecountry", "clk"),
                AddressTracker2.buildParams(fromScene, createType));
          }
        }

      }
    }
  }
}
