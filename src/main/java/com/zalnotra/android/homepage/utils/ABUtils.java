/*
 * Keeps one static JFY flag, false until setNewJfy stores a value, and returns it from isNewJFY.
 */
package com.zalnotra.android.homepage.utils;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;

/**
 * AB配置
 */
public class ABUtils {

    private static boolean newJfy = false;

    public static volatile a_2 i$c;

    public static boolean isNewJFY(){
        // i$c is read once into a local, so the null check and the later i$c.b call see the same
        // value even if the volatile field changes.
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 47515)) {
            return newJfy;
        }
        return (Boolean) ipChange.b(47515, new Object[0]);
    }

    public static void setNewJfy(boolean isNew){
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 47516)) {
            newJfy = isNew;
            return;
        }
        ipChange.b(47516, new Object[]{isNew});
    }


}
