package com.zalnotra.catalog;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

import java.util.HashMap;

/**
 * Process-wide singleton that keeps per-page state in maps keyed by strings derived from the page.
 */
public class SearchGlobal {
    private HashMap filterStore = new HashMap();
    private HashMap contextEntries;
    private static SearchGlobal instance;

    /**
     * One registrar per context, keyed by context.toString(). It lives until removeContext is
     * called with the same context, and two contexts with the same string share one registrar.
     */
    public final SearchDinamicRegistrar getOrCreateDinamic(Context context) {
        if (contextEntries == null) {
            contextEntries = new HashMap<String, SearchDinamicRegistrar>();
        }
        String key = context.toString();
        if (contextEntries.containsKey(key)) {
            return (SearchDinamicRegistrar) contextEntries.get(key);
        }
        SearchDinamicRegistrar dinamic = new SearchDinamicRegistrar();
        dinamic.init("search");
        contextEntries.put(key, dinamic);
        return dinamic;
    }

    public final void removeContext(Context context) {
        if (contextEntries != null && context != null) {
            String key = context.toString();
            contextEntries.remove(key);
        }
    }

    public final Object getFilterByStyle(int style, Activity activity) {
        if (activity != null) {
            // The key is the class text plus a suffix, e.g. "class com.x.SearchActivity_category".
            // All instances of one activity class therefore share a filter per style. Any style
            // other than 0 maps to "_brands".
            String key = activity.getClass() + (style == 0 ? "_category" : "_brands");
            return filterStore.get(key);
        }
        return null;
    }
    public void setFilterByStyle(Context context, int style, Object filter) {
        if (context != null) {
            // The key is built from getClass() just as the getter builds it. A filter stored
            // through one context reads back through any activity of the same class.
            String key = context.getClass() + (style == 0 ? "_category" : "_brands");
            filterStore.put(key, filter);
        }
    }

    /** The stored filter group of the page: 0 the category group, 1 the brands group. */
    public final Object getFilterGroup(int style, Activity activity) {
        return getFilterByStyle(style, activity);
    }

    /** Forgets what is kept for the page. */
    public final void release(Activity activity) {
        // Drops the registrar and the page context of this activity. Filters are keyed by class
        // and are kept.
        removeContext(activity);
        pageContexts.remove(String.valueOf(activity));
    }

    private final HashMap<String, PageContext> pageContexts = new HashMap<>();

    /** What a search page keeps while it is open: the dynamic container that renders its page, when it has one. */
    public static final class PageContext {
        private Container container;

        public Container getContainer() {
            return container;
        }

        public void setContainer(Container container) {
            this.container = container;
        }
    }

    /** A dynamic page container: it takes messages and keeps the page's shared data. */
    public interface Container {
        void postMessage(String name, Object data);

        com.alibaba.fastjson.JSONObject getMutableData();
    }

    /** The page context of the activity (made on first use, forgotten with release). */
    public final PageContext getPageContext(Activity activity) {
        // A null activity gives the key "null", so all null calls share one context.
        String key = String.valueOf(activity);
        PageContext context = pageContexts.get(key);
        if (context == null) {
            context = new PageContext();
            pageContexts.put(key, context);
        }
        return context;
    }

    /**
     * The instance is created on first call.
     */
    public static SearchGlobal getInstance() {
        if (instance == null) {
            synchronized (SearchGlobal.class) {
                if (instance == null) {
                    instance = new SearchGlobal();
                }
            }
        }
        return instance;
    }
}
