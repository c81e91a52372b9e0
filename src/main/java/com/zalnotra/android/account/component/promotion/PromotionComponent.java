/*
 * Component model for the promotion header. reload copies the title, view-all text and view-all
 * link from the component's fields into plain properties, and PromotionViewHolder reads them when
 * binding.
 */
package com.zalnotra.android.account.component.promotion;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

public class PromotionComponent extends Component {
    private String title;
    private TrackInfo trackInfo;
    private String viewAllLinkUrl;
    private String viewAllText;

    /**
     * The properties stay null until reload has run.
     */
    public PromotionComponent(JSONObject data) {
        super(data);
    }

    public String getTitle() {
        return this.title;
    }

    public TrackInfo getTrackInfo() {
        return this.trackInfo;
    }

    public String getViewAllLinkUrl() {
        return this.viewAllLinkUrl;
    }

    public String getViewAllText() {
        return this.viewAllText;
    }

    @Override
    public void reload(JSONObject data) {
        // The parent reload runs first, so the reads below see the fields as the parent left them
        // for this data.
        super.reload(data);
        // Missing keys become "", so the holder's isEmpty check hides the view-all label.
        this.title = CacheUtils2.optStringFromJson("title", "", this.fields);
        this.viewAllText = CacheUtils2.optStringFromJson("viewAllText", "", this.fields);
        this.viewAllLinkUrl = CacheUtils2.optStringFromJson("viewAllLinkUrl", "", this.fields);
        this.trackInfo = new TrackInfo(this.fields);
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
