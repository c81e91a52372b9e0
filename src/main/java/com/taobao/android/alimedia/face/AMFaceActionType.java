/*
 * Source-retention annotation whose int constants 1 to 8 name the face actions; uses of the
 * annotation are dropped at compile time, while the constants stay usable.
 */
package com.taobao.android.alimedia.face;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AMFaceActionType {
    public static final int Blink = 3;
    public static final int NodHead = 4;
    public static final int OpenEye = 8;
    public static final int OpenMouth = 1;
    public static final int RaiseEyeBrow = 2;
    public static final int RaiseHead = 5;
    public static final int TurnLeft = 6;
    public static final int TurnRight = 7;
}
