/*
 * Turns logistics-detail track events, picked by an integer index, into click or exposure calls on
 * DeliveryPageTrack. For each listed index, handle joins the fixed prefix a2a4p.logistic_detail
 * with a per-event suffix to form the spm, copies the event's params into a fresh map and forwards
 * a fixed event path. Exposure branches seed the map with the spm and pass the path as the first
 * argument of trackExposure. Click branches build the map without spm and pass path and spm as
 * separate arguments to trackClick. Maps are rebuilt on every call, so the only state kept between
 * events is the pageTrack reference.
 */
package com.zalnotra.android.logistics.delivery.track.subscriber;

import android.taobao.windvane.jsbridge.HashMapFactory;

import com.zalnotra.android.logistics.delivery.track.page.DeliveryPageTrack;
import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.HashMap;
import java.util.Map;

public final class DeliveryPageSubscriber extends TrackSubscriber {


    /**
     * Set once in the constructor. handle reaches the static tracking methods through this
     * reference, and a null value makes every event be ignored.
     */
    private DeliveryPageTrack pageTrack;

    public DeliveryPageSubscriber() {
        pageTrack = new DeliveryPageTrack();
    }

    @Override
    protected final EventResult handle(TrackEvent event) {

        // A null event or a missing tracker returns IGNORED before anything is read. All other
        // paths end in HANDLED.
        if (null == event || pageTrack == null) {
            return EventResult.IGNORED;
        }

        int index = event.getIndex(); //事件Id
        // Params may be null. Each branch checks before putAll, so an event without params still
        // sends a map, holding only the spm entry for exposures or nothing for clicks.
        Map<String, String> params = event.getParams();

        String spm;

        // There is no default branch. An index that is not listed, such as 99999, sends nothing
        // but still falls through to HANDLED. Case order is irrelevant because the switch matches
        // by value.
        switch (index) {
            case 62001:
                // For example, event 62001 with params {orderId=A1} builds {spm=<joined>,
                // orderId=A1}. trackExposure then adds device=native_app and venture before
                // sending under the path below.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "chatseller.exp");
                // The spm entry goes in first and params are merged after it. A params key named
                // spm therefore overwrites the joined value in every exposure map.
                HashMap map = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map.putAll(params);
                }
                // This path is trackExposure's first argument, which DeliveryPageTrack forwards to
                // sendEvent as its second argument beside the fixed page name logistic_detail.
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.contact_seller_exposure", map);

                break;
            case 62002:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "chatseller.click");
                // Click maps start empty because the spm travels as its own argument to trackClick
                // rather than inside the map.
                HashMap map1 = new HashMap();
                if (params != null) {
                    map1.putAll(params);
                }
                // trackClick receives the path as pageName and the joined spm separately, then
                // adds device and venture to map1.
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.contact_seller_click", spm, map1);
                break;
            case 68001:
                // The 68001 and 68002 branches mirror the 62001 and 62002 pair: one exposure
                // seeded with spm, one click with an empty starting map.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "contactarise.exp");
                HashMap map2 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map2.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.contact_arise_exposure", map2);
                break;
            case 68002:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "contactarise.click");
                HashMap map3 = new HashMap();
                if (params != null) {
                    map3.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.contact_arise_click", spm, map3);
                break;
            case 67001:
                // Timeline has only this exposure branch; no click index for it appears in the
                // switch.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "timeline.exp");
                HashMap map4 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map4.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.timeline_exposure", map4);
                break;
            case 65002:
                // Indexes 65001 to 65004 cover order number and order detail. 65001 and 65002 are
                // exposures, and 65003 and 65004 are clicks.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "orderderdetail.exp");
                HashMap map5 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map5.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.check_order_detail_exposure", map5);
                break;
            case 66001:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "receiveraddress.exp");
                HashMap map6 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map6.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.receiver_address_exposure",
                        map6);
                break;
            case 65001:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "ordernumber.exp");
                HashMap map7 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map7.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.order_detail_exposure", map7);
                break;
            case 64002:
                // Indexes 64001 to 64004 cover the tracking number and the 3pl name. 64001 and
                // 64002 are exposures, and 64003 and 64004 are clicks.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "3pl.exp");
                HashMap map8 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map8.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.3pl_name_exposure", map8);
                break;
            case 64001:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "trackingnumber.exp");
                HashMap map9 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map9.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.tracking_number_copy_exposure", map9);
                break;
            case 63001:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "survey.exp");
                HashMap map10 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map10.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.survey_exposure", map10);
                break;
            case 63002:
                // The survey pair follows the same split: 63001 is an exposure, 63002 is a click,
                // and the click path names survey_five_click.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "survey.click");
                HashMap map11 = new HashMap();
                if (params != null) {
                    map11.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.survey_five_click", spm, map11);
                break;
            case 65004:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "orderderdetail.click");
                HashMap map12 = new HashMap();
                if (params != null) {
                    map12.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.check_order_detail_click", spm, map12);
                break;
            case 65003:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "ordernumber_copy.click");
                HashMap map13 = new HashMap();
                if (params != null) {
                    map13.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.order_number_copy_click", spm, map13);
                break;
            case 64003:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "trackingnumber_copy.click");
                HashMap map15 = new HashMap();
                if (params != null) {
                    map15.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.tracking_number_copy_click", spm, map15);
                break;
            case 64004:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "trackingnumber.click");
                HashMap map16 = new HashMap();
                if (params != null) {
                    map16.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.tracking_number_click", spm, map16);
                break;
            case 60001:
                // The error-page exposure copies only what params carry; no error fields are read
                // in this class.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "error.exp");
                HashMap map17 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map17.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.error_page_exposure", map17);
                break;
            case 61003:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "notification.exp");
                HashMap map18 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map18.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.notification_exposure", map18);
                break;
            case 61004:
                // 61003 and 61004 form the notification exposure and click pair, built in the same
                // two ways as the branches above.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "notification.click");
                HashMap map19 = new HashMap();
                if (params != null) {
                    map19.putAll(params);
                }
                pageTrack.trackClick("/arise_logistic_detail.logistic_detail.notification_click", spm, map19);
                break;
            case 61001:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "logistic_status.exp");
                HashMap map20 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map20.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.logistic_status_exposure", map20);
                break;
            case 61002:
                // The spm suffix ends in .time while the path names logistic_promise_exposure. As
                // an exposure, the spm sits in the map and the path goes to sendEvent; both are
                // sent as written.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "logistic_status.time");
                HashMap map21 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map21.putAll(params);
                }
                pageTrack.trackExposure("/arise_logistic_detail.logistic_detail.logistic_promise_exposure", map21);
                break;
            case 57500:
                // The 57500 to 57601 branches use a different path prefix from the branches above
                // but keep the a2a4p.logistic_detail spm prefix. Their exposure paths end in .exp.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "proof_of_delivery.exp");
                HashMap map22 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map22.putAll(params);
                }
                pageTrack.trackExposure("/lazada_logistic_detail.logistic_detail.proof_of_delivery.exp", map22);
                break;
            case 57501:
                // Each 57x01 click pairs with the 57x00 exposure. Click suffixes here end in .clk
                // rather than .click.
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "proof_of_delivery.clk");
                HashMap map23 = new HashMap();
                if (params != null) {
                    map23.putAll(params);
                }
                pageTrack.trackClick("/lazada_logistic_detail.logistic_detail.proof_of_delivery", spm, map23);
                break;
            case 57600:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "received_feature.exp");
                HashMap map24 = HashMapFactory.of("spm", spm);
                if (params != null) {
                    map24.putAll(params);
                }
                pageTrack.trackExposure("/lazada_logistic_detail.logistic_detail.received_feature.exp", map24);
                break;
            case 57601:
                spm = TrackingHelper.join("a2a4p.logistic_detail",
                        "received_feature.clk");
                HashMap map25 = new HashMap();
                if (params != null) {
                    map25.putAll(params);
                }
                pageTrack.trackClick("/lazada_logistic_detail.logistic_detail.received_feature.clk", spm, map25);
                break;

        }

        // Every index reaches this line, whether listed or not.
        return EventResult.HANDLED;
    }

}
