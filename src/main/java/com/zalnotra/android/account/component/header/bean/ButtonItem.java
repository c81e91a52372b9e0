/*
 * Holds one toolbar button read from a JSON object and passed between Android components as a
 * Parcelable. The JSON constructor reads four strings and a login flag. The flag falls back to
 * false whenever it cannot be read. writeToParcel and the Parcel constructor move the same five
 * fields in one fixed order.
 */
package com.zalnotra.android.account.component.header.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

public class ButtonItem implements Parcelable {
    /**
     * Factory the framework uses to rebuild instances; each method hands the work to the Parcel
     * constructor or allocates an array.
     */
    public static final Creator<ButtonItem> CREATOR = new Creator<ButtonItem>() {
        @Override
        public ButtonItem createFromParcel(Parcel in) {
            return new ButtonItem(in);
        }

        @Override
        public ButtonItem[] newArray(int size) {
            return new ButtonItem[size];
        }
    };
    private String key;
    private String icon;
    private String linkUrl;
    private String gifType;
    private boolean needLogin;

    public ButtonItem(JSONObject jsonObject) {
        // Each string read passes "" as the default, and the same pattern repeats for icon,
        // linkUrl and gifType.
        key = CacheUtils2.optStringFromJson("key", "", jsonObject);
        icon = CacheUtils2.optStringFromJson("icon", "", jsonObject);
        linkUrl = CacheUtils2.optStringFromJson("linkUrl", "", jsonObject);
        gifType = CacheUtils2.optStringFromJson("gifType", "", jsonObject);
        // Several inputs all leave needLogin false: a missing needLogin, a null jsonObject (get
        // throws), and a value castToBoolean rejects. A null Boolean from the cast would throw on
        // unboxing and is caught here too.
        try {
            Object object = jsonObject.get("needLogin");
            if(object != null) {
                needLogin = TypeUtils.castToBoolean(object);
            } else {
                needLogin = false;
            }
        } catch(Exception e) {
            needLogin = false;
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: four strings, then one byte. Any
     * non-zero byte gives true, so true written as 1 reads back as 1 != 0, that is true.
     */
    protected ButtonItem(Parcel in) {
        key = in.readString();
        icon = in.readString();
        linkUrl = in.readString();
        gifType = in.readString();
        needLogin = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGifType() {
        return gifType;
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(icon);
        dest.writeString(linkUrl);
        dest.writeString(gifType);
        dest.writeByte((byte) (needLogin ? 1 : 0));
    }
}
