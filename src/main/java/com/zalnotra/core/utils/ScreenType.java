/*
 * Lists the three form factors a screen can be classed as: phone, tablet and phablet.
 */
package com.zalnotra.core.utils;

public enum ScreenType
{
    Phone,
    Tablet,
    Phablet
}
