// Stand-in for com.taobao.android.searchbaseframe.nx3.template.g_2 of the search base frame (the template renderer's
// preparer): e(templates, core) gets a result's templates ready for the renderer. There is no template renderer in
// this build, so there is nothing to fetch or compile: the call leaves the templates as they are.
package com.taobao.android.searchbaseframe.nx3.template;

import com.taobao.android.searchbaseframe.SCore;

import java.util.Map;

public final class g_2 {
    private g_2() {
    }

    public static void e(Map templates, SCore core) {
    }
}
