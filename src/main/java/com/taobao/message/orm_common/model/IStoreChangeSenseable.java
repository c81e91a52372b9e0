/*
 * Serializable contract for recording field changes by key and value and for reading or replacing
 * that map. @Keep shields it from code shrinking.
 */
package com.taobao.message.orm_common.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public interface IStoreChangeSenseable extends Serializable {

    void recordStoreChange(String fieldKey, Object value);

    Map<String, Object> getStoreSenseableMap();

    void setStoreSenseableMap(Map<String, Object> storeSenseableMap);
}
