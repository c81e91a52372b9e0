// Stand-in for the base type (obfuscated name com.huawei.secure.android.common.ssl.util.c_2) that the video
// join task extends; it adds nothing.
package com.huawei.secure.android.common.ssl.util;

public abstract class c_2 {
}
