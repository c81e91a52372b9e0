// The project's Ultron request interceptor: edits a request before QueryModule sends it.
package com.alibaba.android.ultron.open;

import com.alibaba.android.ultron.network.UltronMtopRequest;

public interface IMtopRequestIntercept {
    /**
     * Nothing is returned, so any change has to be made on the passed request itself.
     */
    void intercept(UltronMtopRequest request);
}
