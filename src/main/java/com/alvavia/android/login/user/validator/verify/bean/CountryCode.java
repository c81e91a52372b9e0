/*
 * Plain data holder for one country: its code, its dialing prefix and its names in every language.
 */
package com.alvavia.android.login.user.validator.verify.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 国家码实体信息
 */
public class CountryCode {
    public String countryCode;// 国家码
    public String dailCode;// 国家电话前缀
    public JSONObject lans ; //所有的语言对应的国家名
}
