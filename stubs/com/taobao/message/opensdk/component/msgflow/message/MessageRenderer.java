// Stand-in for the message SDK's content renderer (com.taobao.message.opensdk.component.msgflow.message):
// a message view that turns a message's data map and local map into its content object
// (createContent); the message flow converter calls render for the card types registered to it.
package com.taobao.message.opensdk.component.msgflow.message;

import java.util.Map;

public interface MessageRenderer {
    Object createContent(Map content, Map extension);

    default Object render(Map content, Map extension) {
        return createContent(content, extension);
    }
}
