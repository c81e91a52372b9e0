/*
 * Holds the design size in dp; isValid rejects a zero or negative width or height, so 375 by 0
 * fails.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;

@Keep
public class DesignDsl {
    public int widthDp;
    public int heightDp;

    public boolean enLarge;

    public boolean isValid(){
        if(widthDp<=0||heightDp<=0){
            return false;
        }
        return true;
    }
}
