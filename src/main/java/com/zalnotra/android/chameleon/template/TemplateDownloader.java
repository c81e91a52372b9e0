/*
 * Queues template downloads on one shared background thread and sends the results to the callers
 * that asked for them. downloadTemplate posts a task that handles each template once per key. The
 * first request for a key passes the item to the engine's e and opens a tracker, and every request
 * with a listener is recorded under the key. downloadListener later matches finished, failed and
 * update-request items by name plus version, notifies each recorded param, closes the tracker and
 * forgets the key. downloadOriginally sends a whole list in one e call and forwards each raw
 * result through originalListener to the param of its latest call. Both paths pass the same
 * downloadListener to the engine's w, and destroy makes both listeners drop later results.
 */
package com.zalnotra.android.chameleon.template;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateDownloadParam;
import com.zalnotra.android.chameleon.CMLTemplateNotification;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;
import com.zalnotra.android.chameleon.CMLTemplateUpdateRequest;
import com.zalnotra.android.chameleon.DxMonitor;
import com.zalnotra.android.chameleon.monitor.TemplateDownloadTracker;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.nexp.netdiagnosis.NetworkDiagnosisManager;
import com.zalnotra.android.nexp.netdiagnosis.NetworkExceptionType;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.d_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class TemplateDownloader {
    private static ChameleonLogger logger = ChameleonLogger.getLogger("TemplateDownloader");
    /**
     * Template key to the params waiting on that template, in request order; a param posted twice
     * appears twice. Only params with a non-null listener are added. The listener looks entries up
     * by name concatenated with version, so getTemplateKey must yield that same string for a
     * result to reach anyone. An entry is removed once a finished, failed or update result for its
     * key arrives.
     */
    private HashMap<String, List<CMLTemplateDownloadParam>> paramsByKey = new HashMap<>();
    /**
     * Keys already passed to the engine and not yet resolved. A later request for a pending key
     * skips the e call and the new tracker; it only adds its param to paramsByKey.
     */
    private HashSet<String> pendingKeys = new HashSet<>();
    /**
     * One tracker per key started by downloadTemplate, committed and removed when that key
     * finishes or fails.
     */
    private HashMap<String, TemplateDownloadTracker> monitors = new HashMap<>();

    /**
     * Static, so every instance shares one thread and its posted tasks run one at a time in post
     * order; the first constructor creates it and later ones reuse it.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;

    /**
     * Volatile so that a destroy call on one thread is seen by listener callbacks arriving on
     * another.
     */
    private volatile boolean destroyed = false;

    public TemplateDownloader() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ChameleonDownloadThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Returns true only when the param has an engine and a non-empty template list and the shared
     * handler exists. True means the work was queued, not that it ran, and the lock covers only
     * this check and the post.
     */
    public final synchronized boolean downloadTemplate(final CMLTemplateDownloadParam param) {
        logger.debug(param, "downloadTemplate");
        boolean ret = param.dxEngine != null && !CollectionUtils2.isEmpty(param.templateList);
        if (ret && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    do {
                        DinamicXEngine dxEngine = param.dxEngine;
                        // downloadListener is passed to w on every call, before any item is sent
                        // through e.
                        dxEngine.w(downloadListener);
                        for (CMLTemplate template : param.templateList) {
                            if (template == null) {
                                continue;
                            }
                            String templateKey = template.getTemplateKey();
                            DXTemplateItem templateItem = template.toDXTemplateItem();
                            // Example: params P1 and P2 both ask for key "k". P1's task marks "k"
                            // pending, stores a tracker and calls e. P2's task finds "k" pending,
                            // so it only reports a start and appends its listener, and both are
                            // notified when "k" resolves.
                            if (!pendingKeys.contains(templateKey)) {
                                pendingKeys.add(templateKey);

                                TemplateDownloadTracker tracker = new TemplateDownloadTracker();
                                tracker.setTemplate(dxEngine.b(), template.name, template.version);
                                monitors.put(templateKey, tracker);

                                dxEngine.e(Arrays.asList(templateItem));
                            }
                            // A start is reported for every template, including duplicates of a
                            // pending key.
                            DxMonitor.reportDownloadStart(dxEngine, Arrays.asList(templateItem));
                            // A param without a listener is never stored, so downloadListener
                            // sends it no per-item callback or finish report.
                            if (param.listener != null) {
                                if (!paramsByKey.containsKey(templateKey)) {
                                    List<CMLTemplateDownloadParam> params = new ArrayList<>();
                                    params.add(param);
                                    paramsByKey.put(templateKey, params);
                                } else {
                                    paramsByKey.get(templateKey).add(param);
                                }
                            }
                        }
                    } while (false);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Unlike downloadTemplate, this path keeps no pending keys, trackers or paramsByKey entries,
     * and it returns nothing even when the request is rejected.
     */
    public final synchronized void downloadOriginally(final CMLTemplateDownloadParam param) {
        boolean ret = param.dxEngine != null && !CollectionUtils2.isEmpty(param.templateList);
        if (ret && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    do {
                        DinamicXEngine dxEngine = param.dxEngine;
                        dxEngine.w(downloadListener);

                        // Overwritten on every call. If call A and then call B are queued before
                        // A's results arrive, A's results reach B's listener.
                        originalParam = param;
                        // Built only on the first call and reused afterwards; downloadListener
                        // calls it for every notification.
                        if (originalListener == null) {
                            originalListener = new d_2() {
                                @Override
                                public void onNotificationListener(DXNotificationResult result) {
                                    logger.debug(result, "onNotificationListener in originally download");
                                    if (destroyed || originalParam.listener == null) {
                                        logger.info("destroyed or no need, ignore notification");
                                        return;
                                    }
                                    CMLTemplateNotification notification = new CMLTemplateNotification();
                                    // A null result still sends an empty notification to the
                                    // listener.
                                    if (result != null) {
                                        notification.finishedTemplateList.addAll(convertToCmlTemplates(result.finishedTemplateItems));
                                        notification.failedTemplateList.addAll(convertToCmlTemplates(result.failedTemplateItems));
                                        if (!CollectionUtils2.isEmpty(result.templateUpdateRequestList)) {
                                            // A null request still adds an empty update request,
                                            // so the list keeps one entry per incoming request.
                                            for (DXTemplateUpdateRequest request: result.templateUpdateRequestList) {
                                                CMLTemplateUpdateRequest updateRequest = new CMLTemplateUpdateRequest();
                                                if (request != null) {
                                                    updateRequest.item = request.item;
                                                    updateRequest.data = request.data;
                                                    updateRequest.reason = request.reason;
                                                    updateRequest.dxUserContext = request.dxUserContext;
                                                }
                                                notification.updateRequestList.add(updateRequest);
                                            }
                                        }
                                        // A finish is reported only when the result is non-null.
                                        DxMonitor.reportDownloadFinish(dxEngine, result);
                                    }
                                    CMLTemplateNotificationListener listener = originalParam.listener;
                                    if (listener != null) {
                                        listener.onNotification(notification);
                                    }
                                }
                            };
                        }

                        // Null templates are skipped. e is called only when at least one item
                        // remains, but a start is reported even for an empty list.
                        List<DXTemplateItem> templateList = new ArrayList<>();
                        for (CMLTemplate template : param.templateList) {
                            if (template == null) {
                                continue;
                            }
                            templateList.add(template.toDXTemplateItem());
                        }

                        if (templateList.size() > 0) {
                            dxEngine.e(templateList);
                        }

                        DxMonitor.reportDownloadStart(dxEngine, templateList);
                    } while (false);
                }
            });
        }
    }

    // Created by the first downloadOriginally call; receives every notification of the normal listener too
    // and hands it to the listener of the latest downloadOriginally call
    private d_2 originalListener = null;
    /**
     * Param of the most recent downloadOriginally task. It is written on the download thread and
     * read in callbacks, hence volatile.
     */
    private volatile CMLTemplateDownloadParam originalParam = null;
    /**
     * For each notification, the raw result first goes to originalListener, if there is one, even
     * when the result is null. After that, finished items, failed items and update requests are
     * handled in three independent passes. Each item resolves its key.
     */
    private d_2 downloadListener = new d_2() {
        @Override
        public void onNotificationListener(DXNotificationResult dxNotificationResult) {
            logger.debug(dxNotificationResult, "onNotificationListener in normal download");
            if (destroyed) {
                logger.info("destroyed, ignore notification");
                return;
            }

            // The field is read into a local once, so the null check and the call use the same
            // listener.
            d_2 original = originalListener;
            if (original != null) {
                original.onNotificationListener(dxNotificationResult);
            }

            // A null result reaches only the original listener.
            if (dxNotificationResult == null) {
                return;
            }

            do {
                List<DXTemplateItem> finishedTemplates = dxNotificationResult.finishedTemplateItems;
                if (CollectionUtils2.isEmpty(finishedTemplates)) {
                    break;
                }
                for (DXTemplateItem item: finishedTemplates) {
                    // Example: name "card" and version 3 give the key "card3".
                    String templateKey = item.name + item.version;
                    List<CMLTemplateDownloadParam> params = paramsByKey.get(templateKey);
                    if (!CollectionUtils2.isEmpty(params)) {
                        // Each stored param gets its own notification holding only this item, plus
                        // its own finish report on its own engine.
                        for (CMLTemplateDownloadParam param : params) {
                            if (param == null) {
                                continue;
                            }
                            if (param.listener != null) {
                                CMLTemplate template = CMLTemplate.fromDXTemplateItem(item);
                                CMLTemplateNotification notification = new CMLTemplateNotification();
                                notification.finishedTemplateList.add(template);
                                param.listener.onNotification(notification);
                            }
                            if (param.dxEngine != null) {
                                DXNotificationResult result =
                                    new DXNotificationResult(Arrays.asList(item), null, null);
                                DxMonitor.reportDownloadFinish(param.dxEngine, result);
                            }
                        }
                    }
                    TemplateDownloadTracker tracker = monitors.get(templateKey);
                    if (tracker != null) {
                        tracker.onDownloadResult(true);
                        tracker.commitDownload();
                        monitors.remove(templateKey);
                    }
                    // Clearing both sets lets a later request for the same key start a fresh
                    // engine download.
                    pendingKeys.remove(templateKey);
                    paramsByKey.remove(templateKey);
                    ChameleonLogger.log("download template success: " + item.name + "_" + item.version);
                }
            } while (false);

            do {
                List<DXTemplateItem> failedTemplates = dxNotificationResult.failedTemplateItems;
                if (CollectionUtils2.isEmpty(failedTemplates)) {
                    break;
                }
                // Handled like finished items, except that the tracker records false.
                for (DXTemplateItem item: failedTemplates) {
                    String templateKey = item.name + item.version;
                    List<CMLTemplateDownloadParam> params = paramsByKey.get(templateKey);
                    if (!CollectionUtils2.isEmpty(params)) {
                        for (CMLTemplateDownloadParam param : params) {
                            if (param == null) {
                                continue;
                            }
                            if (param.listener != null) {
                                CMLTemplate template = CMLTemplate.fromDXTemplateItem(item);
                                CMLTemplateNotification notification = new CMLTemplateNotification();
                                notification.failedTemplateList.add(template);
                                param.listener.onNotification(notification);
                            }
                            if (param.dxEngine != null) {
                                DXNotificationResult result =
                                    new DXNotificationResult(null, Arrays.asList(item), null);
                                DxMonitor.reportDownloadFinish(param.dxEngine, result);
                            }

                            // A network error with the item's templateUrl is reported once per
                            // stored param, so a key with no stored params reports none.
                            NetworkDiagnosisManager.getInstance().reportError(
                                NetworkExceptionType.GenericNetworkException, "", item.templateUrl);
                        }
                    }
                    TemplateDownloadTracker tracker = monitors.get(templateKey);
                    if (tracker != null) {
                        tracker.onDownloadResult(false);
                        tracker.commitDownload();
                        monitors.remove(templateKey);
                    }
                    pendingKeys.remove(templateKey);
                    paramsByKey.remove(templateKey);
                    ChameleonLogger.log("download template fail: " + item.name + "_" + item.version);
                }
            } while (false);

            do {
                List<DXTemplateUpdateRequest> updateRequests = dxNotificationResult.templateUpdateRequestList;
                if (CollectionUtils2.isEmpty(updateRequests)) {
                    break;
                }
                // Update requests without an item are skipped. Each stored listener gets a copied
                // update request, and params without a listener get nothing.
                for (DXTemplateUpdateRequest request: updateRequests) {
                    DXTemplateItem item = request.item;
                    if (item == null) {
                        continue;
                    }
                    String templateKey = item.name + item.version;
                    List<CMLTemplateDownloadParam> params = paramsByKey.get(templateKey);
                    if (!CollectionUtils2.isEmpty(params)) {
                        for (CMLTemplateDownloadParam param : params) {
                            if (param == null) {
                                continue;
                            }
                            if (param.listener != null) {
                                CMLTemplateUpdateRequest updateRequest = new CMLTemplateUpdateRequest();
                                updateRequest.item = request.item;
                                updateRequest.data = request.data;
                                updateRequest.reason = request.reason;
                                updateRequest.dxUserContext = request.dxUserContext;

                                CMLTemplateNotification notification = new CMLTemplateNotification();
                                notification.updateRequestList.add(updateRequest);
                                param.listener.onNotification(notification);
                            }
                        }
                    }
                    pendingKeys.remove(templateKey);
                    paramsByKey.remove(templateKey);
                }
            } while (false);
        }
    };

    /**
     * Returns a new list with one converted entry per item in input order, or an empty list, never
     * null, for null or empty input.
     */
    static ArrayList<CMLTemplate> convertToCmlTemplates(List<DXTemplateItem> items) {
        ArrayList<CMLTemplate> cmlTemplates = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(items)) {
            for (DXTemplateItem item: items) {
                CMLTemplate template = CMLTemplate.fromDXTemplateItem(item);
                cmlTemplates.add(template);
            }
        }
        return cmlTemplates;
    }

    /**
     * Clears the key state and sets the flag that both listeners check first. Trackers stay in
     * monitors, and tasks already posted still run, because their run methods do not check the
     * flag.
     */
    public final void destroy() {
        paramsByKey.clear();
        pendingKeys.clear();
        destroyed = true;
    }
}
