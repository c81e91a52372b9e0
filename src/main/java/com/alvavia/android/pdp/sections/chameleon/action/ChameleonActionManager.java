/*
 * Keeps action handlers keyed by chameleon template name and groups them into child managers under
 * string keys. The process-wide instance from getInstance lazily creates children in getManager,
 * each preloaded with its own new Variation, Price and Title providers for fixed template names.
 * getProvider on a manager maps a section to its template name and returns that manager's handler;
 * clearProvider resets one handler, while unregisterProvider and release destroy one or all. Every
 * key passes through PdpChameleonHelper.getChameleonTemplateName and String.valueOf, so
 * registration and lookup agree only when both use that same conversion.
 */
package com.alvavia.android.pdp.sections.chameleon.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.chameleon.chameleonprovider.BaseActionProvider;
import com.alvavia.android.pdp.sections.chameleon.chameleonprovider.PriceActionProvider;
import com.alvavia.android.pdp.sections.chameleon.chameleonprovider.TitleActionProvider;
import com.alvavia.android.pdp.sections.chameleon.chameleonprovider.VariationActionProvider;
import com.alvavia.android.pdp.sections.chameleon.dinamic.DXSectionModel;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.HashMap;
import java.util.Iterator;

public final class ChameleonActionManager {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed manager.
     */
    private static volatile ChameleonActionManager instance;

    // template name -> action provider
    private final HashMap providers;
    // manager key -> manager holding its own providers
    private final HashMap managers;

    /**
     * Destroys every handler of the named child manager, empties its map, then drops it. An empty or
     * null key leaves the map entry in place.
     */
    public void release(String manager) {
        // An unknown key skips the destroy loop and goes straight to the removal check below.
        ChameleonActionManager actionManager = (ChameleonActionManager) managers.get(manager);
        if (actionManager != null) {
            HashMap providers = actionManager.providers;
            if (providers != null) {
                Iterator<ChameleonActionHandler> iterator = providers.values().iterator();
                while (iterator.hasNext()) {
                    ChameleonActionHandler handler = iterator.next();
                    if (handler != null) {
                        Lifecycle.Event event = Lifecycle.Event.ON_CREATE;
                        // Every handler is destroyed here; the event local is unused.
                        handler.onDestroy();
                    }
                }
                // Clearing the child's map as well means a caller still holding this child finds
                // no destroyed handlers in it.
                actionManager.providers.clear();
            }
        }
        if (managers == null || TextUtils.isEmpty(manager)) return;
        managers.remove(manager);
    }

    public ChameleonActionManager getManager(String manager) {
        // Creates the child on the first request for a key and reuses it afterwards; a null key
        // works because HashMap accepts one.
        ChameleonActionManager actionManager = (ChameleonActionManager) managers.get(manager);
        if (actionManager == null) {
            actionManager = new ChameleonActionManager();
            // Each registration builds a fresh provider, so handlers created here are not shared
            // between child managers and per-handler state such as debounce flags stays per child.
            actionManager.registerProvider("variations_v220630", new VariationActionProvider());
            actionManager.registerProvider("variations_color_v221230", new VariationActionProvider());
            actionManager.registerProvider("variations_color_v230730", new VariationActionProvider());
            actionManager.registerProvider("variations_color_v230830", new VariationActionProvider());
            actionManager.registerProvider("variations_color_v230930", new VariationActionProvider());
            actionManager.registerProvider("variations_color_v240330", new VariationActionProvider());
            actionManager.registerProvider("price_v220630", new PriceActionProvider());
            actionManager.registerProvider("price_v230730", new PriceActionProvider());
            actionManager.registerProvider("price_v231030", new PriceActionProvider());
            actionManager.registerProvider("rating_v240230", new PriceActionProvider());
            actionManager.registerProvider("price_v240430", new PriceActionProvider());
            actionManager.registerProvider("price_v241230", new PriceActionProvider());
            actionManager.registerProvider("price_v250230", new PriceActionProvider());
            actionManager.registerProvider("title_v240330", new TitleActionProvider());
            actionManager.registerProvider("title_v220630", new TitleActionProvider());
            // Stored only after every provider is registered, so a later getManager for the same
            // key gets the fully filled child.
            managers.put(manager, actionManager);
        }
        return actionManager;
    }

    public ChameleonActionManager() {
        // Initial capacities only; both maps grow as needed, and each child built in getManager
        // also allocates its own managers map.
        providers = new HashMap(100);
        managers = new HashMap(64);
    }

    public static ChameleonActionManager getInstance() {
        // Double-checked locking: the outer check keeps later calls lock-free, and the inner check
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ChameleonActionManager.class) {
                if (instance == null) {
                    instance = new ChameleonActionManager();
                }
            }
        }
        return instance;
    }

    public ChameleonActionHandler getProvider(@NonNull SectionModel sectionModel) {
        // Despite @NonNull, a null section returns null instead of throwing.
        if (providers == null || sectionModel == null) {
            return null;
        }
        String type = sectionModel.getType();
        // DX sections are keyed by their DX type rather than the generic section type, and both
        // then go through the same template-name conversion.
        if (sectionModel instanceof DXSectionModel) {
            type = ((DXSectionModel) sectionModel).getDxType();
        }
        // A template name with no registered handler yields null.
        return (ChameleonActionHandler) providers.get(String.valueOf(PdpChameleonHelper.INSTANCE.getChameleonTemplateName(type)));
    }

    public void clearProvider(int templateName) {
        if (providers != null) {
            // The key is String.valueOf of the int, so it matches only entries whose converted
            // template name prints as that same number; the handler is reset, not removed.
            ChameleonActionHandler chameleonActionHandler = (ChameleonActionHandler) providers.get(String.valueOf(templateName));
            if (chameleonActionHandler != null) {
                chameleonActionHandler.reset();
            }
        }
    }

    public void registerProvider(@NonNull String templateName, @NonNull BaseActionProvider dxActionProvider) {
        if (providers != null) {
            // Registering the same template name again replaces the earlier handler without
            // destroying it.
            providers.put(String.valueOf(PdpChameleonHelper.INSTANCE.getChameleonTemplateName(templateName)), dxActionProvider);
        }
    }

    /**
     * The handler gets onDestroy before removal, as release does for a whole manager.
     */
    public void unregisterProvider(@NonNull String templateName) {
        if (providers != null) {
            ChameleonActionHandler chameleonActionHandler = (ChameleonActionHandler) providers
                    .get(String.valueOf(PdpChameleonHelper.INSTANCE.getChameleonTemplateName(templateName)));
            if (chameleonActionHandler != null) {
                Lifecycle.Event event = Lifecycle.Event.ON_CREATE;
                chameleonActionHandler.onDestroy();
            }
            // Runs even when no handler was found, which leaves the map unchanged.
            providers.remove(String.valueOf(PdpChameleonHelper.INSTANCE.getChameleonTemplateName(templateName)));
        }
    }
}
