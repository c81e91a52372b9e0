/*
 * Handles a DinamicX template event that shows product images and then sends one tracking hit.
 * Method b reads a positional argument array: slot 0 picks the mode, slot 1 carries the images,
 * and slots 2 to 4 carry the page name and two spm parts. In "image_zoom_in" mode the URLs go to
 * the panel context's openImageGallery. In "mini_placeorder_image_zoom_in" mode the URLs are sent
 * through a Dragon navigation to a gallery page instead. Any exception is swallowed, so a bad
 * argument can stop handling midway, even after the gallery has opened but before tracking is
 * sent.
 */
package com.zalnotra.android.sku.arise.chameleon.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ImageZoomEventHandler extends b_2{
    /**
     * Panel context given by SkuPanelBaseView; only its action is used, to open the gallery in the
     * first mode.
     */
    private final ISkuPanelContext panelContext;

    public ImageZoomEventHandler(ISkuPanelContext panelContext) {
        this.panelContext = panelContext;
    }

    /**
     * Left empty, so this handler does nothing in this callback; all handling is in b.
     */
    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        ScreenUtils2.logInfo("args:" + objects);
        try {
            // With fewer than five arguments nothing happens at all, because slots 2 to 4 are read
            // without checks in both modes.
            if (objects.length >= 5) {
                Map<String, String> properties = null;
                // Any other value in slot 0 skips both the gallery and the tracking.
                if ("image_zoom_in".equals(objects[0])) {
                    ScreenUtils2.logInfo("arg--1:" + objects[1]);

                    // Object form: only entries whose type is "image" are kept. For images [video,
                    // image a, image b] with index "1", urls becomes [a, b] and the gallery opens
                    // at b, because the index is applied to the filtered list.
                    if (objects[1] != null && objects[1] instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) objects[1];
                        // fastjson returns null for a missing "images" key, and the size() call
                        // then throws; the catch drops the whole event, tracking included.
                        JSONArray images = jsonObject.getJSONArray("images");
                        String index = jsonObject.getString("index");
                        ArrayList<String> urls = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            // An element that is not a JSON object throws ClassCastException here,
                            // which ends handling with no gallery and no hit.
                            JSONObject item = (JSONObject) images.get(i);
                            if ("image".equals(item.getString("type"))) {
                                urls.add(item.getString("url"));
                            }
                        }
                        // A missing index starts at 0, while a non-numeric one throws
                        // NumberFormatException and is swallowed.
                        int position = index != null ? Integer.parseInt(index) : 0;
                        ScreenUtils2.logInfo("arg--res:" + urls + "----index:" + index);
                        panelContext.getAction().openImageGallery(position, urls);

                    } else if (objects[1] != null && objects[1] instanceof JSONArray) {
                        JSONArray urls = (JSONArray) objects[1];
                        ArrayList<String> strings = new ArrayList<>();
                        for (int i = 0; i < urls.size(); i++) {
                            Object item = urls.get(i);
                            String url = "";
                            if (item != null && item instanceof String) {
                                url = (String) item;
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }
                            } else if (item != null && item instanceof JSONObject) {
                                JSONObject itemObj = (JSONObject) item;
                                if (itemObj.containsKey("url") && !TextUtils.isEmpty(itemObj.getString("url"))) {
                                    url = itemObj.getString("url");
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            strings.add(url);
                        }
                        ScreenUtils2.logInfo("arg--res2:" + strings);
                        panelContext.getAction().openImageGallery(0, strings);

                    }
                    // Tracking runs even when slot 1 matched neither form. A non-string in slots 2
                    // to 4 throws here, after the gallery may already be open.
                    String pageName = (String) objects[2];
                    String spmA = (String) objects[3];
                    String spmB = (String) objects[4];
                    properties = new HashMap<>();
                    properties.put("spm", TrackingHelper.buildSpm(pageName, spmA));
                    // Sent with the fixed page "page_pdp" and event id 2101, with spmB as the
                    // third argument.
                    UTHitBuilders.UTHitBuilder ustOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder("page_pdp", 2101, spmB, null, null, properties);
                    final Map<String, String> ubParam = ustOriginalCustomHitBuilder.build();
                    UTAnalytics.getInstance().getDefaultTracker().send(ubParam);

                }else if ("mini_placeorder_image_zoom_in".equals(objects[0])) {

                    // In this mode images is an array of plain strings and index is an integer.
                    if (objects[1] instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) objects[1];
                        JSONArray images = jsonObject.getJSONArray("images");
                        Integer index = jsonObject.getInteger("index");
                        ArrayList<String> urls = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            // Each element is cast to String, so a non-string element aborts the
                            // event, while a null element is added as null.
                            String item = (String) images.get(i);
                            urls.add(item);
                        }

                        // The start position, the "for" flag and the URL list travel as extras on
                        // the navigation, and start() launches it.
                        Dragon nav = Dragon.fromUrl(dxRuntimeContext.getContext(), "shopapp://native.m.shop.example/pdpGallery");
                        nav.putInt(index,"EXTRA_START_POSITION");
                        nav.putString("for", "gallery");
                        nav.putSerializable("EXTRA_URLS",urls);
                        nav.start();

                    }
                    // As in the first mode, tracking here does not depend on whether slot 1 was an
                    // object.
                    String pageName = (String) objects[2];
                    String spmA = (String) objects[3];
                    String spmB = (String) objects[4];
                    properties = new HashMap<>();
                    String realPageName = ChameleonWidgetUtil.getChameleon(dxRuntimeContext).getMutableData().getString("pageName");

                    // With realPageName "pdp", pageName "sku" and spmA "img" this gives
                    // "a2a4p.pdp.sku.img". An empty or null spmA gives "a2a4p.pdp.sku", and a null
                    // realPageName becomes the text "null".
                    String spm = !TextUtils.isEmpty(spmA)? "a2a4p." + realPageName + "." + pageName + "." + spmA : "a2a4p." + realPageName + "." + pageName ;

                    properties.put("spm", spm);
                    // Unlike the first mode, the page is the name read from the Chameleon data,
                    // not the fixed "page_pdp".
                    UTHitBuilders.UTHitBuilder ustOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(realPageName, 2101, spmB, null, null, properties);
                    final Map<String, String> ubParam = ustOriginalCustomHitBuilder.build();
                    UTAnalytics.getInstance().getDefaultTracker().send(ubParam);


                }
            }
        } catch (Exception ignored) {
        }
    }
}
