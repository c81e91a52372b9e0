// Stand-in for PopLayer's reference helper (com.alibaba.poplayer.utils.c_2, obfuscated name kept): unwraps
// a reference (null when cleared); any other object is answered as is.
package com.alibaba.poplayer.utils;

import java.lang.ref.Reference;

public class c_2 {
    public static Object b(Object ref) {
        if (ref instanceof Reference) {
            return ((Reference<?>) ref).get();
        }
        return ref;
    }
}
