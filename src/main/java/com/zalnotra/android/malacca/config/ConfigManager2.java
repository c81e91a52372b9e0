/*
 * Holds per-page configuration: creators and parsers by item type, view renderers by view type,
 * and the MVP config provider. The constructor is package-private, and ConfigManagerBuilder is the
 * shown path that fills its fields: the builder pre-registers the type 2 and 3 creators and
 * parsers and the business MVP provider, and build adds default renderers. getRenderer and
 * getMVPConfigProvider are the read side exposed through IConfigManager.
 */
package com.zalnotra.android.malacca.config;

import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.TypedHolder;
import com.zalnotra.android.malacca.business.creator.BusinessMvpConfigProvider;
import com.zalnotra.android.malacca.business.creator.ItemCreatorTypeThree;
import com.zalnotra.android.malacca.business.creator.ItemCreatorTypeTwo;
import com.zalnotra.android.malacca.business.parser.ItemParserTypeThree;
import com.zalnotra.android.malacca.business.parser.ItemParserTypeTwo;
import com.zalnotra.android.malacca.core.parser.ParseListener;
import com.zalnotra.android.malacca.core.parser.ParseListenerRegistry;
import com.zalnotra.android.malacca.creator.CreatorListenerRegistry;
import com.zalnotra.android.malacca.mvp.CompositeMvpConfigProvider;
import com.zalnotra.android.malacca.mvp.IMvpConfigProvider;
import com.zalnotra.android.malacca.render.DefaultViewCreator;
import com.zalnotra.android.malacca.render.ViewRenderer;
import com.zalnotra.android.malacca.util.LogConfig;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager2 implements IConfigManager{

    /**
     * Each value is a CreatorListenerRegistry grouping the creators added for that type through
     * the builder.
     */
    private Map<Integer, TypedHolder> creatorMap; //creator集合
    /**
     * Each value is a ParseListenerRegistry grouping the parsers added for that type through the
     * builder.
     */
    private Map<Integer, ParseListener> parserMap; //parser集合
    private Map<Integer, ViewRenderer> rendererMap; //viewrenderer集合
    private Map<String, Object> dataMap; //数据信息
    private IMvpConfigProvider mvpConfigProvider;

    private IContext context;

    ConfigManager2(IContext iContext) {
        this.context = iContext;
    }

    public static final class ConfigManagerBuilder {

        private HashMap creatorMap;
        private HashMap parserMap;
        private HashMap rendererMap;
        private IContext context;
        private CompositeMvpConfigProvider mvpRegistry;

        /**
         * Registers the type 2 and 3 creators and parsers, then wraps the business provider in a
         * composite MVP provider; mvpRegistry starts null here, so the else branch creates the
         * composite.
         */
        public ConfigManagerBuilder() {
            ItemCreatorTypeTwo creatorTypeTwo = new ItemCreatorTypeTwo();
            ItemCreatorTypeThree creatorTypeThree = new ItemCreatorTypeThree();
            addCreator(2, creatorTypeTwo);
            addCreator(3, creatorTypeThree);

            ItemParserTypeTwo parserTypeTwo = new ItemParserTypeTwo();
            ItemParserTypeThree parserTypeThree = new ItemParserTypeThree();
            addParser(2, parserTypeTwo);
            addParser(3, parserTypeThree);

            BusinessMvpConfigProvider provider = new BusinessMvpConfigProvider();
            boolean debug = LogConfig.DEBUG;
            if (mvpRegistry instanceof CompositeMvpConfigProvider) {
                mvpRegistry.addCreator(provider);
            } else {
                CompositeMvpConfigProvider registry = new CompositeMvpConfigProvider();
                registry.addCreator(provider);
                mvpRegistry = registry;
            }
        }

        /**
         * Groups creators by type: the first add for a type wraps the creator in a new registry
         * stored under that type, and later adds for the same type append to that registry, so
         * both creators are kept.
         */
        public final void addCreator(int type, TypedHolder creator) {
            // 对象池不存在，则新建
            if (creatorMap == null)
                creatorMap = new HashMap<>();

            // 从pool里面找具体type的pool
            CreatorListenerRegistry innerPool = null;
            if (LogConfig.DEBUG) {
                creator.toString();
            }
            TypedHolder creatorHolder = (TypedHolder) creatorMap.get(type);
            if (creatorHolder instanceof CreatorListenerRegistry) {
                innerPool = (CreatorListenerRegistry) creatorHolder;
            }
            if (innerPool == null) {
                innerPool = new CreatorListenerRegistry();
                innerPool.addListener(creator);
                creatorMap.put(type, innerPool);
            } else {
                innerPool.addListener(creator);
            }
        }

        /**
         * Same grouping as addCreator, with one ParseListenerRegistry per type.
         */
        public final void addParser(int type, ParseListener parser) {
            if (parserMap == null) {
                parserMap = new HashMap<>();
            }

            ParseListener parserHolder;
            if (LogConfig.DEBUG) {
                parser.toString();
            }
            // 从pool里面找具体type的pool
            ParseListenerRegistry innerPool = null;
            parserHolder = (ParseListener) parserMap.get(type);
            if (parserHolder instanceof ParseListenerRegistry)
                innerPool = (ParseListenerRegistry) parserHolder;
            if (innerPool == null) {
                innerPool = new ParseListenerRegistry();
                innerPool.addListener(parser);
                parserMap.put(type, innerPool);
            } else {
                innerPool.addListener(parser);
            }
        }

        public final void setPageContext(IContext context) {
            this.context = context;
        }

        /**
         * Fails fast with IllegalArgumentException unless setPageContext was called. The builder's
         * maps are handed over by reference, so adding creators or parsers after build also
         * changes the built manager.
         */
        public final ConfigManager2 build() {

            if (context == null) {
                throw new IllegalArgumentException("Page Context must init, call setPageContext first");
            }

            ConfigManager2 configManager = new ConfigManager2(context);
            configManager.creatorMap = this.creatorMap;
            configManager.parserMap = this.parserMap;
            configManager.dataMap = null;

            DefaultViewCreator temp = null;
            // Installs a default renderer for view types 2 and 3 when none is registered, sharing
            // one DefaultViewCreator between them. On a first build both keys map to the same
            // object; a second build finds both keys present and adds nothing.
            if (this.rendererMap == null || !this.rendererMap.containsKey(2)) {
                temp = new DefaultViewCreator(context);
                if (this.rendererMap == null) {
                    this.rendererMap = new HashMap<>();
                }
                boolean debug = LogConfig.DEBUG;
                this.rendererMap.put(2, temp);
            }
            if (this.rendererMap == null || !this.rendererMap.containsKey(3)) {
                if (temp == null) {
                    temp = new DefaultViewCreator(context);
                }
                if (this.rendererMap == null) {
                    this.rendererMap = new HashMap<>();
                }
                boolean debug = LogConfig.DEBUG;
                this.rendererMap.put(3, temp);
            }
            configManager.rendererMap = this.rendererMap;
            configManager.mvpConfigProvider = mvpRegistry;
            return configManager;
        }
    }

    @Override
    public final ViewRenderer getRenderer(int type) {
        return rendererMap != null ? rendererMap.get(type) : null;
    }

    @Override
    public final IMvpConfigProvider getMVPConfigProvider() {
        return mvpConfigProvider;
    }
}
