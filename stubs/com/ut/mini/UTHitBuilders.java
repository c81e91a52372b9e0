// Stand-in for the UT analytics SDK's hit builders: each builder fills a map of the hit's fields
// (LogField names: PAGE, EVENTID, ARG1..ARG3) and free properties, which UTTracker.send records.
package com.ut.mini;

import com.alibaba.analytics.core.model.LogField;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {

        protected final Map<String, String> mHit = new HashMap<>();

        public UTHitBuilder() {
        }

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                if (value == null) {
                    mHit.remove(key);
                } else {
                    mHit.put(key, value);
                }
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> e : properties.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public String getProperty(String key) {
            return key == null ? null : mHit.get(key);
        }

        protected void setField(LogField field, String value) {
            setProperty(field.toString(), value);
        }

        /** Returns a fresh copy of the hit: field keys and properties. */
        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    /** A custom event (id 19999) named by its label. */
    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            setField(LogField.EVENTID, "19999");
            setField(LogField.ARG1, eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String pageName) {
            setField(LogField.PAGE, pageName);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long durationMillis) {
            setField(LogField.ARG3, String.valueOf(durationMillis));
            return this;
        }
    }

    /** A click on a control (id 2101) of a page; arg1 is "page_control". */
    public static class UTControlHitBuilder extends UTHitBuilder {

        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            setField(LogField.EVENTID, "2101");
            setField(LogField.PAGE, pageName);
            if (controlName != null) {
                setField(LogField.ARG1, pageName == null ? controlName : pageName + "_" + controlName);
            }
        }
    }

    /** A page view (id 2001). */
    public static class UTPageHitBuilder extends UTHitBuilder {

        public UTPageHitBuilder(String pageName) {
            setField(LogField.EVENTID, "2001");
            setField(LogField.PAGE, pageName);
        }

        public UTPageHitBuilder setReferPage(String referPage) {
            setField(LogField.ARG1, referPage);
            return this;
        }

        public UTPageHitBuilder setDurationOnPage(long durationMillis) {
            setField(LogField.ARG3, String.valueOf(durationMillis));
            return this;
        }
    }
}
