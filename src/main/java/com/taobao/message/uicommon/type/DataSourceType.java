/*
 * Enum of data source channels, each storing its code as a string. getType returns that string and
 * getIntType parses it. The two typeOf overloads map a string or int code back to a constant.
 */
package com.taobao.message.uicommon.type;

/**
 * Description : DataSource的类型
 */
public enum  DataSourceType {
    /**
     * 旺旺(QN)消息self类型
     */
    IM_CHANNEL_ID("2"),

    /**
     * 官方频道
     */
    OFFICAL_CHANNEL_ID("3"),

    /**
     * 微信消息self类型
     */
    WX_CHANNEL_ID("1"),

    /**
     * 官方联运频道前缀
     */
    OFFICIAL_PRE_ID("-3"),

    /**
     * 未知的
     */
    UNKNOWN("-1");

    String sourceType;
    DataSourceType(String type) {
        this.sourceType = type;
    }

    /**
     * 转成int型
     * @return
     */
    public int getIntType(){
        // Parses the stored code on each call; every constant holds a numeric string, so
        // OFFICIAL_PRE_ID yields -3 and UNKNOWN yields -1.
        return Integer.parseInt(sourceType);
    }

    /**
     * 返回正常状态
     * @return
     */
    public String getType(){
        return sourceType;
    }

    /**
     * Exact match via equals on the literal, so null or padded input such as " 1" returns UNKNOWN
     * instead of throwing, and "-1" also returns UNKNOWN.
     */
    public static DataSourceType typeOf(String src){
        if("1".equals(src)){
            return WX_CHANNEL_ID;
        }else if("3".equals(src)){
            return OFFICAL_CHANNEL_ID;
        }else if("2".equals(src)){
            return IM_CHANNEL_ID;
        }else if("-3".equals(src)){
            return OFFICIAL_PRE_ID;
        }else{
            return UNKNOWN;
        }
    }

    /**
     * Same mapping for ints. Any other value, such as 0 or 4, falls to UNKNOWN, and
     * typeOf(c.getIntType()) returns c for each constant c.
     */
    public static DataSourceType typeOf(int src){
        if(1 == src){
            return WX_CHANNEL_ID;
        }else if(3 == src){
            return OFFICAL_CHANNEL_ID;
        }else if(2 == src){
            return IM_CHANNEL_ID;
        }else if(-3 == src){
            return OFFICIAL_PRE_ID;
        }else{
            return UNKNOWN;
        }
    }


}
