/*
 * Callback taking a request code, result code and Intent, the same values Android delivers for an
 * activity result.
 */
package com.taobao.message.uicommon.listener;

import android.content.Intent;

public interface OnPageBackListener {
    void onPageResult(int requestCode, int resultCode, Intent intent);
}
