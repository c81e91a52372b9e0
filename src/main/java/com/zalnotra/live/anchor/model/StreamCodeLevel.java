/*
 * Ordered stream quality levels, each tied to an int code (-2, -1, then 1 to 4, with no 0).
 * Helpers move one level up or down, clamping at both ends, map an int code back to a level, and
 * check whether another level's code is at or below this one.
 */
package com.zalnotra.live.anchor.model;

public enum StreamCodeLevel {
    //超省流量
    Speed(-2),

    //均衡
    Smooth(-1),
    Low(1),

    Normal(2),

    High(3),

    Super(4);


    public int getValue() {
        return value;
    }

    private int value;

    private StreamCodeLevel(int value) {
        this.value = value;
    }

    /**
     * Moves one level up, staying at Super; a null argument throws NullPointerException from the
     * switch on an enum.
     */
    public static StreamCodeLevel getNextCodeLevel(StreamCodeLevel codeRate) {
        switch (codeRate) {
            case Speed:
                return Smooth;
            case Smooth:
                return Low;
            case Low:
                return Normal;
            case Normal:
                return High;
            case High:
                return Super;
            case Super:
                return Super;
            default:
                return codeRate;
        }
    }
    /**
     * Moves one level down, staying at Speed.
     */
    public static StreamCodeLevel getPreviousCodeLevel(StreamCodeLevel codeRate) {
        switch (codeRate) {
            case Speed:
               return Speed;
            case Smooth:
                return Speed;
            case Low:
                return Smooth;
            case Normal:
                return Low;
            case High:
                return Normal;
            case Super:
                return High;
            default:
                return codeRate;
        }
    }


    /**
     * Codes outside the six known values, such as 0, map to Speed.
     */
    public static StreamCodeLevel getCodeLevel(int value) {
        switch (value) {
            case -2:
                return Speed;
            case -1:
                return Smooth;
            case 1:
                return Low;
            case 2:
                return Normal;

            case 3:
                return High;
            case 4:
                return Super;

        }
        return Speed;
    }

    /**
     * True when the given level's code is at or below this one's; for example
     * High.isEnabled(Normal) is true because 2 <= 3, and null gives false.
     */
    public boolean isEnabled(StreamCodeLevel streamCodeLevel) {
        if (streamCodeLevel == null) {
            return false;
        }
        return streamCodeLevel.getValue() <= this.getValue();
    }
}
