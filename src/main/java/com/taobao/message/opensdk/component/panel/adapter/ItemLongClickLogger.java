/*
 * Long-press handler for extend grid cells. It writes a verbose log line only when a check passes.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickLogger implements AdapterView.OnItemLongClickListener {

        @Override
        public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                android.taobao.windvane.util.d_2.l(Log.VERBOSE, "ExtendPageAdapter", "onItemLongClick");
            }
            // Returning false leaves the long press unhandled.
            return false;
        }
    }
