/*
 * Failure callback for bar icon fetches started by ExpressionBarAdapter. It makes no change to the
 * bar's views and returns false. Any event that is not a FailPhenixEvent would throw
 * ClassCastException at the cast.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageFailListener implements com.taobao.phenix.intf.event.a_2 {
        ImageFailListener() {

        }

        @Override
        public final boolean onHappen(PhenixEvent event) {
            boolean result = false;
            FailPhenixEvent failPhenixEvent = (FailPhenixEvent) event;
            return result;
        }
    }
