/*
 * Defines the shared base for every share payload: a title, a description and a free-form extra
 * map. Subclasses report their kind through getMediaType, and SHARE_MEDIA_TYPE maps each kind to a
 * fixed int code. Callers can replace the extra map wholesale with setExtra, so the map may be
 * null until addExtra recreates it.
 */
package com.zalnotra.android.share.api.media;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsMedia {
    public enum SHARE_MEDIA_TYPE {
        SHARE_TYPE_TEXT(1), SHARE_TYPE_WEB(2), SHARE_TYPE_IMAGE(3);

        /**
         * Linear scan over the three constants; an unknown code such as 4 or 0 matches nothing and
         * yields null, so callers must check the result.
         */
        public static SHARE_MEDIA_TYPE getTypeOfValue(int value) {
            for (SHARE_MEDIA_TYPE type : SHARE_MEDIA_TYPE.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        private int mValue;

        private SHARE_MEDIA_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public String mTitle;
    public String mDescription;
    protected Map<String, Object> mExtra = new HashMap<>();

    @Override
    public String toString() {
        // A null extra map prints as "null" rather than calling toStringExtra, which would fail on
        // the missing map.
        return super.toString() + " mTitle[" + mTitle + "],  subject[" + mDescription + "],  mExtra{" + ((mExtra != null) ? toStringExtra() : null) + "}, ";
    }

    private String toStringExtra() {
        StringBuffer stringExtra = new StringBuffer("");
        for (Object key : mExtra.keySet()) {
            stringExtra.append("\nkey=" + key + ", value =" + mExtra.get(key));
        }
        return stringExtra.toString();
    }

    /**
     * The map is recreated here because setExtra may have stored null; an existing entry with the
     * same key is overwritten.
     */
    public void addExtra(String key, Object value) {
        if (mExtra == null) {
            mExtra = new HashMap<>();
        }
        mExtra.put(key, value);
    }

    public String getDescription() {
        return mDescription;
    }

    public Map<String, Object> getExtra() {
        return mExtra;
    }

    public abstract SHARE_MEDIA_TYPE getMediaType();

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Keeps the caller's map reference as given, so later changes to that map show up here and
     * null is accepted.
     */
    public void setExtra(Map<String, Object> mExtra) {
        this.mExtra = mExtra;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
