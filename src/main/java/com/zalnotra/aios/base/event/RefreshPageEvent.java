/*
 * Data object that carries the name of a page to refresh.
 */
package com.zalnotra.aios.base.event;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.core.IDataObject;

public class RefreshPageEvent implements IDataObject {

    public String pageName;

    public static RefreshPageEvent create(@NonNull String pageName) {
        RefreshPageEvent event = new RefreshPageEvent();
        event.pageName = pageName;
        return event;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RefreshPageEvent{");
        sb.append("pageName='").append(pageName).append("}");
        // The identity hash in hex tells apart instances that share a pageName.
        sb.append('@').append(Integer.toHexString(hashCode()));
        return sb.toString();
    }
}
