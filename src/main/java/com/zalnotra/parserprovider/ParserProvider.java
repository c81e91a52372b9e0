/*
 * Registers the catalog and search deep-link parsers with the shared DeepLinkRouter when the
 * lazily created singleton is first requested. They are added in a fixed sequence: search v2,
 * weex, voyager search, brand, url key, search, query, then catalog.
 */
package com.zalnotra.parserprovider;

import com.zalnotra.core.deeplink.parser.DeepLinkRouter;
import com.zalnotra.deeplink.parser.impl.catalog.brand.BrandDeepLinkFactory;
import com.zalnotra.deeplink.parser.impl.catalog.commerical.CatalogDeepLinkFactory;
import com.zalnotra.deeplink.parser.impl.catalog.query.QueryDeepLinkParser;
import com.zalnotra.deeplink.parser.impl.catalog.search.SearchDeepLinkParser;
import com.zalnotra.deeplink.parser.impl.catalog.search.v2.SearchV2DeepLinkParser;
import com.zalnotra.deeplink.parser.impl.catalog.url_key.UrlKeyDeepLinkParser;
import com.zalnotra.deeplink.parser.impl.voyager.search.VoyagerSearchDeepLinkParser;
import com.zalnotra.deeplink.parser.impl.voyager.weex.WeexParserFactory;

/**
 * Deeplink 配置管理
 */
public final class ParserProvider {

    /**
     * The nested holder class is loaded only on the first getInstance call, so the constructor,
     * and with it registration, runs at that point and at most once along this path.
     * registerParsers is public and static, so a direct call runs addChain again for every parser.
     */
    private static final class Holder {
        private static final ParserProvider INSTANCE = new ParserProvider();
    }

    public static ParserProvider getInstance() {
        return Holder.INSTANCE;
    }

    ParserProvider() {
        registerParsers();
    }

    public static void registerParsers() {
        DeepLinkRouter deepLinkRouter = DeepLinkRouter.getInstance();
        // 新建search页面
        deepLinkRouter.addChain(new SearchV2DeepLinkParser());
        deepLinkRouter.addChain(new WeexParserFactory());
        deepLinkRouter.addChain(new VoyagerSearchDeepLinkParser());

        // 品牌页
        deepLinkRouter.addChain(new BrandDeepLinkFactory());

        deepLinkRouter.addChain(new UrlKeyDeepLinkParser());

        deepLinkRouter.addChain(new SearchDeepLinkParser());
        deepLinkRouter.addChain(new QueryDeepLinkParser());
        deepLinkRouter.addChain(new CatalogDeepLinkFactory());
    }
}
