/*
 * Rating section that takes its submitted values from the mutable data of a Chameleon instance.
 * isValid and updateInputValue act only when the section type is "rating_v1". isValid checks the
 * fields' validationList against the mainRating in inputValue and passes each failing rule's
 * message to chameleon.w under tempData. updateInputValue copies the submitData object into
 * inputValue after reshaping its subRating map and the per-group negative tag selections.
 */
package com.alvavia.android.review.write.component.biz.section;

import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.biz.SectionComponent;
import com.alvavia.android.review.write.component.entity.ReviewRuleEntity;
import com.zalnotra.android.chameleon.Chameleon;
import com.taobao.highway.d_2;

import java.util.HashMap;
import java.util.Iterator;

public final class RatingComponent extends SectionComponent {
    private Chameleon chameleon;
    public RatingComponent(JSONObject fields, Chameleon chameleon, String type) {
        super(type, fields);
        this.chameleon = chameleon;
    }

    /**
     * Returns true on every path. A failing rule only sends its message through chameleon, and
     * nothing is checked when there is no chameleon or the section type is different.
     */
    @Override
    public final boolean isValid() {
        if (!TextUtils.equals(this.getType(), "rating_v1")) {
            return true;
        } else {
            JSONArray validationList = d_2.f(this.getFields(), "validationList");
            if (validationList == null) {
                return true;
            } else {
                HashMap mutalbeData;
                if (null != chameleon ) {
                    for(int i = 0; i < validationList.size(); ++i) {
                        JSONObject one = validationList.getJSONObject(i);
                        ReviewRuleEntity rule = new ReviewRuleEntity(one);
                        // mainRating is read from inputValue, so it reflects the last
                        // updateInputValue call. The text is not checked here, so an empty string
                        // is passed.
                        int mainRating = d_2.e(0, this.getInputValue(), "mainRating");
                        if (!rule.validate(mainRating, "")) {
                            // Every failing rule makes its own call, in list order. Each call sets
                            // tempData.ratingErrorMessage to that rule's errorMessage, or to null
                            // when the rule has none.
                            mutalbeData = new HashMap();
                            JSONObject mutableData = new JSONObject();
                            String key = "ratingErrorMessage";
                            String[] keys = new String[]{"errorMessage"};
                            String ret = null;
                            if (one != null && one.containsKey(keys[0])) {
                                ret = one.getString(keys[0]);
                            }

                            mutableData.put(key, ret);
                            mutalbeData.put("tempData", mutableData);
                            chameleon.w(null, mutalbeData);
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Copies values only for a rating_v1 section that has a chameleon and a submitData object;
     * otherwise inputValue is left as it is.
     */
    @Override
    protected final void updateInputValue() {
        if (TextUtils.equals(this.type, "rating_v1")) {
            if (this.chameleon != null && this.chameleon.getMutableData() != null) {
                JSONObject one = d_2.g(this.chameleon.getMutableData(), "submitData");
                if (one != null) {
                    Object mutalbeData;
                    // subRating is reshaped only when it is an object with entries. For example,
                    // {"quality":4} becomes an array holding one item, built from "quality" by
                    // k_2.a, whose "value" is 4. A missing or empty subRating stays as it was.
                    if (one.containsKey("subRating") && one.get("subRating") instanceof JSONObject) {
                        mutalbeData = d_2.c(one, "subRating");
                        if (mutalbeData != null && ((JSONObject)mutalbeData).size() > 0) {
                            // Turn the subRating map into a list of key/value entries
                            JSONArray array = new JSONArray();
                            Iterator iterator = ((JSONObject)mutalbeData).keySet().iterator();

                            while(iterator.hasNext()) {
                                String key = (String)iterator.next();
                                JSONObject item = k_2.a("key", key);

                                // getIntValue can throw when a value cannot be read as an int; the
                                // catch then stores the value unchanged.
                                try {
                                    item.put("value", ((JSONObject)mutalbeData).getIntValue(key));
                                } catch (Exception e) {
                                    // Not an integer: keep the raw value
                                    item.put("value", ((JSONObject)mutalbeData).get(key));
                                }
                                array.add(item);
                            }
                            if (array.size() > 0) {
                                one.put("subRating", array);
                            }
                        }
                    }

                    // Join the selected negative tags of each group into a comma separated string
                    mutalbeData = d_2.c(chameleon.getMutableData(), "tempData", "negativeSelectionStatus");
                    // Within each group, the selected tags are joined with commas.
                    // {"g1":{"slow":true,"rude":false,"late":true}} maps "g1" to the two selected
                    // names, in key iteration order. Groups with nothing selected are left out,
                    // and reviewCommonTags is written even when it ends up empty.
                    if (mutalbeData != null) {
                        JSONObject temp = new JSONObject();
                        Iterator iterator = ((JSONObject)mutalbeData).keySet().iterator();

                        while(iterator.hasNext()) {
                            String tagId = (String)iterator.next();
                            JSONObject tagMap = ((JSONObject) mutalbeData).getJSONObject(tagId);
                            if (tagMap != null) {
                                StringBuilder builder = new StringBuilder();
                                Iterator mapIterator = tagMap.keySet().iterator();

                                while (mapIterator.hasNext()) {
                                    String tag = (String) mapIterator.next();
                                    if (tagMap.getBooleanValue(tag)) {
                                        builder.append(tag);
                                        builder.append(",");
                                    }
                                }
                                if (builder.length() > 0) {
                                    builder.deleteCharAt(builder.length() - 1);
                                    temp.put(tagId, builder.toString());
                                }
                            }
                        }
                        one.put("reviewCommonTags", temp);
                    }
                    // submitData was changed in place above. All of its keys are now merged into
                    // inputValue, overwriting any keys with the same name.
                    this.inputValue.putAll(one);
                }
            }
        }
    }
}
