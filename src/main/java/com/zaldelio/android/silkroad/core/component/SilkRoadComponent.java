/*
 * Wraps a JSON-backed Ultron component and adds display state for background colour, background
 * image and padding, along with its own reload rules. A reload call either swaps in the whole new
 * JSON through replace or passes it to the inherited merge. The choice depends on a reload flag
 * that the incoming data can switch, and the new setting persists for later calls.
 */
package com.zaldelio.android.silkroad.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class SilkRoadComponent extends Component {
    private String backgroundColor;
    private String backgroundImage;
    /**
     * Null until setPadding runs; after that it holds four values in left, top, right, bottom
     * order.
     */
    private int[] padding;

    public SilkRoadComponent(JSONObject component) {
        super(component);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getItemId() {
        return getString("itemId");
    }

    public int[] getPadding() {
        return padding;
    }

    @Override
    public void reload(JSONObject data) {
        // Null data is rejected at once, before the stored reload flag is touched.
        if (data == null) {
            throw new IllegalArgumentException("Component data is null when try to execute reload!");
        }

        // A "reload" key in the incoming data overwrites the stored flag, so the choice carries
        // over to later reloads that omit the key.
        if (data.containsKey("reload")) {
            this.reload = data.getBoolean("reload").booleanValue();
        }

        if (this.reload) {
            this.replace(data);
        } else {
            this.merge(data);
        }
    }

    @Override
    protected void replace(JSONObject data) {
        this.data = data;
        // Tag, type and childrenType (read from "bizName") change only when their keys are
        // present, so absent keys keep the old values even though data itself was replaced.
        if (data.containsKey("tag")) {
            this.tag = data.getString("tag");
        }

        if (this.data.containsKey("type")) {
            this.type = data.getString("type");
        }

        if (this.data.containsKey("bizName")) {
            this.childrenType = data.getString("bizName");
        }

        // A missing or null "fields" object leaves the previous fields in place.
        JSONObject keyArray = data.getJSONObject("fields");
        if (keyArray != null) {
            this.fields = keyArray;
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.padding = new int[] {left, top, right, bottom};
    }
}
