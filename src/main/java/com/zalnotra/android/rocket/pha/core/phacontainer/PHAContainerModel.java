/*
 * Holds a container's manifest as plain objects that fastjson fills from JSON: title-bar styling,
 * splash settings, the worker script location, a tab bar and a list of pages whose frames can nest
 * further pages. Each @JSONField annotation maps a snake_case JSON key onto a field, and a field
 * without the annotation binds under its own name. After conversion, setUpLayoutIndex walks each
 * page's frame tree. It numbers every frame relative to the selected tab and hands one
 * offline-resource list down the whole tree.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Serializable;
import java.util.ArrayList;

public class PHAContainerModel implements Serializable {
    @JSONField(name = "name")
    public String pageName;
    @JSONField(name = "enable_poplayer")
    public boolean enablePopLayer;
    @JSONField(name = "start_url")
    public String pageUrl;
    @JSONField(name = "title_bar_color")
    public String titleBarColor;
    @JSONField(name = "title_text_color")
    public String titleTextColor;
    @JSONField(name = "background_color")
    public String backgroundColor;
    @JSONField(name = "title_bar_btn_color")
    public String titleBarBtnColor;
    @JSONField(name = "title_image")
    public String titleImage;
    @JSONField(name = "title_image_click_url")
    public String titleImageClickUrl;
    @JSONField(name = "pull_refresh")
    public boolean pullRefresh = true;
    @JSONField(name = "nsr_script")
    public String nsrScript;
    @JSONField(name = "app_worker")
    public AppWorker worker;
    /**
     * Has no annotation, so it binds to a JSON key named "icons" rather than a snake_case alias.
     */
    public ArrayList<SplashViewIcon> icons = new ArrayList<>();
    @JSONField(name = "splash_view_timeout")
    public int splashViewTimeout = 5000;
    @JSONField(name = "splash_view_auto_close")
    public boolean splashViewClose = true;
    @JSONField(name = "tab_bar")
    public TabBar tabBar = new TabBar();
    /**
     * buildModel passes this top-level list to setUpLayoutIndex, which assigns the same list
     * instance to every page that has frames and to those frames.
     */
    @JSONField(name = "offline_resources")
    public ArrayList<String> offlineResources = new ArrayList<>();
    public ArrayList<Page> pages = new ArrayList<>();

    /**
     * Keeps this subtree as an unmapped JSONObject, so any keys under it are carried through
     * without a matching field.
     */
    public JSONObject external;
    public String title;

    public static class Page implements Serializable {
        public String title;
        public String key;
        public String _type;

        @JSONField(name = "title_bar_color")
        public String titleBarColor;
        @JSONField(name = "title_text_color")
        public String titleTextColor;
        @JSONField(name = "background_color")
        public String backgroundColor;
        @JSONField(name = "title_bar_btn_color")
        public String titleBarBtnColor;
        @JSONField(name = "title_image")
        public String titleImage;
        @JSONField(name = "title_image_click_url")
        public String titleImageClickUrl;
        @JSONField(name = "path")
        public String pagePath;

        @JSONField(name = "tab_header")
        public TabHeader tabHeader;

        @JSONField(name = "page_header")
        public TabHeader pageHeader;

        @JSONField(name = "manifest_preset")
        public boolean manifestPreset = false;

        /**
         * Boxed so that a missing key stays null and can be told apart from an explicit false;
         * when serialized, WriteNullBooleanAsFalse writes a null value as false.
         */
        @JSONField(name = "enable_pull_refresh", serialzeFeatures = SerializerFeature.WriteNullBooleanAsFalse)
        public Boolean enablePullRefresh;

        @JSONField(name = "pull_refresh_background_color")
        public String pullRefreshBackgroundColor;
        @JSONField(name = "pull_refresh_color_scheme")
        public String pullRefreshColorScheme;

        public String priority = "high";

        public ArrayList<String> offlineResources = new ArrayList<>();
        @JSONField(name = "pull_refresh")
        public boolean pullRefresh = false;
        public JSONObject external;

        /**
         * Stays -1 until setUpLayoutIndex visits the frame. position then holds the frame's index
         * in its parent's frames list, and layoutIndex holds that index minus the parent tab
         * header's selected index.
         */
        public int layoutIndex = -1;
        public int position;

        /**
         * Child pages of this page; they use the same class, so frames can nest to any depth and
         * setUpLayoutIndex recurses through them.
         */
        public ArrayList<Page> frames = new ArrayList<>();
    }

    public static class AppWorker implements Serializable {
        public String src;
        public String url;
        public String source;
    }

    public static class TabBar implements Serializable {
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "html")
        public String html;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "position")
        public String position;
        @JSONField(name = "background_color")
        public String backgroundColor;

        @JSONField(name = "selected_color")
        public String selectedColor;
        @JSONField(name = "text_color")
        public String textColor;
        @JSONField(name = "selected_index")
        public int selectedIndex;

        @JSONField(name = "line_height")
        public int lineHeight;
        @JSONField(name = "font_size")
        public int fontSize;
        @JSONField(name = "icon_size")
        public int iconSize;
        public int height;
        public int spacing;

        public ArrayList<TabBarItem> items = new ArrayList<>();
    }

    public static class TabHeader implements Serializable {

        /**
         * Package-private values that a header's position string may be compared against; the
         * field itself is a free string from the JSON.
         */
        static final String POSITION_ABSOLUTE = "absolute";
        static final String POSITION_STATIC = "static";

        public String name;
        public String url;
        public String html;
        public String key;
        public String position;
        @JSONField(name = "background_color")
        public String backgroundColor;
        public int height;

        @JSONField(name = "selected_index")
        public int selectedIndex ;
        @JSONField(name = "enable_scroll_listener")
        public boolean enableScrollListener;
    }


    public static class SplashViewIcon implements Serializable {
        public String src;
        public String type;
        public String sizes;
    }

    public static class TabBarItem implements Serializable {
        public String name;
        public String icon;
        @JSONField(name = "active_icon")
        public String activeIcon;
        @JSONField(name = "path")
        public String pagePath;
        @JSONField(name = "local_name")
        public String localName;
    }

    /**
     * Returns at once for a null page and leaves a page with no frames untouched. Otherwise each
     * frame gets position = i and layoutIndex = i - s, where s is the page's tab header selected
     * index. Example: three frames with selected_index 1 give positions 0, 1, 2 and layout indexes
     * -1, 0, 1, so the selected frame sits at 0. A null offlineResources leaves every existing
     * list in place.
     */
    public static void setUpLayoutIndex(Page page, ArrayList<String> offlineResources) {
        if (page == null) {
            return;
        }
        if (page.frames.size() > 0) {
            if (offlineResources != null) {
                page.offlineResources = offlineResources;
            }
            // Without a tab header the offset is 0, so layoutIndex ends up equal to position.
            int s = 0;
            if (page.tabHeader != null) {
                s = page.tabHeader.selectedIndex;
            }
            for (int i = 0; i < page.frames.size(); i++) {
                Page frame = page.frames.get(i);
                if (frame != null) {
                    if (offlineResources != null) {
                        frame.offlineResources = offlineResources;
                    }
                    frame.layoutIndex = i - s;
                    frame.position = i;
                    // Recursing numbers each nested frame against its own parent's tab header, not
                    // against this page's header, and passes down the same resource list.
                    setUpLayoutIndex(frame, offlineResources);
                }
            }
        }
    }

}
