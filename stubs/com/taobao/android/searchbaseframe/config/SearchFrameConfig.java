// Stands in for com.taobao.android.searchbaseframe.config.SearchFrameConfig of the search base frame: the core's
// configuration under the short names its callers use: cells (b), the child page binder (c), the debug tool (d),
// header (e), list (f), templates (g), module parsers (h) and page (j) configs.
package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.mod.a_2;
import com.taobao.android.searchbaseframe.list.CellFactory;

public class SearchFrameConfig {
    private final SCore core;
    private final CellConfig cellConfig = new CellConfig();
    private final ChituConfig chituConfig = new ChituConfig();
    private final TemplateConfig templateConfig = new TemplateConfig();
    private final ModConfig modConfig = new ModConfig();

    public SearchFrameConfig(SCore core) {
        this.core = core;
    }

    /** The cell parsers and holder creators. */
    public CellConfig b() {
        return cellConfig;
    }

    /** The child page binder. */
    public Object c() {
        return core.configs().get("childPage");
    }

    /** The debug tool's switches. */
    public ChituConfig d() {
        return chituConfig;
    }

    /** The header config. */
    public Object e() {
        return core.configs().get("header");
    }

    /** The list config. */
    public Object f() {
        return core.configs().get("list");
    }

    /** The template download config. */
    public TemplateConfig g() {
        return templateConfig;
    }

    /** The module parsers. */
    public ModConfig h() {
        return modConfig;
    }

    /** The page config. */
    public Object j() {
        return core.configs().get("page");
    }

    /** The result page's configs (this one; readable-name callers go through it). */
    public SearchFrameConfig srpConfig() {
        return this;
    }

    public Object headerConfig() {
        return e();
    }

    public Object listConfig() {
        return f();
    }

    public Object getPageConfig() {
        return j();
    }

    /** Registers a cell parser with its holder creators for the list and the waterfall style. */
    public class CellConfig {
        public void a(Object parser, CellFactory.b_2 listCreator, CellFactory.b_2 waterfallCreator) {
            core.b().add(parser);
            Class<?> beanClass = parser instanceof a_2 ? ((a_2) parser).b() : null;
            if (beanClass != null) {
                core.getCellFactory().register(beanClass, listCreator, waterfallCreator);
            }
        }
    }

    /** Registers module parsers. */
    public class ModConfig {
        public void a(Object parser) {
            core.n().add(parser);
        }
    }

    /** The debug tool (Chitu): its panels are switched on by a, b and c; nothing shows them here. */
    public static class ChituConfig {
        public boolean debugPanel;
        public boolean templatePanel;
        public boolean requestPanel;

        public void a() {
            debugPanel = true;
        }

        public void b() {
            requestPanel = true;
        }

        public void c() {
            templatePanel = true;
        }
    }

    /** Template downloads: MD5 check and forced download; a() turns template use on. */
    public static class TemplateConfig {
        public boolean MD5_CHECK = true;
        public boolean FORCE_DOWNLOAD = false;
        public boolean enabled;

        public void a() {
            enabled = true;
        }
    }
}
