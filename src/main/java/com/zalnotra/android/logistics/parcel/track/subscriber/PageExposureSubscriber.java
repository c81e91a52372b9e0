/*
 * Maps parcel page UI event codes to exposure and click tracking calls. handle reads the event
 * index, and for each code from 55000 to 55015 it builds a parameter map holding device=native_app
 * and the current venture. It then hands that map to TrackingHelper with a fixed event path and
 * spm. Exposure events put the spm inside the map and go through trackExposure with the page name
 * package_detail. Click events pass the spm built by buildSpm as a separate argument to
 * trackClick. Codes outside that range send nothing but are still reported as HANDLED.
 */
package com.zalnotra.android.logistics.parcel.track.subscriber;

import android.taobao.windvane.jsbridge.HashMapFactory;

import com.zalnotra.android.logistics.parcel.track.page.PageParcelTrack;
import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.HashMap;

public final class PageExposureSubscriber extends TrackSubscriber{

    private PageParcelTrack pageTrack = new PageParcelTrack();

    @Override
    protected final EventResult handle(TrackEvent event) {
        if(event == null || pageTrack==null){
            return EventResult.IGNORED;
        }
        // The event index alone selects the case. The event's params are never read in this
        // method, so every value sent comes from constants and TrackingHelper.
        int requestCode = event.getIndex();
        switch (requestCode){
            // Page exposure puts the plain page spm a2a4p.package_detail into the map. The other
            // exposure cases put a three-part spm from buildSpm instead.
            case 55000: {
                //页面曝光
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                map.put("spm", "a2a4p.package_detail");
                TrackingHelper.trackExposure("package_detail",
                        "/lazada_package_detail.package_detail.exposure", map);
                break;
            }
            // Click cases share one shape: a new map with device and venture, a fixed event path,
            // and an spm built from the page spm, the order_card block and an item name such as
            // order_number.
            case 55001: {
                //点击订单号
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.clickordernumber",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "order_number"), map);
                break;
            }
            case 55002: {
                //点击sku
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.clicksku",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "item_line"), map);
                break;
            }
            case 55003: {
                //点击sku图片
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.clickskuimage",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "item_image"), map);
                break;
            }
            case 55004: {
                //sku状态
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.skulevelstatus",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "item_status"), map);
                break;
            }
            case 55005: {
                //点击帮助
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.clickhelp",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "help_center"), map);
                break;
            }
            // Builds the same spm as the cancel click in case 55007.
            case 55006: {
                //取消按钮曝光
                String spm = TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "cancel");
                // HashMapFactory.create seeds the map with the device pair, and venture and spm
                // are added afterwards, so the map ends up with the same keys as the page exposure
                // map.
                HashMap map = HashMapFactory.create("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                map.put("spm", spm);
                TrackingHelper.trackExposure("package_detail",
                        "/lazada_package_detail.package_detail.Cancelexposure", map);
                break;
            }
            case 55007: {
                //点击取消
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.Cancel",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "cancel"), map);
                break;
            }
            case 55008: {
                //点击立即支付
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.clickpaynow",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "pay_now"), map);
                break;
            }
            case 55009: {
                //同一包裹中的其他商品
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.otherorder",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "order_card", "other_items_in_this_delivery"), map);
                break;
            }
            // The add-items exposure and the click in 55011 both use the add_items block and item,
            // not order_card.
            case 55010: {
                //添加商品曝光
                String spm = TrackingHelper.buildSpm("a2a4p.package_detail", "add_items", "add_items");
                HashMap map = HashMapFactory.create("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                map.put("spm", spm);
                TrackingHelper.trackExposure("package_detail",
                        "/lazada_package_detail.package_detail.Additemsexposure", map);
                break;
            }
            case 55011: {
                //点击添加商品
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.Additems",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "add_items", "add_items"), map);
                break;
            }
            // This click, the popup exposure in 55013 and the two popup clicks all use the
            // cancel_this_delivery block instead of order_card.
            case 55012: {
                //点击取消此包裹
                HashMap<String, String> map = new HashMap<>();
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.cancelthisdelivery",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "cancel_this_delivery", "cancel_this_delivery"), map);
                break;
            }
            // The popup exposure uses the item cancel_this_delivery_popup, and the two popup click
            // cases, 55014 and 55015, reuse that same spm.
            case 55013: {
                //取消此包裹弹窗曝光
                String spm = TrackingHelper.buildSpm("a2a4p.package_detail",
                        "cancel_this_delivery", "cancel_this_delivery_popup");
                HashMap map = HashMapFactory.create("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                map.put("spm", spm);
                TrackingHelper.trackExposure("package_detail",
                        "/lazada_package_detail.package_detail.cancelthisdeliveryexposure", map);
                break;
            }
            // 55014 and 55015 send the same event path and spm. Only the click_type value, Back or
            // Call Now, tells the two popup buttons apart.
            case 55014: {
                //取消此包裹弹窗点击返回
                HashMap<String, String> map = new HashMap<>();
                map.put("click_type", "Back");
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.cancelpopupclick",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "cancel_this_delivery", "cancel_this_delivery_popup"), map);
                break;
            }
            case 55015: {
                //取消此包裹弹窗点击立即呼叫
                HashMap<String, String> map = new HashMap<>();
                map.put("click_type", "Call Now");
                map.put("device", "native_app");
                map.put("venture", TrackingHelper.getVenture());
                TrackingHelper.trackClick("/lazada_package_detail.package_detail.cancelpopupclick",
                        TrackingHelper.buildSpm("a2a4p.package_detail", "cancel_this_delivery", "cancel_this_delivery_popup"), map);
                break;
            }
            default:
                break;
        }
        // Every code reaches this line, including unmatched ones, so the result does not show
        // whether anything was tracked.
        return EventResult.HANDLED;
    }



}
