/*
 * Plain holder for a notification: an event name and a string-keyed data map, with a getter and a
 * setter for each and no validation.
 */
package com.taobao.message.ripple.datasource.dataobject;

import java.util.Map;

public class NotifyMessageBody {
    private String             event;
    private Map<String,Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
