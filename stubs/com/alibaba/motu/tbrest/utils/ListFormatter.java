// Stand-in for com.alibaba.motu.tbrest.utils.ListFormatter of the crash/REST report SDK: a list as "[a,b,c]" text for
// logs.
package com.alibaba.motu.tbrest.utils;

import java.util.List;

public class ListFormatter {
    public ListFormatter() {
    }

    public static String format(List list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
