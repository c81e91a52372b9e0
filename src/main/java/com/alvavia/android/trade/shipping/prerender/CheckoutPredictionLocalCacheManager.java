/*
 * Keeps a prebuilt checkout page layout, a NoEntryComponentEntity of title, top, body and
 * sticky-bottom components, in PrerenderMemoryCache and in an AVFS cache for laz_shipping_module,
 * with separate keys for mini and full checkout. Four stored environment values guard it: app
 * version, language, country and user id. isEnvChanged reloads them from disk and compares them
 * with the current ones; after a change, readLocalEntity returns null and loadOrCreateEntity
 * builds placeholder layouts. saveCacheAsync converts a live page structure on the caller's thread
 * and hands the write to a background task. Once a write finishes, cacheSaved blocks further saves
 * until markUnsaved clears it.
 */
package com.alvavia.android.trade.shipping.prerender;

import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.TitleComponent;
import com.alvavia.android.trade.core.mode.ComponentFactory;
import com.alvavia.android.trade.core.thread.BackgroundTaskRunner;
import com.alvavia.android.trade.shipping.prerender.LazCheckoutLocalEntity.NoEntryComponentEntity;
import com.alvavia.android.trade.shipping.structure.LazCheckoutPageStructure;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.alivfssdk.cache.AVFSCacheManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manager controls the cache of checkout page, both in memory and local disk
 */
public class CheckoutPredictionLocalCacheManager {
    /**
     * Chooses the key, miniCheckoutLocalFile or checkoutLocalFile, on every memory and disk read
     * and write, and which placeholder layout loadOrCreateEntity builds. It is public and mutable,
     * so changing it later moves all later reads and writes to the other key.
     */
    public boolean isMini = false;
    /**
     * Cache store for the shipping module, set once in the constructor either from the existing
     * caches or from cacheForModule. Every disk read and write below goes through it.
     */
    private com.taobao.alivfssdk.cache.e_2 avfsCache;
    /**
     * These four start from the values an earlier saveEntity mirrored into PrerenderMemoryCache.
     * isEnvChanged replaces all four with what is stored on disk, and saveEntity compares against
     * them so that it writes only values that differ.
     */
    private String cachedVersion = (String) PrerenderMemoryCache.getInstance().get("prediction_local_version");
    private String cachedLanguage = (String) PrerenderMemoryCache.getInstance().get("prediction_local_language");
    private String cachedCountry = (String) PrerenderMemoryCache.getInstance().get("prediction_local_country");
    private String cachedUserId = (String) PrerenderMemoryCache.getInstance().get("prediction_local_user_id");
    public String defaultTitle;
    /**
     * Written by saveEntity on a background thread and read by saveCacheAsync on the caller's
     * thread, hence volatile. True means the current layout is already stored, so further saves
     * are skipped.
     */
    private volatile boolean cacheSaved;
    /**
     * Held by saveCacheAsync while it converts the page structure and by saveEntity for the whole
     * write, so a conversion and a write never overlap.
     */
    private ReentrantLock cacheLock = new ReentrantLock();

    CheckoutPredictionLocalCacheManager(boolean isMini, String defaultTitle) {
        this.isMini = isMini;
        this.defaultTitle = defaultTitle;
        try {
            // Calls getCaches through reflection with setAccessible, so the lookup works even if
            // that method is not public. It then looks up an already created laz_shipping_module
            // entry in the LruCache that getCaches returns.
            Method declaredMethod = AVFSCacheManager.getInstance().getClass().getDeclaredMethod("getCaches");
            declaredMethod.setAccessible(true);
            avfsCache = (com.taobao.alivfssdk.cache.e_2) ((androidx.collection.LruCache) declaredMethod.invoke(AVFSCacheManager.getInstance())).get("laz_shipping_module");
            // There is no entry under that module name yet, so the cache is obtained through
            // cacheForModule instead.
            if (avfsCache == null) {
                a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "get avfsCache failed!!!");
                avfsCache = AVFSCacheManager.getInstance().cacheForModule("laz_shipping_module");
            } else {
                a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "get avfsCache successs!!!");
            }
        } catch (Exception e) {
            a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "get avfsCache failed:" + e);
            avfsCache = AVFSCacheManager.getInstance().cacheForModule("laz_shipping_module");
        }
    }

    // Builds the title component, falling back to the default toolbar title when none is given
    public static TitleComponent createTitleComponent(TradeSilkRoadEngine engine, String title) {
        JSONObject item = android.taobao.windvane.jsbridge.api.e_2.b("tag", "arise_biz_checkout_new_title", "id", "0");
        item.put("type", "biz");
        JSONObject fields = new JSONObject();
        // Both null and the empty string fall back here. So createTitleComponent(engine, null), as
        // loadOrCreateEntity calls it, always uses the shipping_tool_toolbar_title string resource
        // as the title.
        if (TextUtils.isEmpty(title)) {
            title = LazGlobal.application.getString(R.string.shipping_tool_toolbar_title);
        }
        fields.put("title", title);
        fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "arise_biz_checkout_new_title"));
        item.put("fields", fields);
        return new TitleComponent(item);
    }

    // Reloads the stored version/language/country/userId and reports whether any differs from the current one
    private boolean isEnvChanged() {
        // All four stored values are loaded before any comparison, so the fields reflect disk
        // after this call, even when the version check returns true right away.
        cachedVersion = (String) ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).Q("prediction_local_version");
        cachedLanguage = (String) ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).Q("prediction_local_language");
        cachedCountry = (String) ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).Q("prediction_local_country");
        cachedUserId = (String) ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).Q("prediction_local_user_id");

        a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "getLazCheckoutLocalEntityFrmLocal cacheVersion:" + cachedVersion);
        String version = com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils.getAppVersionName(LazGlobal.application);
        // TextUtils.equals counts two nulls as equal, so a value that is neither stored nor
        // current is not a change. A missing stored version against any non-null app version name
        // is a change, so the first call before anything has been saved reports one.
        if (!TextUtils.equals(cachedVersion, version)) {
            a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "version is different!so read null!!!");
            return true;
        }
        a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "getLazCheckoutLocalEntityFrmLocal cacheLanguage:" + cachedLanguage);
        // The checks run in the order version, language, country, user id and stop at the first
        // mismatch, so only that one difference is reported.
        String envLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
        if (!TextUtils.equals(cachedLanguage, envLanguage)) {
            a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "language is different!so read null!!!");
            return true;
        }
        a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "getLazCheckoutLocalEntityFrmLocal cacheCountry:" + cachedCountry);
        String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        if (!TextUtils.equals(cachedCountry, country)) {
            a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "country is different!so read null!!!");
            return true;
        }
        a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "getLazCheckoutLocalEntityFrmLocal cacheUserId:" + cachedUserId);
        // The encrypted user id from LazAccountProvider is compared, which is the same form
        // saveEntity stores, so switching accounts counts as an environment change.
        String userId = LazAccountProvider.getInstance().getEncryptUserId();
        if (!TextUtils.equals(cachedUserId, userId)) {
            a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "userId is different!so read null!!!");
            return true;
        }
        return false;
    }

    // Reads the cached checkout entity from memory, then from disk; null if the env changed or nothing is stored
    final LazCheckoutLocalEntity readLocalEntity() {
        // On a change this only returns null and clears nothing; clearing and rebuilding happen in
        // loadOrCreateEntity.
        if (isEnvChanged()) {
            return null;
        }
        // Memory is checked first. The memory entry is the whole LazCheckoutLocalEntity that
        // saveEntity put there.
        LazCheckoutLocalEntity localEntity = (LazCheckoutLocalEntity) PrerenderMemoryCache.getInstance().get(isMini ? "miniCheckoutLocalFile" : "checkoutLocalFile");
        if (localEntity == null) {
            // On a memory miss, the disk copy under the same key is read. Only the component
            // entity is stored on disk, so it is wrapped in a new LazCheckoutLocalEntity below.
            NoEntryComponentEntity noEntryComponentEntity = (NoEntryComponentEntity) ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(true)).c0(isMini ? "miniCheckoutLocalFile" : "checkoutLocalFile");
            if (noEntryComponentEntity == null) {
                a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "read cache from disk but get null");
                return null;
            }
            // The wrapper is not put back into the memory cache, so every read that misses memory
            // rebuilds one from disk.
            localEntity = new LazCheckoutLocalEntity();
            localEntity.componentEntitys = noEntryComponentEntity;
            a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "read cache from disk");
        } else {
            a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "read cache from memory");
        }
        return localEntity;
    }

    /**
     * Returns the in-memory entity, or builds a placeholder checkout entity when there is none or the env changed
     * (clearing all caches in that case). {@code isNeedReadLocal} is set to {@code true} unless the env changed.
     */
    final LazCheckoutLocalEntity loadOrCreateEntity(TradeSilkRoadEngine engine) {
        // Evaluated once, so the same answer drives the clearing, the rebuild check and
        // isNeedReadLocal. This call also refreshes the four env fields from disk.
        boolean envChanged = isEnvChanged();
        if (envChanged) {
            // The whole memory cache is cleared, including the prediction_local_* entries that new
            // managers read their env fields from.
            PrerenderMemoryCache.getInstance().clear();
            avfsCache.p(true).R();
            a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "env changed, clear all cache");
        }
        LazCheckoutLocalEntity localEntity = (LazCheckoutLocalEntity) PrerenderMemoryCache.getInstance().get(isMini ? "miniCheckoutLocalFile" : "checkoutLocalFile");
        // A layout is built when memory has no entry or the env changed. Otherwise the cached
        // entity is returned as it is, with isNeedReadLocal untouched.
        if (localEntity == null || envChanged) {
            // Mini layout: a title; a price summary at the top; five body components (coupon,
            // skuPlaceHolder, space, miniPlaceOrderAddress, deliveryByShop); and an order total at
            // the bottom.
            if (isMini) {
                a_2.n("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "create mem cache for mini checkout");
                localEntity = new LazCheckoutLocalEntity();
                NoEntryComponentEntity noEntryComponentEntity = new NoEntryComponentEntity();
                noEntryComponentEntity.pageTitle = createTitleComponent(engine, null);
                noEntryComponentEntity.pageTop = new ArrayList<>();
                {
                    JSONObject item = k_2.a("tag", "priceSummary");
                    JSONObject fields = new JSONObject();
                    fields.put("title", LazGlobal.application.getString(R.string.minicheckout_pre_render_final_price));
                    // The quantity object is put into fields before its own entries are set. This
                    // works because fields holds that same object, so the summary starts with
                    // quantity 1 and showIncrDecr true.
                    JSONObject quantity = new JSONObject();
                    fields.put("quantity", quantity);
                    quantity.put("showIncrDecr", true);
                    quantity.put("quantity", 1);
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "priceSummary"));
                    item.put("fields", fields);
                    Component component = ComponentFactory.createComponent2(item);
                    // Only the price summary and the order totals pass through trimForPrerender.
                    // The other placeholder components are added as createComponent2 returns them.
                    CheckoutPredictionHelper.trimForPrerender(component);
                    noEntryComponentEntity.pageTop.add(component);
                }
                noEntryComponentEntity.pageBody = new ArrayList<>();
                {
                    JSONObject item = k_2.a("tag", "coupon");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    fields.put("title", LazGlobal.application.getString(R.string.minicheckout_pre_render_coupon));
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "coupon"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item));
                }
                {
                    JSONObject item = k_2.a("tag", "skuPlaceHolder");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "skuPlaceHolder"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item));
                }
                {
                    JSONObject item = k_2.a("tag", "space");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    // The space component gets a fixed height of 9 and background #EEEEEE, and
                    // sits between the sku placeholder and the address component.
                    fields.put("height", 9);
                    fields.put("bgColor", "#EEEEEE");
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "space"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item));
                }
                {
                    JSONObject item = k_2.a("tag", "miniPlaceOrderAddress");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    {
                        JSONObject address = new JSONObject();
                        // These are fixed values, not data from any request: addressId xxx,
                        // withDeliveryCard true, and a one-element options array.
                        address.put("addressId", "xxx");
                        fields.put("withDeliveryCard", true);
                        fields.put("receiveAddress", address);
                    }
                    {
                        JSONArray options = new JSONArray();
                        options.add("x");
                        fields.put("options", options);
                    }
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "miniPlaceOrderAddress"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item));
                }
                {
                    JSONObject item2 = k_2.a("tag", "deliveryByShop");
                    JSONObject fields = new JSONObject();
                    item2.put("fields", fields);
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "deliveryByShop"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item2));
                }
                noEntryComponentEntity.stickBottom = new ArrayList<>();
                {
                    JSONObject item = k_2.a("tag", "orderTotal");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    {
                        // The button gets an empty actionImage and enable true. The full checkout
                        // branch builds an identical order total block.
                        JSONObject button = android.taobao.windvane.jsbridge.api.e_2.b("text", "", "card", "");
                        button.put("actionImage", "");
                        button.put("enable", true);
                        fields.put("button", button);
                    }
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "orderTotal"));
                    Component component = ComponentFactory.createComponent2(item);
                    CheckoutPredictionHelper.trimForPrerender(component);
                    noEntryComponentEntity.stickBottom.add(component);
                }
                // The built entity is passed to a NoEntryComponentEntity constructor, and the
                // result becomes componentEntitys; the full checkout branch ends the same way.
                localEntity.componentEntitys = new NoEntryComponentEntity(noEntryComponentEntity);
            } else {
                // Full checkout layout: a title, an empty top list, addressV2 and shipBy in the
                // body, and the same order total at the bottom.
                a_2.n("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "create mem cache for checkout");
                localEntity = new LazCheckoutLocalEntity();
                NoEntryComponentEntity noEntryComponentEntity = new NoEntryComponentEntity();
                noEntryComponentEntity.pageTitle = createTitleComponent(engine, null);
                noEntryComponentEntity.pageTop = new ArrayList<>();
                noEntryComponentEntity.pageBody = new ArrayList<>();
                {
                    JSONObject item = k_2.a("tag", "addressV2");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    {
                        // Like the mini address component, addressV2 gets a one-element options
                        // array holding x.
                        JSONArray options = new JSONArray();
                        options.add("x");
                        fields.put("options", options);
                    }
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "addressV2"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item));
                }
                {
                    JSONObject item2 = k_2.a("tag", "shipBy");
                    JSONObject fields = new JSONObject();
                    item2.put("fields", fields);
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "shipBy"));
                    noEntryComponentEntity.pageBody.add(ComponentFactory.createComponent2(item2));
                }
                noEntryComponentEntity.stickBottom = new ArrayList<>();
                {
                    JSONObject item = k_2.a("tag", "orderTotal");
                    JSONObject fields = new JSONObject();
                    item.put("fields", fields);
                    {
                        JSONObject button = android.taobao.windvane.jsbridge.api.e_2.b("text", "", "card", "");
                        button.put("actionImage", "");
                        button.put("enable", true);
                        fields.put("button", button);
                    }
                    fields.put("endConfig", CheckoutPredictionHelper.createEndConfig(engine, "orderTotal"));
                    Component component = ComponentFactory.createComponent2(item);
                    CheckoutPredictionHelper.trimForPrerender(component);
                    noEntryComponentEntity.stickBottom.add(component);
                }
                localEntity.componentEntitys = new NoEntryComponentEntity(noEntryComponentEntity);
            }
            // True when the layout was built only because memory was empty; false when it was
            // built after an env change.
            localEntity.isNeedReadLocal = !envChanged;
        }
        return localEntity;
    }

    /**
     * Clears cacheSaved so the next saveCacheAsync converts and stores the page again. Without
     * this, the first successful save stops all later ones for this manager.
     */
    final void markUnsaved() {
        cacheSaved = false;
    }

    /**
     * Converts the page structure and saves it to the memory and disk caches in the background, unless already saved
     */
    final void saveCacheAsync(LazCheckoutPageStructure checkoutPageStructure) {
        try {
            // tryLock does not wait. If the lock is held, for instance by a background saveEntity
            // that is still writing, this call saves nothing.
            if (cacheLock.tryLock()) {
                // cacheSaved turns true only when the background saveEntity has run, not when the
                // task is queued.
                if (!cacheSaved) {
                    // The page structure is converted on the calling thread while the lock is
                    // held; only the store itself runs in the background through
                    // BackgroundTaskRunner.
                    LazCheckoutLocalEntity localEntity = CheckoutPredictionHelper.toLocalEntity(checkoutPageStructure, isMini);
                    BackgroundTaskRunner.execute(new Runnable() {
                        @Override
                        public final void run() {
                            saveEntity(localEntity);
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Unlock only if tryLock succeeded; unlocking a ReentrantLock that this thread does
            // not hold would throw IllegalMonitorStateException.
            if (cacheLock.isHeldByCurrentThread()) {
                cacheLock.unlock();
            }
        }
    }

    private void saveEntity(LazCheckoutLocalEntity localEntity) {
        try {
            // Runs on the background thread. lock() waits, so this write cannot start while
            // saveCacheAsync on another thread is still converting.
            cacheLock.lock();
            // The full entity goes to memory, but only its componentEntitys go to disk under the
            // same key, which is why readLocalEntity wraps the disk value again.
            PrerenderMemoryCache.getInstance().put(isMini ? "miniCheckoutLocalFile" : "checkoutLocalFile", localEntity);
            ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(true)).K(isMini ? "miniCheckoutLocalFile" : "checkoutLocalFile", localEntity.componentEntitys);
            // Set right after the layout is stored and before the env values. If an env write
            // below throws, the layout still counts as saved and finally still releases the lock.
            cacheSaved = true;
            String version = com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils.getAppVersionName(LazGlobal.application);
            a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "saveComponentToAVFS version:" + version);
            // Each env value is written to disk and mirrored into PrerenderMemoryCache only when
            // it differs from its field, which isEnvChanged last loaded from disk. For example,
            // after an app update the stored version differs once, is written here, and later
            // saves skip it.
            if (!TextUtils.equals(cachedVersion, version)) {
                ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).K("prediction_local_version", version);
                cachedVersion = version;
                PrerenderMemoryCache.getInstance().put("prediction_local_version", cachedVersion);
                a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "version is different so to save success!!!");
            }
            String language = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode();
            a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "saveComponentToAVFS language:" + language);
            if (!TextUtils.equals(cachedLanguage, language)) {
                ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).K("prediction_local_language", language);
                cachedLanguage = language;
                PrerenderMemoryCache.getInstance().put("prediction_local_language", cachedLanguage);
                a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "language is different so to save success!!!");
            }
            String country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "saveComponentToAVFS country:" + country);
            if (!TextUtils.equals(cachedCountry, country)) {
                ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).K("prediction_local_country", country);
                cachedCountry = country;
                PrerenderMemoryCache.getInstance().put("prediction_local_country", cachedCountry);
                a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "country is different so to save success!!!");
            }
            String userId = LazAccountProvider.getInstance().getEncryptUserId();
            a_2.c("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "saveComponentToAVFS user id:" + userId);
            if (!TextUtils.equals(cachedUserId, userId)) {
                ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).K("prediction_local_user_id", userId);
                cachedUserId = userId;
                PrerenderMemoryCache.getInstance().put("prediction_local_user_id", cachedUserId);
                a_2.e("com.alvavia.android.trade.shipping.prerender.CheckoutPredictionLocalCacheManager", "user id is different so to save success!!!");
            }
        } finally {
            cacheLock.unlock();
        }
    }
}
