/*
 * Data for a top-list card: a title, a subtitle, a hot icon and text, and a list of entries, each
 * with an item image and an icon URL.
 */
package com.zalnotra.android.component.recommendation.been.component;

import java.io.Serializable;
import java.util.List;

public class RecommendToplistComponent extends RecommendBaseComponent {

    public String title;

    public String subtitle;

    public String hotIconUrl;

    public String hotText;

    public List<ToplistItem> items;

    public static class ToplistItem implements Serializable {

        public String itemImg;
        public String iconUrl;

    }

}
