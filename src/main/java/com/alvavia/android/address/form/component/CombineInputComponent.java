/*
 * Input component whose fields hold a "left" and a "right" sub-object, with the right one acting
 * as the editable input. Name, placeholder, value, tips, tip visibility and number type are all
 * read from "right", while the left part only exposes a value; each getter returns an empty string
 * or false when its part is missing, and the setters then do nothing.
 */
package com.alvavia.android.address.form.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class CombineInputComponent extends DefaultInputComponent {

    public CombineInputComponent(JSONObject object) {
        super(object);
        // Validation rules come from the right part; a missing part is replaced by an empty object
        // only for parsing and is not stored back into fields, so the getters still treat it as
        // absent.
        JSONObject right = fields.getJSONObject("right");
        if (right == null) {
            right = new JSONObject();
        }
        parseRegRule(right);
    }

    @Override
    public String getFieldName() {
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            return rightObject.getString("fieldName");
        }
        return "";
    }

    @Override
    public String getPlaceholder() {
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            return rightObject.getString("placeholder");
        }
        return "";
    }

    @Override
    public String getValue(){
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            return rightObject.getString("value");
        }
        return "";
    }

    public String getLeftValue(){
        JSONObject leftObject=fields.getJSONObject("left");
        if(leftObject!=null){
            return leftObject.getString("value");
        }
        return "";
    }

    @Override
    public String getTips() {
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            return rightObject.getString("tips");
        }
        return "";
    }

    @Override
    public boolean isTipsAlwaysShow() {
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            Boolean tipsAlwaysShow=rightObject.getBoolean("tipsAlwaysShow");
            // An absent or null flag counts as not always shown.
            return tipsAlwaysShow!=null?tipsAlwaysShow:false;
        }
        return false;
    }

    @Override
    public void setValue(String value) {
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            // Writes into the nested object, so the change is visible through fields without
            // replacing the "right" entry.
            rightObject.put("value",value);
        }
    }

    /**
     * Ignored when fields has no "left" object.
     */
    public void setLeftValue(String value){
        JSONObject leftObject=fields.getJSONObject("left");
        if(leftObject!=null){
            leftObject.put("value",value);
        }
    }

    @Override
    public boolean isNumberType() {
        JSONObject rightObject=fields.getJSONObject("right");
        if(rightObject!=null){
            String inpitType=rightObject.getString("inputType");
            return TextUtils.equals(inpitType,"number");
        }
        return false;
    }
}
