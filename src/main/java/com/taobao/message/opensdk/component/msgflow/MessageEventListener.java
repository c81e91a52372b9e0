/*
 * Routes repository events to the presenter and its view, mostly by matching each event's type and
 * name together. Sent-message updates and newly synced messages first refresh the list, then
 * append the event's messages. Delete, update and recall events trigger a plain refresh. Locate
 * and search-loading events drive the view directly, and any other event is ignored.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;

import java.util.List;

final class MessageEventListener implements EventListener {
    final MessageFlowPresenter presenter;

    MessageEventListener(MessageFlowPresenter presenter) {
        super();
        this.presenter=presenter;
    }

    @Override
    public void onEvent(Event<?> event) {
        String type = event.type;
        EventType updateType = EventType.MessageChangedTypeUpdate;
        // Type and name must both match, and the type is compared by the enum constant's name.
        if (TextUtils.equals(type, updateType.name()) && TextUtils.equals(event.name, "update_send_message_event_name")) {
            // Mode 2 always notifies and finishes the refresh, and the messages are then added
            // with a forced scroll. Any exception from the cast or the view is dropped after the
            // refresh has already run.
            this.presenter. refreshView(2, 0);
            try {
                presenter.view.addMessages((List<MessageDO>) event.content, true);
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")) {
            // Mode 1 refreshes only when few items lie above or forced scrolling is on. The
            // messages are then added without forcing a scroll.
            this.presenter.refreshView(1, 0);
            try{
                presenter.view.addMessages((List<MessageDO>) event.content, false);
            }catch (Exception e) {
            }
        } else {
            // Delete ("message_delete") and update ("message_udate") events skip this block and go
            // straight to the mode-3 refresh below.
            if ((!TextUtils.equals(event.type, EventType.MessageChangedTypeDelete.name()) || !TextUtils.equals(event.name, "message_delete"))
                    && (!TextUtils.equals(event.type, updateType.name()) || !TextUtils.equals(event.name, "message_udate"))) {
                // Locate and search-loading events match on name alone; arg1 is unboxed, so it
                // must be a non-null Integer.
                if (TextUtils.equals(event.name, "message_locate_event")) {
                    int position = ((Integer)event.arg1).intValue();
                    presenter.view.setMessaegListPosition(position);
                    return;
                }

                if (TextUtils.equals(event.name, "message_search_loading_event")) {
                    // An arg1 of 1 shows search loading; any other value hides it.
                    if (((Integer)event.arg1).intValue() == 1) {
                        presenter.view.showSearchLoading();
                        return;
                    }

                    presenter.view.hideSearchLoading();
                    return;
                }

                // Only a matching recall event reaches the refresh; every other event returns
                // here.
                if (!TextUtils.equals(event.type, EventType.MessageChangedTypeRecall.name()) || !TextUtils.equals(event.name, "message_recall")) {
                    return;
                }
            }

            this.presenter.refreshView(3, 0);
        }
    }
}
