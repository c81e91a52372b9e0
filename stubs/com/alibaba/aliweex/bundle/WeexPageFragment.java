// Stand-in for AliWeex's WeexPageFragment: callers use only its tag.
package com.alibaba.aliweex.bundle;

public class WeexPageFragment {
    public static final String FRAGMENT_TAG = "weex_page";
}
