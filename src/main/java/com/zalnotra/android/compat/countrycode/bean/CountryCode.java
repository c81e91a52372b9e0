/*
 * Plain holder for one dialing entry; lans maps language tags to country names.
 */
package com.zalnotra.android.compat.countrycode.bean;

import com.alibaba.fastjson.JSONObject;

/*
拨号区号对象
 */
public class CountryCode {
    public String countryCode;
    public String dailCode;
    public JSONObject lans;
}
