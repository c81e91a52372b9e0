/*
 * Base data for one filter option. It holds the key, value, display text, icons and extras read
 * from JSON, plus two runtime-only selection fields that FilterGroupInfo fills in.
 */
package com.zalnotra.aios.base.filter.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.aios.base.core.IDataObject;

import java.util.HashSet;
import java.util.Map;

public class FilterOptionItem implements IDataObject {

    public String uniqueKey; //当前筛选值对应的key
    public String value; //当前筛选值
    public String showText;
    /**
     * The mode checks compare this exactly and case-sensitively; null or any other text makes both
     * checks false.
     */
    public String filterMode; //筛选方式[multiple, single]
    public String displayType;
    public String normalIcon;
    public String activeIcon;
    public Map<String, String> extra;

    //删选状态[true:选中;false:非选中]
    @JSONField(serialize = false, deserialize = false)
    public boolean isSelected;

    //当前选中的筛选值集合，item当前筛选值在里面相应的key所对应的Set<String>有包含
    @JSONField(serialize = false, deserialize = false)
    public HashSet<String> currentValue;

    /**
     * Prints only the key, the value and the selection, with the identity hash in hex to tell
     * instances apart.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FilterOptionItem{");
        sb.append("uniqueKey=").append(uniqueKey);
        sb.append(",value=").append(value);
        sb.append(",isSelected=").append(isSelected);
        sb.append("}");
        sb.append('@').append(Integer.toHexString(hashCode()));
        return sb.toString();
    }

    public boolean isMultipleChoiceMode() {
        // Calling equals on the literal makes a null filterMode return false instead of throwing.
        return "multiple".equals(filterMode);
    }

    public boolean isSingleChoiceMode() {
        return "single".equals(filterMode);
    }

}
