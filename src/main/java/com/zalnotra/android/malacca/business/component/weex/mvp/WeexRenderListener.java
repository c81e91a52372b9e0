/*
 * Declares no members; WeexPresenter attaches its instance to each Weex instance it creates.
 */
package com.zalnotra.android.malacca.business.component.weex.mvp;

import com.taobao.weex.IWXRenderListener;

final class WeexRenderListener implements IWXRenderListener {
}
