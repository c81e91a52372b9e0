/*
 * Keeps the log levels, each with a one-letter sign and a color int; find maps a sign back to its
 * level.
 */
package com.alibaba.poplayer.utils;

/**
 * Holds the nested types that callers name as ConsoleLogger.X.
 */
public final class ConsoleLogger {
    private ConsoleLogger() {
    }

    public enum Level {
        V('v', -1),
        I('i', -16711936),
        W('w', -256),
        E('e', -65536),
        D('d', -16776961);

        public char sign;
        public int  color;

        private Level(char sign, int color){
            this.sign  = sign;
            this.color = color;
        }

        /**
         * Checks levels in declaration order. An unknown sign, such as 'x', gives D rather than
         * null.
         */
        public static Level find(char sign){
            for (Level level : values()) {
                if (level.sign == sign) {
                    return level;
                }
            }
            return D;
        }
    }
}
