/*
 * Presents a content block of styled text runs with an optional action button and an icon, parsed
 * from component data. reload, which the constructor calls, parses the "content" array into
 * StyleableText objects and the "button" object into an ActionButton, so the getters normally
 * return cached objects. Each getter reparses only when its cache is null.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.entity.ActionButton;
import com.zalnotra.android.logistics.parcel.component.entity.StyleableText;

import java.util.List;

public class LiveUpComponent extends Component {
    private List<StyleableText> content;
    private ActionButton button;

    public LiveUpComponent(JSONObject jsonObject) {
        reload(jsonObject);
    }

    /**
     * Round-trips the array through its JSON string so each element binds to StyleableText;
     * returns null when the key is absent.
     */
    private List<StyleableText> parseContent() {
        if (fields.containsKey("content")) {
            return JSON.parseArray(fields.getJSONArray("content")
                    .toJSONString(), StyleableText.class);
        }
        return null;
    }

    public List<StyleableText> getContent() {
        if (content == null) {
            content = parseContent();
        }
        return content;
    }

    /**
     * Builds the button the same way reload does; if "button" is absent or null the cache stays
     * null, and the check repeats on every call.
     */
    public ActionButton getButton() {
        if (button == null) {
            ActionButton btn = null;
            if (fields.containsKey("button")) {
                JSONObject obj = fields.getJSONObject("button");
                if (obj != null) {
                    btn = new ActionButton(obj);
                }
            }
            button = btn;
        }
        return button;
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        content = parseContent();
        ActionButton btn = null;
        if (fields.containsKey("button")) {
            JSONObject obj = fields.getJSONObject("button");
            if (obj != null) {
                btn = new ActionButton(obj);
            }
        }
        button = btn;
    }

    public String getIcon() {
        return getString("icon");
    }
}
