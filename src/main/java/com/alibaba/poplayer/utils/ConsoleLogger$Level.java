package com.alibaba.poplayer.utils;

public enum ConsoleLogger$Level {
    V('v', -1),
    I('i', -16711936),
    W('w', -256),
    E('e', -65536),
    D('d', -16776961);
    
    public char sign;
    public int  color;

    private ConsoleLogger$Level(char sign, int color){
        this.sign  = sign;
        this.color = color;
    }

    /**
     * Unknown signs fall back to D instead of null, so callers always get a level.
     */
    public static ConsoleLogger$Level find(char sign){
        for (ConsoleLogger$Level level : values()) {
            if (level.sign == sign) {
                return level;
            }
        }
        return D;
    }
}
