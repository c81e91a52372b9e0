/*
 * Failure callback for expression image fetches started by ExpressionSimpleAdapter. It changes
 * nothing on the holder's views and returns false.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ExpressionImageFailListener implements com.taobao.phenix.intf.event.a_2 {
        ExpressionImageFailListener() {
        }

        @Override
        public final boolean onHappen(PhenixEvent event) {
            boolean result = false;
            FailPhenixEvent failPhenixEvent = (FailPhenixEvent) event;
            return result;
        }
    }
