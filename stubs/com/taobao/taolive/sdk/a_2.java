// Stand-in for the live SDK's constants holder (com.taobao.taolive.sdk.a_2, obfuscated name kept).
package com.taobao.taolive.sdk;

public class a_2 {
    public static int a = 0;
}
