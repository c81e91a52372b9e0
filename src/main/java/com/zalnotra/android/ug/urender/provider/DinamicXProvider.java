/*
 * Turns the view data's dinamicx templates into a name-to-template map that is used to create and
 * bind DinamicX root views for components. attachEngine splits the templates into ready ones,
 * stored in templateMap, and pending ones, which are passed to dinamicXEngine.e and rechecked by
 * refreshTask through refresher on the main looper. On each tick, a pending item whose version
 * equals that of the item dinamicXEngine.f returns is removed from the pending list and merged
 * into the map when the refresh type is 1. Polling stops once the pending list is empty.
 * createView builds a root view only for names already in the map, and bindView renders component
 * data into it.
 */
package com.zalnotra.android.ug.urender.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.ug.ultron.common.model.DynamicTemplate;
import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.urender.ViewEngine;
import com.zalnotra.android.ug.urender.render.dx.event.DxEventHandler;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DinamicXProvider extends BaseViewProvider {

    /**
     * Maps a template name to its DXTemplateItem; attachEngine and mergeTemplates write to it
     * while holding this provider's monitor.
     */
    private final HashMap templateMap;
    private Context context;
    private DinamicXEngine dinamicXEngine;

    private final DelayedRefreshRunner refresher = new DelayedRefreshRunner();
    /**
     * Holds the pending items from the last attachEngine call that had any; refreshTask removes
     * each item once it matches, and an empty list cancels the polling.
     */
    private ArrayList templateItems;

    /**
     * Runs on the main looper, first about 50 ms after schedule and then at growing intervals,
     * until it is cancelled.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            if (templateItems.isEmpty()) {
                refresher.cancel();
                return;
            }
            // This local list collects the items matched on this tick, while the field of the same
            // name, reached through DinamicXProvider.this, still holds the pending ones.
            ArrayList<DXTemplateItem> templateItems = new ArrayList<>();
            ListIterator iterator = DinamicXProvider.this.templateItems.listIterator();
            while (iterator.hasNext()) {
                DXTemplateItem downloadDXTemplateItem = (DXTemplateItem) iterator.next();
                if (downloadDXTemplateItem == null) {
                    continue;
                }
                DXTemplateItem localTemplate = dinamicXEngine.f(downloadDXTemplateItem);
                // Skip if the downloaded version isn't available locally yet
                if (localTemplate == null || downloadDXTemplateItem.version != localTemplate.version) {
                    continue;
                }
                templateItems.add(localTemplate);
                // Removing matched items is what lets a later tick see an empty list and cancel
                // the runner. For example, with pending items a (version 3) and b (version 5),
                // where only a matches, a is collected now and b stays for the next tick.
                iterator.remove();
            }
            if (templateItems.isEmpty()) {
                return;
            }
            // Only refresh type 1 merges the matched items and calls viewEngine.release; the items
            // are removed from the pending list either way.
            if (viewEngine.getRefreshType() == 1) {
                mergeTemplates(DinamicXProvider.this, templateItems);
                viewEngine.release();
            }
        }
    };


    public DinamicXProvider(Context context, ViewEngine viewEngine, DinamicXEngine dinamicXEngine) {
        super(viewEngine);
        this.context = context;
        this.templateMap = new HashMap();
        this.dinamicXEngine = dinamicXEngine;
    }

    /**
     * Replaces the engine and sorts its dinamicx templates; templateMap is not cleared, so an
     * existing entry for a name is kept.
     */
    @Override
    public final void attachEngine(ViewEngine viewEngine) {
        this.viewEngine = viewEngine;
        List<DynamicTemplate> tList = viewEngine.getViewData().getDynamicTemplateList();
        ArrayList dinamicTemplates = new ArrayList();
        // filter out templates for dinamicX
        for (DynamicTemplate t : tList) {
            if (!TextUtils.equals("dinamicx", t.containerType)) {
                continue;
            }
            dinamicTemplates.add(t);
        }
        ArrayList<DXTemplateItem> templateItems = new ArrayList<>();

        for (DynamicTemplate templateInfo : (ArrayList<DynamicTemplate>) dinamicTemplates) {
            DXTemplateItem dxTemplateItem = new DXTemplateItem();
            if (templateInfo != null) {
                long version = -1;
                dxTemplateItem.name = templateInfo.name;
                String versionStr = templateInfo.version;
                // A null or non-numeric version string throws NumberFormatException and leaves -1,
                // and the check below rejects it along with 0. For example, "12" becomes 12, while
                // "abc" becomes -1 and is skipped.
                try {
                    version = Long.parseLong(versionStr);
                } catch (NumberFormatException ignored) {
                }
                dxTemplateItem.version = version;
                dxTemplateItem.templateUrl = templateInfo.url;
            }
            if (dxTemplateItem.version <= 0) {
                continue;
            }
            // An item for which dinamicXEngine.f returns null goes to the pending list and gets no
            // map entry.
            DXTemplateItem localItem = dinamicXEngine.f(dxTemplateItem);
            if (localItem == null) {
                templateItems.add(dxTemplateItem);
                continue;
            }
            // test if the server has a different version
            boolean upToDate = dxTemplateItem.version == localItem.version;
            if (!upToDate) {
                // keep the template that needs downloading
                templateItems.add(dxTemplateItem);
            }
            synchronized (this) {
                // A stale local item is never mapped, and an up-to-date one is mapped only when
                // its name is absent, so an earlier entry, including one merged by refreshTask,
                // wins.
                if (!templateMap.containsKey(localItem.name) && upToDate) {
                    // copy the up-to-date templates to a map
                    templateMap.put(localItem.name, localItem);
                }
            }
        }
        // Polling starts only when something is pending. The field that refreshTask reads is
        // assigned right after scheduling, the first tick is posted with a delay, and the same
        // list goes to dinamicXEngine.e.
        if (templateItems.size() > 0) {
            refresher.schedule(refreshTask);
            this.templateItems = templateItems;
            dinamicXEngine.e(templateItems);
        }

    }

    /**
     * Accepts a holder that is itself a DXRootView or that has a descendant tagged "DXRootView";
     * for any other holder, or when no root view is found, the method returns after only the base
     * callback.
     */
    @Override
    public final void bindView(IDMComponent resData, Object holder) {
        super.bindView(resData, holder);
        if (!(holder instanceof View)) {
            return;
        }
        View view = (View) holder;
        DXRootView dxRootView = (view instanceof DXRootView) ? (DXRootView) view : (DXRootView) view.findViewWithTag("DXRootView");
        if (dxRootView == null) {
            return;
        }
        // Records the component on the engine, then renders the component's data with the root
        // view's own template item and with options that carry the engine's user context.
        viewEngine.setDinamicXComponent(resData);
        Context context = dxRootView.getContext();
        DXRenderOptions.a_2 builder = new DXRenderOptions.a_2();
        builder.q(c_2.e());
        builder.k(c_2.a);
        builder.p(viewEngine.getUserContext());
        DXRenderOptions options = builder.i();
        DXResult<DXRootView> dxResult =
                dinamicXEngine.A(context, dxRootView, dxRootView.getDxTemplateItem(), resData.getData(), options);
        dinamicXEngine.getClass();
        DinamicXEngine.p(dxRootView);
        // The view ends up visible unless dxResult is non-null and its a() returns true.
        view.setVisibility(View.GONE);
        if (dxResult != null && dxResult.a()) {
            view.setVisibility(View.GONE);
            dxResult.getDxError().toString();
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null instead of a view when the component's container name has no entry in
     * templateMap, for example a template that is still pending or was rejected in attachEngine.
     */
    @Override
    public final Object createView(IDMComponent resData, ViewGroup viewGroup, int viewType) {
        super.createView(resData, viewGroup, viewType);
        DXRootView dxRootView = null;
        String templateName = resData.getContainerInfo().getString("name");
        DXTemplateItem dxTemplateItem = (DXTemplateItem) templateMap.get(templateName);
        if (dxTemplateItem != null) {
            DXResult<DXRootView> rootViewResult = dinamicXEngine.d(context, dxTemplateItem);
            dxRootView = rootViewResult.result;
        }
        return dxRootView;
    }

    @Override
    public final void prepare() {
    }

    @Override
    @Nullable
    public Map<String, Object> getExtra() {
        return null;
    }

    @Override
    public Object getProviderEngine() {
        return dinamicXEngine;
    }

    /**
     * Returns the live map itself and reads it without taking the provider's monitor.
     */
    public Map<String, DXTemplateItem> getTemplateMap() {
        return templateMap;
    }


    public final void registerEventListener(DxEventHandler eventHandler) {
        dinamicXEngine.v(1544903441687469454L, eventHandler);
    }

    /**
     * Puts each non-null item under its name and overwrites any existing entry, which is how
     * refreshed templates replace the ones attachEngine stored.
     */
    static void mergeTemplates(DinamicXProvider provider, ArrayList list) {
        provider.getClass();
        Iterator iterator = list.iterator();
        while (true) {
            while (iterator.hasNext()) {
                DXTemplateItem item = (DXTemplateItem) iterator.next();
                if (item == null) {
                    continue;
                }
                synchronized (provider) {
                    provider.templateMap.put(item.name, item);
                }
            }
            return;
        }
    }
}
