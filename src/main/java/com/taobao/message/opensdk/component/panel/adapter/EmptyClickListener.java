/*
 * Click listener that does nothing. Bar holders get it at creation until binding replaces it with
 * a BarClickListener.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener{
    EmptyClickListener() {
    }

    @Override
    public void onClick(View v) {

    }
}
