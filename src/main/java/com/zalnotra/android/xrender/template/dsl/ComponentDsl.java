/*
 * Describes one view node in a template tree: its type, content, data binding, actions and style.
 * It also holds fields read only by certain component types, such as counters, spin wheels,
 * flippers, switches and Lottie backgrounds. Nodes nest through children, so a screen forms one
 * tree of ComponentDsl, and StateDsl extends this class for the top node of each state. There are
 * no methods or checks here; every field is plain data.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class ComponentDsl {

    /**
     * Templates must use these string values, not the constant names; for example, TYPE_LIST_VIEW
     * is written as "List".
     */
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_HOTSPOT = "HotSpot";
    public static final String TYPE_COUNTER = "Counter";
    public static final String TYPE_CURRENCY = "Currency";
    public static final String TYPE_LINEARLAYOUT = "LinearLayout";
    public static final String TYPE_FRAME_LAYOUT = "FrameLayout";
    public static final String TYPE_CARD_VIEW = "CardView";
    public static final String TYPE_RICH_TEXT = "RichText";
    public static final String TYPE_FLIPPER = "Flipper";
    public static final String TYPE_LIST_VIEW = "List";
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_SPIN_WHEEL = "SpinWheel";
    public static final String TYPE_STATE = "State";
    public static final String TYPE_COUNTER_AFTER_ACTION = "CounterAfterAction";
    public static final String TYPE_SWITCH = "Switch";
    public static final String TYPE_LOTTIE = "Lottie";

    public String type;
    public String id;

    ////////////////// view相关 ////////////////////
    /**
     * 内容文本
     */
    public String text;
    public boolean isHtml; // 文本是否包含html标签
    public String formatText;
    /**
     * 图片url
     */
    public String url;
    public String path;
    public String localPath;
    public String prefix;
    public String suffix;

    public String maxDayText; // Counter的时间组件显示成"达到xxx天时"

    /**
     * 绑定数据
     */
    public String dataSet;

    /**
     * clickable is a boxed Boolean, so a template that leaves it out (null) can be told apart from
     * one that sets an explicit false.
     */
    public Boolean clickable;
    public ActionDsl action;
    public ActionDsl actionAndroid;
    public List<TriggeredActionDsl> triggeredActions;

    public StyleDsl style;

    /**
     * 是否使用简化版style
     */
    public boolean simpleStyle;

    public ArrayList<ComponentDsl> children;

    /**
     * Field initializers such as this false, and the 0.3 and 1 below, are the values a field keeps
     * when the template does not set it.
     */
    public boolean clipChildren = false;

    public float hitOffsetRatio;


    ////////////////// SpinWheel 相关 ////////////////////
    // 延迟执行动画时间，单位毫秒
    public long delay;
    // 执行时长，单位毫秒
    public long duration;
    // 最小圈数
    public int endLapCount;
    // 最小转动距离比例，0-1
    public float minRotationRatio = 0.3f;
    // 生成最小角度的最小圈数，默认1
    public int minRotateTurns = 1;

    ///////////////// 倒计时组件功能相关 ////////////////////
    public String startTime; // 开始时间
    public String endTime; // 结束时间
    public String blockCount;
    public int maxDay;

    // 是否apng或gif类型
    public boolean isApngOrGif;

    ///////////////// 滚动数字功能相关 /////////////////////
    public String startValue;
    public String endValue;
    public String minDayPrefix;
    public String maxDayPrefix;
    public String maxDayFormat; // 倒计时达到最大时间后显示的格式
    public List<Map<String, String>> dataList;

    ///////////////// 轮播图组件属性 /////////////////////
    public String itemType; // 轮播项的类型(与子组件的类型保持一致)
    /**
     * args here is a plain String array, unlike ActionDsl.args, which is a JSONObject.
     */
    public String[] args;
    public String itemKey; // 每一项在json数据中的key名
    public boolean autoClose; // 轮播到最后一项是否自动关闭

    ///////////////// 点击组件属性 /////////////////////
    public String hitIndex;

    ///////////////// 切换组件属性 /////////////////////
    public String checked;
    public String useText;

    public String name;

    public String scaleType;

    //////////////// 背景轮播图组件相关属性 ///////////////
    public List<LottieDataDsl> lottieData; // 动画资源列表

    //////////////////图层////////////////////
    public String childrenOrder;//用于设置CardView/FrameLayout/LinearLayout下的子view排序

}
