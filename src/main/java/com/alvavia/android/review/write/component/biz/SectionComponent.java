/*
 * Base for form sections: on top of the common component state, it parses the validationList field
 * into rule entities and carries an error message. isValid passes by default, for subclasses to
 * override.
 */
package com.alvavia.android.review.write.component.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.BaseComponent;
import com.alvavia.android.review.write.component.entity.ReviewRuleEntity;
import com.taobao.highway.d_2;

import java.util.ArrayList;

public class SectionComponent extends BaseComponent {

    protected String errorMsg;

    protected ArrayList validations;

    public SectionComponent(String tag, JSONObject component) {
        super(tag, component);
        JSONArray validationList = d_2.f(fields, "validationList");
        // validations stays null, not empty, when the list is missing or empty.
        if(validationList == null || validationList.isEmpty()){
            return;
        }
        validations = new ArrayList();
        for (int i=0; i < validationList.size(); i++) {
            JSONObject item = validationList.getJSONObject(i);
            // Entries that yield no object are skipped, so validations may be shorter than the
            // source list.
            if(item == null){
                continue;
            }
            validations.add(new ReviewRuleEntity(item));
        }
    }

    public boolean isValid() {
        return true;
    }


    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
