package com.zalnotra.android.ug.urender;

import com.taobao.android.dinamicx.DXUserContext;

import java.util.HashMap;
import java.util.Map;

/**
 * dinamicx 组件渲染关联的用户上下文，支持自定义变量进行使用
 */
public class ViewUserContext extends DXUserContext {

    /**
     * 用户上下文的属性信息
     */
    public Map<String, Object> mExtraMap = new HashMap<String, Object>();

}
